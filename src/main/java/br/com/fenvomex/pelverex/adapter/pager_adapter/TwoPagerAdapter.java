package br.com.fenvomex.pelverex.adapter.pager_adapter;

import androidx.fragment.app.FragmentManager;

/**
 * Pages fragments two to a screen: each page takes half of the pager's width, so the last page
 * is already in view when the one before it is current. Titles are kept as given.
 */
public class TwoPagerAdapter extends PagerAdapter {

    public TwoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public float getPageWidth(int position) {
        return 0.5f;
    }
}
