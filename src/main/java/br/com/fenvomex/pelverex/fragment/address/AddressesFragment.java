/*
 * Builds the address screen as two tabs, shipping at index 0 and billing at index 1, each a child
 * fragment in a ViewPager linked to a TabLayout. A page-change listener records the visible tab in
 * titleAddress and slugAddress, and the floating button opens AddressSearchActivity with both
 * values as extras. onCreateView must set activity before initViews and initViewPager, because
 * both read its resources. onResume then reselects the tab named by slugAddress.
 */
package br.com.fenvomex.pelverex.fragment.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.address.AddressActivity;
import br.com.fenvomex.pelverex.activity.address.AddressSearchActivity;
import br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class AddressesFragment extends BaseFragmentUtil implements IViewsActions {

    View view;
    AddressActivity activity;
    FloatingActionButton fab;
    TabLayout tabLayout;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    /**
     * Title sent by the add button. It starts as a fixed shipping label and is replaced from
     * string resources once a page is selected.
     */
    String titleAddress = "Endereço de entrega";
    /**
     * Static, so the last chosen tab outlives this fragment and a new instance reopens on it in
     * onResume; the shown code only ever assigns "entrega" or "cobranca".
     */
    static String slugAddress = "entrega";

    private void initViewPager() {
        // Uses the child fragment manager because the pages belong to this fragment; the order of
        // the addFragment calls fixes the tab indexes at 0 and 1.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new AddressShippingFragment(), activity.getResources().getString(R.string.shipping));
        pagerAdapter.addFragment(new AddressBillingFragment(), activity.getResources().getString(R.string.billing));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateViewPager() {
        int index = 0;
        // Any slug other than "entrega" selects the billing tab, so "cobranca" gives index 1.
        if (slugAddress.equals("entrega")) {
            index = 0;
        } else {
            index = 1;
        }
        viewPager.setCurrentItem(index);
        pagerAdapter.notifyDataSetChanged();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_addresses, container, false);
        activity = (AddressActivity) getActivity();
        initViews();
        initViewPager();
        initActions();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViewPager();
    }

    @Override
    public void initViews() {
        viewPager = view.findViewById(R.id.abas_view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        fab = view.findViewById(R.id.buttom_float);
        fab.setBackground(activity.getResources().getDrawable(R.drawable.ic_new_add));
    }

    @Override
    public void initActions() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A position other than 0 or 1 leaves the title and slug unchanged.
                if (position == 0) {
                    titleAddress = activity.getResources().getString(R.string.address_shipping);
                    slugAddress = "entrega";
                }

                if (position == 1) {
                    titleAddress = activity.getResources().getString(R.string.address_billing);
                    slugAddress = "cobranca";
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sends the current tab's title and slug, so the search screen knows whether it is adding
        // a shipping or a billing address.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), AddressSearchActivity.class);
                intent.putExtra("TITLE_ADDRESS", titleAddress);
                intent.putExtra("SLUG_ADDRESS", slugAddress);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.to_up, R.anim.to_down);
            }
        });
    }
}
