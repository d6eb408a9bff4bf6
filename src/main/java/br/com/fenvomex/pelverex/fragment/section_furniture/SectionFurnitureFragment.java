/*
 * Shows a home-screen section with a two-column grid of products fetched for the "moveis" slug,
 * and a card that opens the full listing for that slug. onCreateView inflates the layout and then
 * calls initViews, which binds the views and starts the request, and then initActions, which wires
 * the card. ProductService reports back through the IService callbacks on this fragment. A
 * successful list response is parsed with Gson into Items, handed to the adapter, and the spinner
 * is hidden. The activity field also serves as a liveness flag: onDestroy clears it, and after
 * that the success callback does nothing.
 */
package br.com.fenvomex.pelverex.fragment.section_furniture;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.adapter.departaments_adpter.DepartamentsInternItemsAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.ItemClick;
import br.com.fenvomex.pelverex.model.protuct.Items;
import br.com.fenvomex.pelverex.model.protuct.Products;
import br.com.fenvomex.pelverex.service.product.ProductService;
import br.com.fenvomex.pelverex.util.Components;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;

public class SectionFurnitureFragment extends Fragment implements IService, IViewsActions, ItemClick {
    View view;
    /**
     * Set in initViews and cleared in onDestroy; onSuccessServer checks it for null before
     * touching any view.
     */
    MainHomeActivity activity;
    ConstraintLayout seeMore;
    RecyclerView recyclerView;

    ProductService serviceProduct;
    /**
     * Items from the latest list response; setAdapterFurniture hands this same list to the
     * adapter.
     */
    List<Items> productList;
    GridLayoutManager gridLayoutManager;

    ProgressBar loading;

    @Override
    public void initActions() {
        // Tapping the card opens the listing activity with the slug under the key SLUG_DEP_INTERN.
        seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProductsViewsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SLUG_DEP_INTERN", "moveis");
                intent.putExtras(bundle);
                startActivity(intent);
                // Called straight after startActivity, so these enter and exit animations apply to
                // this switch.
                getActivity().overridePendingTransition(R.anim.to_up, R.anim.to_down);
            }
        });
    }

    @Override
    public void initViews() {
        // The cast only succeeds while MainHomeActivity hosts the fragment; any other host throws
        // ClassCastException here.
        activity = (MainHomeActivity) getActivity();
        TextView title_furniture = view.findViewById(R.id.title_furniture);
        // Html.fromHtml renders the markup in the string resource, so the title can carry styled
        // spans.
        title_furniture.setText(Html.fromHtml(getContext().getResources().getString(R.string.title_sec_furniture)));

        seeMore = view.findViewById(R.id.card_furniture);

        loading = view.findViewById(R.id.loading_furniture);
        loading.setVisibility(View.VISIBLE);

        recyclerView = view.findViewById(R.id.recyclerview_furniture);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        serviceProduct = new ProductService(this);
        // The request is sent last because onSuccessServer uses loading and recyclerView, which
        // must already be bound.
        serviceProduct.getList("moveis", 0, 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_section_furniture, container, false);
        // initViews must run first, since initActions sets a listener on seeMore, which initViews
        // looks up.
        initViews();
        initActions();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is null, late server callbacks skip their view updates.
        activity = null;
    }

    /**
     * Failure, error and expired-session callbacks do nothing, so in those cases the spinner stays
     * visible and the grid stays empty.
     */
    @Override
    public void onFailureServer() {

    }

    @Override
    public void onErrorServer(String errorTitle, String errorMessage) {

    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSuccessServer(JsonObject returnJson, int service) {
        if (activity != null) {
            Gson gson = new Gson();
            // 2 identifies the product list response
            switch (service) {
                case Constants.GET:
                    // requireNonNull turns a null parse result into an immediate
                    // NullPointerException.
                    productList = Objects.requireNonNull(gson.fromJson(returnJson, Products.class)).getItems();
                    // An empty list leaves the grid without an adapter, but the spinner below is
                    // still hidden.
                    if (productList.size() > 0)
                        setAdapterFurniture();

                    break;
            }

            // Runs for every service code that reaches here, not only the list response.
            loading.setVisibility(View.GONE);
        }
    }

    void setAdapterFurniture() {
        // Passes this fragment, which implements ItemClick, together with the parsed list.
        DepartamentsInternItemsAdapter adapter = new DepartamentsInternItemsAdapter( this, productList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Object itemCard) {
        // The clicked value is cast to String and sent as the product ID; a non-String value
        // throws ClassCastException.
        String item = (String) itemCard;
        Bundle bundle = new Bundle();
        bundle.putString("ID", item);
        Components.goToActivity(getActivity(), ProductDetailsActivity.class, bundle);
    }
}
