/*
 * Renders one product card inside the news carousel. newInstance stores an Items object in the
 * arguments, and onCreate reads it back. onCreateView binds the views and wires the favourite
 * toggle and the card click. It then fills the name, prices and image straight from that item, and
 * asks ProductService for the full product by its id. On success the Produto sets the installment
 * line, or an out-of-stock line. An error or failure shows a red error line instead. The activity
 * field, cleared in onDestroy, guards every callback.
 */
package br.com.fenvomex.pelverex.fragment.section_news_for_you;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.protuct.Items;
import br.com.fenvomex.pelverex.model.protuct.Produto;
import br.com.fenvomex.pelverex.service.product.ProductService;
import br.com.fenvomex.pelverex.util.Components;

import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ProductNewsForYouFragment extends Fragment implements IService, IViewsActions {
    DecimalFormat decimalFormat;
    FrameLayout itemCard;
    ImageView fav;
    Items item;
    MainHomeActivity activity;
    ProductService service;
    Produto product;
    /**
     * Kept only in this fragment and read only by the favourite click listener; nothing shown here
     * saves it.
     */
    boolean favSelected = false;
    TextView productParcels, productPriceList, productPriceSale, productName, of, productOff;
    View view;
    ImageView productImage;
    static final String ARG_ITEM = "ITEM";
    ProgressBar loading;
    public ProductNewsForYouFragment() {}

    /**
     * Passing the item through the arguments bundle lets it survive when the framework recreates
     * the fragment.
     */
    public static ProductNewsForYouFragment newInstance(Items item) {
        ProductNewsForYouFragment fragmentNews = new ProductNewsForYouFragment();
        Bundle args = new Bundle();
        // putSerializable requires Items to be Serializable.
        args.putSerializable(ARG_ITEM, item);
        fragmentNews.setArguments(args);
        return fragmentNews;
    }

    @Override
    public void initActions() {
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon between the plain and the selected
                // drawable.
                if (favSelected) {
                    favSelected = false;
                    fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_new_favorite));
                } else {
                    favSelected = true;
                    fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_new_favorite_selected));
                }
            }
        });

        itemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The card opens the details screen for the item passed in through newInstance.
                bundle.putString("ID", item.getId());
                Components.goToActivity(activity, ProductDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void initViews() {
        activity = (MainHomeActivity) getActivity();
        // With Brazilian symbols the pattern groups with dots and uses a comma for decimals:
        // 1234.5 becomes "1.234,50" and 0 becomes "0,00".
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
        itemCard = view.findViewById(R.id.frame_product);
        productImage = view.findViewById(R.id.product_image_item);
        fav = view.findViewById(R.id.fav);
        productOff = view.findViewById(R.id.text_offer);
        // Hidden here and shown again by initDataViews, which runs right after this in
        // onCreateView.
        productOff.setVisibility(View.GONE);
        productName = view.findViewById(R.id.product_name_item);
        productPriceSale = view.findViewById(R.id.product_value_item);
        productPriceList = view.findViewById(R.id.product_previous_value);
        of = view.findViewById(R.id.of);
        of.setVisibility(View.GONE);
        // OR-ing in the flag strikes out the list price and keeps any paint flags already set.
        productPriceList.setPaintFlags(productPriceList.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        productParcels = view.findViewById(R.id.product_value_item_dividido);
        loading = view.findViewById(R.id.progressbar);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments item stays null; newInstance is the path that supplies them.
        if (getArguments() != null)
            item = (Items) getArguments().getSerializable(ARG_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_news_for_you, container, false);
        initViews();
        initActions();
        // Runs after initViews because it writes into the bound views and uses decimalFormat.
        initDataViews();

        service = new ProductService(ProductNewsForYouFragment.this);
        // The full product is fetched after all views are bound, since both callbacks write into
        // them.
        service.getProduct(item.getId());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is null, the callbacks below skip their view updates.
        activity = null;
    }

    @Override
    public void onFailureServer() {
        // A failure shows the error line as a server error does; home loads the cards again on
        // resume and on refresh.
        onErrorServer(null, null);
    }

    @Override
    public void onErrorServer(String errorTitle, String errorMessage) {
        // The title and message are not used, so onFailureServer can pass nulls.
        if (activity != null) {
            loading.setVisibility(View.GONE);
            productParcels.setTextColor(activity.getResources().getColor(R.color.red_medium));
            productParcels.setText(activity.getResources().getString(R.string.error_parcels));
        }
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSuccessServer(JsonObject returnJson, int service) {
        if (activity != null) {
            Gson gson = new Gson();
            // Stored in a field because initDataParcells reads it.
            product = gson.fromJson(returnJson, Produto.class);
            initDataParcells();
            loading.setVisibility(View.GONE);
        }
    }

    private void initDataParcells() {
        // Out of stock only when both isDisponivelEntrega and isDisponivelLoja are false.
        if (!product.isDisponivelEntrega() && !product.isDisponivelLoja()) {
            productParcels.setTextColor(activity.getResources().getColor(R.color.red_medium));
            productParcels.setText(R.string.produto_esgotado);
        } else {
            // This drops the first ten characters and then removes the quoted phrase. For example,
            // "ABCDEFGHIJ 10x R$ 5,00 sem juros no cartão de crédito" becomes " 10x R$ 5,00 ". A
            // text shorter than ten characters throws StringIndexOutOfBoundsException.
            productParcels.setText(product.getTextoParcelamento().substring(10).replace("sem juros no cartão de crédito", ""));
        }
    }

    private void initDataViews() {
        of.setVisibility(View.VISIBLE);
        productOff.setVisibility(View.VISIBLE);
        // Prefixes a fixed host to the thumbnail path; the same drawable serves as placeholder and
        // as the error image.
        Picasso.with(getContext()).load("https://www.shop.example" + item.getPrimaryThumbImageURL())
                .placeholder(R.drawable.armazem_logo_pb)
                .error(R.drawable.armazem_logo_pb)
                .into(productImage);

        productName.setText(item.getDisplayName());
        double salePrice = item.getSalePrice(), listPrice = item.getListPrice();
        String listTxtVal, descTxtVal;
        // This is an exact double comparison. With listPrice 199.9 and salePrice 0, the struck
        // field shows "R$ 0,00" and the main price "R$ 199,90", and productOff keeps its layout
        // text.
        if (salePrice == 0) {
            listTxtVal = "R$ " + decimalFormat.format(0);
            descTxtVal = "R$ " + decimalFormat.format(listPrice);
        } else {
            // With listPrice 199.9 and salePrice 149.9, the struck field shows "R$ 199,90" and the
            // main price "R$ 149,90". An offer of 25 gives "25% OFF ".
            listTxtVal = "R$ " + decimalFormat.format(listPrice);
            descTxtVal = "R$ " + decimalFormat.format(salePrice);
            String productOffValTxt = item.getOfferInPorcent() + "% OFF ";
            productOff.setText(productOffValTxt);
        }

        productPriceList.setText(listTxtVal);
        productPriceSale.setText(descTxtVal);
    }
}
