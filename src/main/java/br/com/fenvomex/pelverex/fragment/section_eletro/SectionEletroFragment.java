/*
 * Fetches the ofertas_da_semana list, keeps the items that belong to the eletro category, and
 * shows up to twelve of them as ProductEletroFragment pages in a ViewPager with a dot indicator.
 * onCreateView finds the views, wires the see-more card and calls ProductService.getList.
 * onSuccessServer parses the reply with Gson, refills listEletros and hands it through
 * configureScreen to updateViewPager. activity is set in initViews and cleared in onDestroy, and
 * it guards the callbacks against replies that arrive after destruction.
 */
package br.com.fenvomex.pelverex.fragment.section_eletro;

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
import br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.protuct.Items;
import br.com.fenvomex.pelverex.model.protuct.ParentCategory;
import br.com.fenvomex.pelverex.model.protuct.Products;
import br.com.fenvomex.pelverex.service.product.ProductService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SectionEletroFragment extends Fragment implements IService, IViewsActions {

    ViewPager viewPager;

    ProductService service;

    View view;

    TextView textView;

    ProgressBar loading;

    MainHomeActivity activity;

    CircleIndicator indicator;

    ConstraintLayout seeMore;

    /**
     * Holds the raw items of the latest response, before filtering.
     */
    List<Items> itemsList;

    /**
     * Filled anew from each successful response.
     */
    List<Items> listEletros = new ArrayList<>();

    void configureScreen() {
        // updateViewPager needs the fragment attached for its child fragment manager, so nothing is
        // built while the fragment is detached.
        if (getActivity() == null) return;

        updateViewPager(listEletros);
    }

    @Override
    public void initActions() {
        seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProductsViewsActivity.class);
                Bundle args = new Bundle();
                args.putString("SLUG_DEP_INTERN", "eletro");
                intent.putExtras(args);
                startActivity(intent);
                // This must follow startActivity directly so the new screen opens with the to_up
                // and to_down animations.
                getActivity().overridePendingTransition(R.anim.to_up, R.anim.to_down);
            }
        });
    }

    @Override
    public void initViews() {
        // The cast requires a MainHomeActivity host.
        activity = (MainHomeActivity) getActivity();

        viewPager = view.findViewById(R.id.view_pager_eletro);
        indicator = view.findViewById(R.id.indicator_eletro);

        loading = view.findViewById(R.id.progressbar_eletro);

        textView = view.findViewById(R.id.title_eletro);
        // The title string is rendered as HTML.
        textView.setText(Html.fromHtml(activity.getResources().getString(R.string.title_sec_eletro)));

        seeMore = view.findViewById(R.id.card_more_eletro);

        // The spinner stays until onSuccessServer or onFailureServer hides it.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_section_eletro, container, false);
        initViews();
        initActions();

        service = new ProductService(this);
        service.getList("ofertas_da_semana", 0, 36);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    @Override
    public void onErrorServer(String title, String description) {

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
    public void onSuccessServer(JsonObject jsonObject, int requestCode) {

        if (activity != null) {
            Gson gson = new Gson();
            Products products = gson.fromJson(jsonObject, Products.class);
            itemsList = products.getItems();
            // Without this, a second response would append its matches to those of the first.
            listEletros.clear();

            // An item is kept when any fixed parent category of any of its parent categories has
            // the repositoryId eletro. It is added once per match, so an item that matches twice
            // fills two pages.
            for (Items items : itemsList) {
                for (int i = 0; i < items.getParentCategories().size(); i++) {
                    for (ParentCategory parentCategory : items.getParentCategories().get(i).getFixedParentCategories()) {
                        if ("eletro".equals(parentCategory.getRepositoryId())) {
                            items.setCategory(parentCategory.getRepositoryId());
                            listEletros.add(items);
                        }
                    }
                }
            }

            configureScreen();

            loading.setVisibility(View.GONE);
        }
    }

    void updateViewPager(List<Items> productList) {
        // getChildFragmentManager throws if the fragment is detached. configureScreen checks for
        // this before calling.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        // Show at most 12 products
        for (int i = 0; i < productList.size(); i++) {
            if (i == 12) break;
            // Twenty matches give pages for indices 0 to 11, twelve in all, while fewer than
            // twelve matches give one page each.
            pagerAdapter.addFragment(ProductEletroFragment.newInstance(
                    productList.get(i)), ""
            );
        }

        // A fresh adapter replaces the pages from any earlier response, and the indicator is bound
        // after it so the dots match the new count.
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }
}
