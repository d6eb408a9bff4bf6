package br.com.fenvomex.pelverex.adapter.pager_adapter;

import androidx.fragment.app.FragmentManager;

/**
 * Pages of a paginator: one fragment per page, titled with its page number as given ("1", "2",
 * ...), so the tabs of a TabLayout set up with the pager show the numbers.
 */
public class PaginatorPagerAdapter extends PagerAdapter {

    public PaginatorPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
