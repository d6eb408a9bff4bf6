/*
 * Builds the home weekly-offer section. onCreateView binds the views and the see-more action, then
 * requests the "ofertas_da_semana" list with the arguments 0 and 36. onSuccessServer parses the
 * reply into Items and sorts them into per-category lists by parent-category repository id. It
 * then calls configureScreen, which gives the tab layout three titles and shows the first list.
 * Choosing a tab rebuilds the visible pager from the matching list through updateViewPager, which
 * makes one ProductWeekOfferFragment per item, up to twelve. activity is set in initViews and
 * cleared in onDestroy, and the success and failure callbacks skip all work once it is null.
 */
package br.com.fenvomex.pelverex.fragment.section_week_offer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.protuct.Items;
import br.com.fenvomex.pelverex.model.protuct.ParentCategory;
import br.com.fenvomex.pelverex.model.protuct.Products;
import br.com.fenvomex.pelverex.service.product.ProductService;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class WeekOfferSectionFragment extends Fragment implements IService, IViewsActions {

    ViewPager viewPager;
    CircleIndicator indicator;
    TabLayout tabLayout;
    ProgressBar loading;
    TextView textView;

    ConstraintLayout seeMore;

    View view;
    /**
     * Replaced on each successful response by the parsed items.
     */
    List<Items> itemsList;
    /**
     * These lists are filled anew from each successful response.
     */
    List<Items> listCells = new ArrayList<>();
    List<Items> listMoveis = new ArrayList<>();
    List<Items> listTvsAudios = new ArrayList<>();
    List<Items> listEletros = new ArrayList<>();

    ProductService service;

    MainHomeActivity activity;

    void configureScreen () {

        // getActivity is null once the fragment is detached, and the lines below need its fragment
        // manager.
        if (getActivity() == null) { return; }

        // The order in which titles are added fixes tab positions 0, 1 and 2, which the switch
        // below maps to the furniture, TV and appliance lists.
        br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter pagerAdapter = new br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter(getActivity().getSupportFragmentManager());
        pagerAdapter.addFragment(new ProductWeekOfferFragment(), "móveis");
        pagerAdapter.addFragment(new ProductWeekOfferFragment(), "tv e áudio");
        pagerAdapter.addFragment(new ProductWeekOfferFragment(), "eletro");

        // This pager is never shown; it only gives the tabs their titles.
        ViewPager viewPager = new ViewPager(getActivity());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // Fills the pager with the first tab's list before any tab-selected event happens.
        updateViewPager(listMoveis);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                loading.setVisibility(View.VISIBLE);

                // Positions other than 0 to 2 match no case and leave the pager as it is.
                switch (tab.getPosition()) {
                    case 0:
                        updateViewPager(listMoveis);
                        break;
                    case 1:
                        updateViewPager(listTvsAudios);
                        break;
                    case 2:
                        updateViewPager(listEletros);
                        break;
                }

                loading.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });


    }

    @Override
    public void initActions() {

        // Opens the full offers listing by slug, then sets custom enter and exit animations on the
        // host activity.
        seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ProductsViewsActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("SLUG_DEP_INTERN", "ofertas_da_semana");

                intent.putExtras(bundle);

                startActivity(intent);
                activity.overridePendingTransition(R.anim.to_up, R.anim.to_down);

            }
        });

    }

    @Override
    public void initViews() {

        // The host must be a MainHomeActivity for this cast to succeed.
        activity = (MainHomeActivity) getActivity();
        viewPager = view.findViewById(R.id.view_pager_week_offer);
        indicator = view.findViewById(R.id.circle_week_indicator_images);
        tabLayout = view.findViewById(R.id.tab_layout_offer);
        loading = view.findViewById(R.id.progressbar_offerweek);
        textView = view.findViewById(R.id.offer_section_title);
        // The title resource holds HTML markup, which fromHtml turns into styled text.
        textView.setText(Html.fromHtml(getString(R.string.offer_section)));
        seeMore = view.findViewById(R.id.card_more);

        loading.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_week_offer_section, container, false);

        initViews();
        initActions();

        service = new ProductService(this);
        // Sent after initViews, because both callbacks use loading and configureScreen uses the
        // tab layout and pager.
        service.getList("ofertas_da_semana", 0, 36);

        return view;
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        activity = null;
    }

    @Override
    public void onErrorServer(String title, String message) {

    }

    @Override
    public void onFailureServer() {
        // A failure stops the spinner; home asks for the list again on resume and on refresh.
        if (activity != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSuccessServer(JsonObject result, int statusCode) {
        if (activity != null) {

            itemsList = new Gson().fromJson((result), Products.class).getItems();
            // Clearing first keeps a repeated response from adding the same items again.
            listCells.clear();
            listMoveis.clear();
            listTvsAudios.clear();
            listEletros.clear();

            // Each item is checked against every fixed parent category of every parent-category
            // entry. An item whose ids match several names goes into each matching list, and
            // setCategory keeps the last match: ids "moveis" then "eletro" put it in both lists
            // with category "eletro". Unmatched ids are ignored.
            for (Items item : itemsList) {
                for (int i = 0; i < item.getParentCategories().size(); i++) {
                    for (ParentCategory parentCategory : item.getParentCategories().get(i).getFixedParentCategories()) {

                        switch (parentCategory.getRepositoryId()) {
                            case "moveis":
                                item.setCategory(parentCategory.getRepositoryId());
                                listMoveis.add(item);
                                break;
                            case "tv-e-video":
                                item.setCategory(parentCategory.getRepositoryId());
                                listTvsAudios.add(item);
                                break;
                            case "eletro":
                                item.setCategory(parentCategory.getRepositoryId());
                                listEletros.add(item);
                                break;
                            case "celulares":
                                item.setCategory(parentCategory.getRepositoryId());
                                listCells.add(item);
                                break;
                        }
                    }
                }
            }

            // Called only after the lists are filled, since it shows listMoveis at once.
            configureScreen();

            loading.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a new adapter on the child fragment manager on every call and rebinds the indicator,
     * so the dots match the new page count. A list of 20 gives 12 pages, a list of 5 gives 5, and
     * an empty list gives none.
     */
    void updateViewPager (List<Items> list) {

        br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter pagerAdapter = new br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter(getChildFragmentManager());

        for (int i = 0; i < list.size(); i++) {

            if (i == 12) { break; }

            pagerAdapter.addFragment(ProductWeekOfferFragment.newInstance(list.get(i)), "");
        }

        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

    }

}
