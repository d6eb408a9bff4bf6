/*
 * Lists seller search results ten at a time, with numbered page tabs built from a ViewPager and
 * TabLayout. newInstance packs the Results and the search text into arguments, and onCreate reads
 * them and sets TOTAL before onCreateView calls initViews and then initActions. initViews writes
 * the headline, fills the first page and builds one tab per page. Selecting a page by tab, by
 * arrow button or by tapping a page card ends in onItemClick, which refills sellsmanList with that
 * page's slice and attaches a new adapter. COUNT and sellsmanList are shared by the first fill and
 * by onItemClick.
 */
package br.com.fenvomex.pelverex.fragment.sellsman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.adapter.pager_adapter.PaginatorPagerAdapter;
import br.com.fenvomex.pelverex.adapter.sellsman_adapter.SellsManAdapter;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.ItemClick;
import br.com.fenvomex.pelverex.model.objects_response.sellsman.Result;
import br.com.fenvomex.pelverex.model.objects_response.sellsman.Results;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Functions;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SellsManFragment extends BaseFragmentUtil implements IViewsActions, ItemClick {

    static final String ARG_RESULT = "RESULTS";
    static final String ARG_SEARCH = "SEARCH";

    RecyclerView mRecyclerViewSellsman, mRecyclerViewPagination;
    TextView mTxtSearch, mSubTitle, mTitle;
    View view;

    List<Result> sellsmanList = new ArrayList<>();
    Results results;
    String strSearch;

    ImageButton imageNext, imagePrev;
    ViewPager viewPager;
    TabLayout tabLayout;
    PaginatorPagerAdapter paginationAdapter;

    /**
     * Number of results received. It is fixed in onCreate and bounds every page slice.
     */
    int TOTAL;
    /**
     * MAX is the page size. PAGE and INICIO hold the chosen page number and the index of its first
     * result.
     */
    int MAX = 10, PAGE = 1, INICIO = 0;
    /**
     * Cursor into the result list. The first fill leaves it at the result count, and onItemClick
     * sets it to one past the last index of the chosen page.
     */
    int COUNT = 0;

    @Override
    public void initActions() {
        // The arrows only move the pager by one page. Because the tabs are tied to the pager, the
        // tab for the new page gets selected and onTabSelected reloads the list.
        imagePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.arrowScroll(ViewPager.FOCUS_LEFT);
            }
        });

        imageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.arrowScroll(ViewPager.FOCUS_RIGHT);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab titles are the page numbers, so the text parses straight to the page to
                // show. A non-numeric title would throw NumberFormatException.
                int val = Integer.parseInt(tab.getText().toString());
                onItemClick(val);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initViews() {
        mTitle = view.findViewById(R.id.title_sellsmen);
        mSubTitle = view.findViewById(R.id.txt_sellsmen);
        mTxtSearch = view.findViewById(R.id.txt_search_sellsmen);
        mRecyclerViewSellsman = view.findViewById(R.id.recyclerview_sellsman);
        mRecyclerViewPagination = view.findViewById(R.id.recyclerview_pagination);
        // TOTAL is already set by onCreate, so the headline shows the full result count, not the
        // page size.
        String sub = "Foram encontrados <strong><b>"+ TOTAL +"</b></strong> Divulgadores para:";
        mSubTitle.setText(HtmlCompat.fromHtml(sub,HtmlCompat.FROM_HTML_MODE_LEGACY));
        mTxtSearch.setText(HtmlCompat.fromHtml("<strong>"+ strSearch +"</strong>",HtmlCompat.FROM_HTML_MODE_LEGACY));

        mRecyclerViewSellsman.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewSellsman.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        mRecyclerViewPagination.setLayoutManager(linearLayoutManager);
        mRecyclerViewPagination.setHasFixedSize(true);

        // These views must be found before the two calls below configure the pager and tabs, and
        // before initActions attaches listeners to them.
        viewPager = view.findViewById(R.id.view_pager_paginator);
        imagePrev = view.findViewById(R.id.left_nav);
        imageNext = view.findViewById(R.id.right_nav);
        tabLayout = view.findViewById(R.id.tab_layout);

        setAdapterSellsMan();
        setAdapterPaginator();
    }

    public static SellsManFragment newInstance(Results results, String strSearch) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_RESULT, results);
        bundle.putString(ARG_SEARCH, strSearch);

        SellsManFragment sellsManFragment = new SellsManFragment();
        sellsManFragment.setArguments(bundle);

        return sellsManFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            results = (Results) getArguments().getSerializable(ARG_RESULT);
            strSearch = getArguments().getString(ARG_SEARCH);
            TOTAL = results.getResults().size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sellsman, container, false);

        initViews();
        initActions();

        return view;
    }

    private void initAdapterSellsMan(){
        mRecyclerViewSellsman.setAdapter(new SellsManAdapter(getContext(), sellsmanList, this));
    }

    private void setAdapterSellsMan(){

        // Walks COUNT over every result but adds only while COUNT is under MAX, so the list gets
        // the first ten results. With 23 results it holds indices 0 to 9, and COUNT ends at 23.
        while(COUNT < results.getResults().size()){
            if(sellsmanList.size() <= TOTAL && COUNT < MAX){
                sellsmanList.add(results.getResults().get(COUNT));
            }
            COUNT ++;
        }

        initAdapterSellsMan();
    }

    private void setAdapterPaginator(){

        // Round up so a partial last page still gets its own tab
        int totalValues = (int) Math.ceil((float) TOTAL / MAX);

        // With no results ceil gives 0, so one tab labeled 1 is still shown. With 23 results,
        // ceil(2.3) = 3 gives three tabs.
        if(totalValues < 1){
            totalValues = 1;
        }

        int i = 0;
        List<Integer> pagination = new ArrayList<>();
        // Fills pagination with 1 to totalValues. i is raised before each add, so numbering starts
        // at 1.
        while (i < totalValues){
            i++;
            pagination.add(i);
        }

        // Each page is a PaginatorItemFragment that holds its number in ARGS_VAL and has this
        // fragment as click target. The same number is passed to addFragment as its label.
        paginationAdapter = new PaginatorPagerAdapter(getActivity().getSupportFragmentManager());

        for(Integer val: pagination){
            PaginatorItemFragment fragment = new PaginatorItemFragment(this);
            // Kept by the fragment manager, so a page it restores still reaches this fragment.
            fragment.setTargetFragment(this, 0);
            Bundle bundle = new Bundle();
            bundle.putInt("ARGS_VAL", val);

            fragment.setArguments(bundle);

            paginationAdapter.addFragment(fragment, String.valueOf(val));
        }

        // A 10dp gap between pages, plus 10dp right padding with clipping turned off, lets part of
        // the next page show beside the current one.
        viewPager.setPageMargin(Functions.dpToPx(10, getContext()));
        viewPager.setPadding(0, 0, Functions.dpToPx(10, getContext()), 0);
        viewPager.setClipToPadding(false);
        viewPager.setAdapter(paginationAdapter);

        // vg is the tab layout's first child. The margin loop below edits the views it holds after
        // setupWithViewPager has added the tabs.
        ViewGroup vg = ((ViewGroup) tabLayout.getChildAt(0));

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setClipToPadding(false);

        // With fewer than four pages, the tab strip wraps its content at 30dp high and is centered
        // in its parent, with 10dp on each side.
        if(totalValues < 4){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Functions.dpToPx(30, getContext()));
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.setMarginEnd(Functions.dpToPx(10, getContext()));
            params.setMarginStart(Functions.dpToPx(10, getContext()));
            tabLayout.setLayoutParams(params);
        }

        // Stops one short of the last child, so the last tab keeps its default margins. The first
        // tab gets a 10dp start margin and each looped tab gets a 10dp end margin; with three
        // tabs, only tabs 0 and 1 change.
        for (int j = 0; j < vg.getChildCount() - 1; j++) {
            View tabView = vg.getChildAt(j);

            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            p.setMarginStart(0);

            if(j == 0){
                p.setMarginStart(Functions.dpToPx(10, getContext()));
            }

            p.setMarginEnd(Functions.dpToPx(10, getContext()));
            tabView.setLayoutParams(p);
            tabLayout.requestLayout();
        }
    }

    @Override
    public void onItemClick(Object val) {
        // val must be an Integer page number starting at 1. The slice runs from INICIO inclusive
        // to COUNT exclusive.
        PAGE = (int) val;
        COUNT = (PAGE * MAX);
        INICIO = COUNT - MAX;

        // Clamps the last page. With 23 results, page 3 gives COUNT 30 and INICIO 20, then COUNT
        // drops to 23, so indices 20 to 22 are shown.
        if(COUNT > TOTAL){
            COUNT = TOTAL;
        }

        sellsmanList.clear();

        for(int i = INICIO ; i < COUNT; i++){
            if(sellsmanList.size() < TOTAL){
                sellsmanList.add(results.getResults().get(i));
            }
        }

        // A new adapter is attached on each call instead of notifying the old one.
        initAdapterSellsMan();
    }
}
