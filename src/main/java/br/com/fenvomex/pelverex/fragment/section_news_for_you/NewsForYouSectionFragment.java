/*
 * Shows a carousel of "novidades-para-voce" products: a ViewPager with one
 * ProductNewsForYouFragment page per returned item, a circle indicator, and a button that opens
 * the "celulares" listing. onCreateView binds the views, wires the button and then requests the
 * list. On success each item is wrapped in a page fragment, the pager and indicator are attached,
 * and the spinner is hidden. A failure only hides the spinner. The activity field, set in
 * initViews and cleared in onDestroy, guards both callbacks.
 */
package br.com.fenvomex.pelverex.fragment.section_news_for_you;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.protuct.Items;
import br.com.fenvomex.pelverex.model.protuct.Products;
import br.com.fenvomex.pelverex.service.product.ProductService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import me.relex.circleindicator.CircleIndicator;

public class NewsForYouSectionFragment extends Fragment implements IService, IViewsActions {
    ViewPager viewPager;
    CircleIndicator indicator;
    Button btnCheck;
    View view;
    ProductService service;
    MainHomeActivity activity;
    View loading;

    /**
     * The no-argument constructor lets the framework re-create the fragment.
     */
    public NewsForYouSectionFragment() {
    }

    /**
     * A factory with no arguments; it exists so callers can create the fragment in the usual
     * newInstance style.
     */
    public static NewsForYouSectionFragment newInstance() {
        return new NewsForYouSectionFragment();
    }

    @Override
    public void initActions() {
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProductsViewsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SLUG_DEP_INTERN", "celulares");
                intent.putExtras(bundle);
                startActivity(intent);
                // Uses the activity field, which initViews sets before this listener can fire.
                activity.overridePendingTransition(R.anim.to_up, R.anim.to_down);
            }
        });
    }

    @Override
    public void initViews() {
        // The cast holds only under MainHomeActivity; another host throws ClassCastException.
        activity = (MainHomeActivity) getActivity();
        viewPager = view.findViewById(R.id.view_pager_new_for_you);
        indicator = view.findViewById(R.id.circle_new_for_you_indicator_images);

        btnCheck = view.findViewById(R.id.btn_check);

        loading = view.findViewById(R.id.progress_overlay);
        // Hidden in onSuccessServer and onFailureServer. onErrorServer leaves it showing.
        loading.setVisibility(View.VISIBLE);


        TextView title_news_for_you = view.findViewById(R.id.title_news_for_you);
        // Html.fromHtml lets the title resource carry markup.
        title_news_for_you.setText(Html.fromHtml(getString(R.string.title_news_for_you)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news_for_you_section, container, false);
        initViews();
        initActions();
        // The list is requested after initViews, because the callbacks use loading, viewPager and
        // indicator.
        service = new ProductService(this);
        service.getList("novidades-para-voce", 0, 12);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing this makes late callbacks skip their view updates.
        activity = null;
    }

    @Override
    public void onFailureServer() {
        // A failure stops the spinner; home asks for the list again on resume and on refresh.
        if (activity != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorServer(String errorTitle, String errorMessage) {

    }

    /**
     * An expired session is ignored here.
     */
    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSuccessServer(JsonObject returnJson, int service) {
        if (activity != null) {
            Gson gson = new Gson();
            Products products = gson.fromJson(returnJson, Products.class);
            // Pages are added to this fragment's child fragment manager, so they go with it.
            PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
            // Pages are added in response order, one per item; the empty string is each page's
            // title.
            for (Items item : products.getItems())
                adapter.addFragment(ProductNewsForYouFragment.newInstance(item), "");

            viewPager.setAdapter(adapter);
            // Attached after the adapter is set on the pager, so the indicator can read the page
            // count.
            indicator.setViewPager(viewPager);
            loading.setVisibility(View.GONE);
        }
    }
}
