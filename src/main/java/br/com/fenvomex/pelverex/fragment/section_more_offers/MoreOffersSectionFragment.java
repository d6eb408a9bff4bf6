/*
 * Builds a two-column product grid section from the furniture section layout. It requests the
 * "moveis" list and shows a card that opens the listing for the "eletro" slug. onCreateView
 * inflates the layout, binds the views and starts the request in initViews, then wires the card in
 * initActions. ProductService calls back into this fragment: only the success callback acts,
 * parsing the items into the adapter and hiding the spinner. Unlike the furniture section, it
 * keeps no activity reference and clears nothing on destroy.
 */
package br.com.fenvomex.pelverex.fragment.section_more_offers;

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

public class MoreOffersSectionFragment extends Fragment implements IService, IViewsActions, ItemClick {
    View view;

    ConstraintLayout seeMore;
    RecyclerView recyclerView;
    ProductService serviceProduct;
    List<Items> productList;
    GridLayoutManager gridLayoutManager;
    ProgressBar loading;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public MoreOffersSectionFragment() {
    }

    @Override
    public void initActions() {
        // The card opens the listing activity for the "eletro" slug, passed under SLUG_DEP_INTERN.
        seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProductsViewsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SLUG_DEP_INTERN", "eletro");
                intent.putExtras(bundle);
                startActivity(intent);
                // Set right after startActivity so these animations apply to the screen being
                // opened.
                getActivity().overridePendingTransition(R.anim.to_up, R.anim.to_down);
            }
        });
    }

    @Override
    public void initViews() {
        // These ids come from the furniture layout inflated in onCreateView, so the title shows
        // the furniture section string.
        TextView title_furniture = view.findViewById(R.id.title_furniture);
        title_furniture.setText(Html.fromHtml(getContext().getResources().getString(R.string.title_sec_furniture)));

        seeMore = view.findViewById(R.id.card_furniture);

        loading = view.findViewById(R.id.loading_furniture);
        loading.setVisibility(View.VISIBLE);

        recyclerView = view.findViewById(R.id.recyclerview);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the view's own
        // size.
        recyclerView.setHasFixedSize(true);

        // The request starts only after loading and recyclerView are bound, because the response
        // handler uses both.
        serviceProduct = new ProductService(MoreOffersSectionFragment.this);
        serviceProduct.getList("moveis", 0, 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_section_furniture, container, false);
        // initActions depends on seeMore, which initViews binds, so the order matters.
        initViews();
        initActions();
        return view;
    }

    /**
     * Failure, error and expired-session callbacks are no-ops, so the spinner keeps spinning in
     * those cases.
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
        // Views are touched here without a liveness check, so this relies on the view still being
        // attached when the response arrives.
        Gson gson = new Gson();
        // 2 identifies the product list response
        switch (service) {
            case Constants.GET:
                // requireNonNull fails fast if Gson returns null for the response.
                productList = Objects.requireNonNull(gson.fromJson(returnJson, Products.class)).getItems();
                // With zero items no adapter is set and the grid stays blank, but the spinner is
                // still hidden.
                if (productList.size() > 0)
                    setAdapter();

                break;
        }

        // Hidden for any service code that reaches this point.
        loading.setVisibility(View.GONE);
    }

    void setAdapter() {
        // This fragment goes in as the ItemClick handler, together with the parsed list.
        DepartamentsInternItemsAdapter adapter = new DepartamentsInternItemsAdapter(this, productList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Object itemCard) {
        // The clicked object must be a String; it becomes the "ID" extra for the details screen.
        String item = (String) itemCard;
        Bundle bundle = new Bundle();
        bundle.putString("ID", item);
        Components.goToActivity(getActivity(), ProductDetailsActivity.class, bundle);
    }
}
