/*
 * Shows one weekly-offer product card. onCreate reads an Items object from the arguments that
 * newInstance set. onCreateView then binds views in initViews, wires clicks in initActions, fills
 * the image, name and prices in initDataViews, and asks ProductService for the full product by the
 * item's id. The reply comes back through the IService callbacks: a success parses it into a
 * Produto and fills the installment line, while an error or failure shows an error text. The
 * activity field is set in initViews and cleared in onDestroy, and the callbacks touch views only
 * while it is non-null.
 */
package br.com.fenvomex.pelverex.fragment.section_week_offer;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

public class ProductWeekOfferFragment extends Fragment implements IService, IViewsActions {

    CardView cardView;
    ProgressBar loading;
    Items item;
    Produto product;
    View view;
    /**
     * Bundle key shared by newInstance, which writes the item, and onCreate, which reads it back.
     */
    static final String ARG_ITEM = "ITEM";

    ImageView productImage;
    TextView productName;
    TextView productOff;
    TextView productPriceSale;
    TextView productPriceList;
    TextView productParcels;
    TextView of;
    ImageView fav;
    /**
     * The favorite state lives only in this field, so each new fragment instance starts
     * unselected.
     */
    boolean favSelected = false;

    MainHomeActivity activity;

    ProductService service;

    DecimalFormat decimalFormat;

    /**
     * Runs only from onSuccessServer, after product is set. If the product is available neither
     * for delivery nor in store, a red sold-out text is shown; otherwise the installment text
     * loses its first ten characters and the interest-free phrase.
     */
    private void initDataParcells() {

        if (!product.isDisponivelEntrega() && !product.isDisponivelLoja()) {
            productParcels.setTextColor(getActivity().getResources().getColor(R.color.red_medium));
            productParcels.setText(R.string.produto_esgotado);
        } else {
            productParcels.setText(product.getTextoParcelamento().substring(10).replace("sem juros no cartão de crédito", ""));
        }

    }

    /**
     * Shows the two labels that initViews hid, then fills the card from the item alone, before the
     * product request returns.
     */
    private void initDataViews () {
        of.setVisibility(View.VISIBLE);
        productOff.setVisibility(View.VISIBLE);

        String text;
        String priceListText, priceSaleText;
        double priceList, priceSale;

        Picasso.with(getContext()).load("https://www.store.example" + item.getPrimaryThumbImageURL()).placeholder(R.drawable.armazem_logo_pb).error(R.drawable.armazem_logo_pb).into(productImage);
        productName.setText(item.getDisplayName());

        // Both branches yield the same value, the price widened to double, so a zero price stays
        // 0.0.
        priceSale = (item.getSalePrice() != 0.0f) ? item.getSalePrice() : 0.0;
        priceList = (item.getListPrice() != 0.0f) ? item.getListPrice() : 0.0;

        // With no sale price, the struck line reads "R$ 0,00", the main price shows the list price
        // and the discount label gets no text; with list 1299.9 and sale 999 it reads "R$
        // 1.299,90" struck, "R$ 999,00", and the item's percent plus "% OFF ".
        if (priceSale == 0.0){
            priceListText = "R$ " + decimalFormat.format(0.0);
            priceSaleText = "R$ " + decimalFormat.format(priceList);
        } else {
            priceListText = "R$ " + decimalFormat.format(priceList);
            priceSaleText = "R$ " + decimalFormat.format(priceSale);
            text = item.getOfferInPorcent() + "% OFF ";
            productOff.setText(text);
        }

        productPriceList.setText(priceListText);
        productPriceSale.setText(priceSaleText);

    }

    /**
     * The item goes into the arguments bundle so that the system can rebuild the fragment with it
     * later.
     */
    public static ProductWeekOfferFragment newInstance (Items item) {
        Bundle bundle = new Bundle();

        bundle.putSerializable(ARG_ITEM, item);

        ProductWeekOfferFragment productWeekOfferFragment = new ProductWeekOfferFragment();
        productWeekOfferFragment.setArguments(bundle);

        return productWeekOfferFragment;
    }

    @Override
    public void initActions() {

        // Each tap swaps between the plain and the selected heart drawable.
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (favSelected) {
                    favSelected = false;
                    fav.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_new_favorite));
                } else {
                    favSelected = true;
                    fav.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_new_favorite_selected));
                }

            }
        });

        // A tap on the card opens ProductDetailsActivity, passing the item id under "ID".
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("ID", item.getId());

                Components.goToActivity(getActivity(), ProductDetailsActivity.class, bundle);

            }
        });

    }

    @Override
    public void initViews() {

        // The host must be a MainHomeActivity, or this cast throws ClassCastException.
        activity = (MainHomeActivity) getActivity();

        Locale locale = new Locale("pt","BR");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
        // Brazilian symbols give a dot for grouping and a comma for decimals, so 1234.5 formats as
        // "1.234,50".
        decimalFormat = new DecimalFormat("#,##0.00",symbols);

        loading =  view.findViewById(R.id.progressbar_offerweek_card);
        productImage = view.findViewById(R.id.product_image_item);
        productName = view.findViewById(R.id.product_name_item);
        productOff = view.findViewById(R.id.text_offer);
        productOff.setVisibility(View.GONE);
        productPriceList = view.findViewById(R.id.product_previous_value);
        // OR-ing keeps the existing paint flags and adds strike-through for the old price.
        productPriceList.setPaintFlags(productPriceList.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        productPriceSale = view.findViewById(R.id.product_value_item);
        productParcels = view.findViewById(R.id.product_value_item_parcels);
        of = view.findViewById(R.id.of);
        of.setVisibility(View.GONE);
        cardView = view.findViewById(R.id.card_product);
        fav = view.findViewById(R.id.fav);
        // The spinner stays up until the product request succeeds or fails.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = (Items) getArguments().getSerializable(ARG_ITEM);
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_product_offer, container, false);

        // initViews must come first: initActions and initDataViews use the views and decimalFormat
        // that it sets.
        initViews();
        initActions();

        initDataViews();

        service = new ProductService(this);
        // The request starts only after the views exist, because every callback writes to them.
        service.getProduct(item.getId());

        return view;
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Once activity is null, the network callbacks become no-ops.
        activity = null;
    }

    @Override
    public void onErrorServer(String title, String message) {
        if (activity != null) {
            productParcels.setTextColor(getActivity().getResources().getColor(R.color.red_medium));
            productParcels.setText(R.string.error_parcels);
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailureServer() {
        // A failure shows the error line as a server error does; home loads the cards again on
        // resume and on refresh.
        onErrorServer(null, null);
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSuccessServer(JsonObject result, int statusCode) {
        if (activity != null) {
            // Gson maps the response object straight onto Produto.
            product = new Gson().fromJson(result, Produto.class);
            initDataParcells();
            loading.setVisibility(View.GONE);
        }
    }
}
