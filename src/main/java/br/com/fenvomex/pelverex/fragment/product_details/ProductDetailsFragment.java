/*
 * Loads one product from the server and shows it in two tabs. onCreate starts
 * ProductService.getProduct with this fragment as the callback. onSuccessServer turns the JSON
 * into a Produto, stamps it with the requested id and builds the pager. onCreateView must run
 * initViews before initViewPager, since initViews creates the adapter and finds the views the
 * pager uses. The activity field also works as a liveness flag: it is set in initViews and cleared
 * in onDestroy, and the error and success callbacks do nothing while it is null.
 */
package br.com.fenvomex.pelverex.fragment.product_details;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.protuct.Produto;
import br.com.fenvomex.pelverex.service.product.ProductService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * Requests the product by ID in onCreate and builds the overview and information tabs once the
 * response arrives, and again on each view made after it.
 */
public class ProductDetailsFragment extends BaseFragmentUtil implements IService, IViewsActions {

    TabLayout tabLayout;
    ViewPager viewPager;
    PagerAdapter adapter;
    View view;
    String id;
    Produto produto;
    ProductService service;
    ProductGeneralVisionFragment productGeneralVisionFragment;
    ProductInformationFragment productInformationFragment;
    ProductDetailsActivity activity;
    ProgressBar loading;

    /**
     * Does nothing until produto is set. Otherwise it adds both tab fragments to the adapter made
     * by the latest initViews call and binds that adapter to the pager and the tab bar.
     */
    private void initViewPager() {
        if (produto != null) {
            // The overview tab also receives this fragment.
            productGeneralVisionFragment = ProductGeneralVisionFragment.newInstance(produto, this);
            productInformationFragment = ProductInformationFragment.newInstance(produto);

            adapter.addFragment(productGeneralVisionFragment, "VISÃO GERAL");
            adapter.addFragment(productInformationFragment, "INFORMAÇÕES");

            viewPager.setAdapter(adapter);

            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setupWithViewPager(viewPager);

            // Fixed tabs when they all fit at 80dp each, scrollable otherwise
            DisplayMetrics displayMetrics = Objects.requireNonNull(getContext()).getResources().getDisplayMetrics();
            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
            tabLayout.setMinimumWidth(80);
            // On a 1080 px wide screen at density 3.0, dpWidth is 360 and 360 / 80 = 4.5, so 2
            // tabs are fixed and fill the width.
            if (tabLayout.getTabCount() < (dpWidth / 80)) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    }

    /**
     * The id goes into the arguments under "ID" so that onCreate can read it, including after
     * re-creation.
     */
    public static ProductDetailsFragment newInstance(String Id) {
        Bundle args = new Bundle();
        args.putString("ID", Id);

        ProductDetailsFragment fragment = new ProductDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        activity = (ProductDetailsActivity) getActivity();
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        loading = view.findViewById(R.id.progress_bar);

        // Shown until a server callback hides it; a view made again after the product loaded
        // shows the tabs at once.
        setLoading(produto == null);

        // The child fragment manager keeps the tab fragments nested in this fragment. A new
        // adapter for each view keeps the tabs from being added twice.
        adapter = new PagerAdapter(getChildFragmentManager());
    }

    @Override
    public void initActions() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new ProductService(this);
        if (getArguments() != null) {
            id = getArguments().getString("ID");
            // Without an id no request is made, so the spinner set in initViews stays visible.
            if (id != null)
                service.getProduct(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_details, container, false);
        initViews();
        initViewPager();
        initActions();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Later server responses are dropped once this is null.
        activity = null;
    }

    @Override
    public void onErrorServer(String title, String message) {
        if (activity != null) {
            setLoading(false);
            activity.showAlert(activity, title, message);
        }
    }

    @Override
    public void onFailureServer() {
        if (activity != null) {
            setLoading(false);
            activity.showFailureServer(activity);
        }
    }

    @Override
    public void onSessionExpired() {
        // Session expiry is ignored and leaves the spinner as it is.
        return;
    }

    @Override
    public void onSuccessServer(JsonObject response, int IdRequisicao) {
        if (activity != null) {
            switch (IdRequisicao) {
                // Only the GET response builds the tabs; any other request id just hides the
                // spinner.
                case Constants.GET:
                    produto = new Gson().fromJson(response, Produto.class);
                    // Overwrites any id in the JSON with the one that was requested.
                    produto.setId(id);
                    initViewPager();
                    break;
                default:
                    break;
            }
            setLoading(false);
        }
    }

    public void setLoading(boolean loading) {
        // this.loading is the ProgressBar, shadowed here by the parameter, so initViews must have
        // run first.
        this.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
