package br.com.fenvomex.pelverex.adapter.pager_adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages fragments two to a screen: each page takes half of the pager's width, so the last page
 * is already in view when the one before it is current. Titles are kept as given.
 */
public class TwoPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TwoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Add pages before the adapter is set on the pager.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public float getPageWidth(int position) {
        return 0.5f;
    }
}
