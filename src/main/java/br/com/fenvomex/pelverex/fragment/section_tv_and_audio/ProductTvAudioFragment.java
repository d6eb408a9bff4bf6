/*
 * Shows a single product card inside the TV and audio pager. onCreateView runs initViews,
 * initActions and initDataViews in that order, filling the image, name and prices from the Items
 * passed through newInstance. It then asks ProductService for the full Produto by the item's id.
 * onSuccessServer parses the reply and fills the installment or sold-out line through
 * initDataParcells. Every service callback checks activity, which onDestroy clears, so replies
 * arriving after destruction are ignored.
 */
package br.com.fenvomex.pelverex.fragment.section_tv_and_audio;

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

@SuppressWarnings({"ResultOfMethodCallIgnored", "unused", "Convert2Lambda"})
public class ProductTvAudioFragment extends Fragment implements IService, IViewsActions {

    // Argument key under which newInstance stores the serialized Items and onCreate reads it back.
    static final String ARG_ITEM = "ITEM";

    ImageView productImage;
    TextView productName;
    TextView productOff;
    TextView productParcels;
    TextView productPriceList;
    TextView productPriceSale;
    TextView of;
    ImageView fav;
    ProgressBar loading;
    CardView cardView;
    //------------------------
    Items item;
    //------------------------
    MainHomeActivity activity;
    Produto product;
    //------------------------
    View view;

    // Favorite state exists only in this field and is flipped by the heart click; it is not saved
    // anywhere.
    boolean favSelected = false;
    // Built in initViews with the pt-BR pattern; initDataViews depends on it, so it must run after
    // initViews.
    DecimalFormat decimalFormat;

    // Runs only after onSuccessServer has parsed product. When the product is available neither
    // for delivery nor in store, it shows the sold-out text in red, hides the prices and the "of"
    // label, and sets the offer to 0% OFF.
    private void initDataParcells() {

        if (!product.isDisponivelEntrega() && !product.isDisponivelLoja()) {
            productOff.setText("0% OFF ");
            of.setVisibility(View.INVISIBLE);
            productPriceList.setVisibility(View.INVISIBLE);
            productPriceSale.setVisibility(View.INVISIBLE);
            productParcels.setTextColor(activity.getResources().getColor(R.color.red_medium));
            productParcels.setText(activity.getResources().getString(R.string.produto_esgotado));
        } else {
            // Keeps the installment text from its eleventh character onward and removes the
            // interest-free phrase.
            productParcels.setText(product.getTextoParcelamento().substring(10)
                    .replace("sem juros no cartão de crédito", ""));
        }


    }

    private void initDataViews() {

        // Undoes the GONE state that initViews gave these two labels.
        of.setVisibility(View.VISIBLE);
        productOff.setVisibility(View.VISIBLE);

        // The thumbnail path is relative, so the store host is prefixed; the same logo serves as
        // placeholder and error image.
        Picasso.with(getContext()).load("https://www.store.example" + item.getPrimaryThumbImageURL()).
                placeholder(R.drawable.armazem_logo_pb).error(R.drawable.armazem_logo_pb).into(productImage);

        productName.setText(item.getDisplayName());

        //------------------------------------------------------------------
        double priceSale = item.getSalePrice() != 0 ? item.getSalePrice() : 0.00;
        double priceList = item.getListPrice() != 0 ? item.getListPrice() : 0.00;
        //------------------------------------------------------------------

        String valorAntigo = "R$ " + decimalFormat.format(priceList);
        String valor = "R$ " + decimalFormat.format(priceSale);
        String porcentagem = "";
        //-------------------
        if (priceSale == 0.00) {
            // With no sale price, the list price becomes the main value and the struck-through
            // price reads R$ 0,00. For example, list 1999.9 with sale 0 shows "R$ 1.999,90" as the
            // main price. With list 1999 and sale 1499, the struck price is "R$ 1.999,00", the
            // main price is "R$ 1.499,00", and the offer label comes from getOfferInPorcent.
            valorAntigo = "R$ " + decimalFormat.format(0.00);
            valor = "R$ " + decimalFormat.format(priceList);
        } else {
            porcentagem = item.getOfferInPorcent() + "% OFF ";
            productOff.setText(porcentagem);

        }

        //-------------------
        productPriceList.setText(valorAntigo);
        productPriceSale.setText(valor);

    }


    // Items is stored with putSerializable, so it is copied into the Bundle and restored as a
    // separate object in onCreate.
    public static ProductTvAudioFragment newInstance(Items items) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, items);
        ProductTvAudioFragment fragment = new ProductTvAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initActions() {
        // Each click flips favSelected and swaps the icon to match the new state.
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!favSelected) {
                    favSelected = true;
                    fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_new_favorite_selected));
                } else {
                    favSelected = false;
                    fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_new_favorite));
                }
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The details screen receives only the item id, under the key "ID".
                bundle.putString("ID", item.getId());
                Components.goToActivity(activity, ProductDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void initViews() {


        // The service callbacks rely on this reference being non-null until onDestroy clears it.
        activity = (MainHomeActivity) getActivity();
        Locale locale = new Locale("pt", "BR");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(locale);
        // Groups with dots and uses a comma for decimals, always with two decimal places; 1234.5
        // becomes "1.234,50".
        decimalFormat = new DecimalFormat("#,##0.00", dfs);

        loading = view.findViewById(R.id.progressbar_tv_and_audio);

        productImage = view.findViewById(R.id.product_image_tv_and_audio);
        productName = view.findViewById(R.id.product_name_tv_and_audio);

        productOff = view.findViewById(R.id.text_offer_tv_and_audio);
        // Hidden until initDataViews shows it.
        productOff.setVisibility(View.GONE);

        productPriceList = view.findViewById(R.id.product_previous_value_tv_and_audio);
        // OR-ing in the strike-through flag keeps the view's existing paint flags.
        productPriceList.setPaintFlags(productPriceList.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        productPriceSale = view.findViewById(R.id.product_value_tv_and_audio);
        productParcels = view.findViewById(R.id.product_parcels_tv_and_audio);

        of = view.findViewById(R.id.of);
        of.setVisibility(View.GONE);

        cardView = view.findViewById(R.id.card_product_tv_and_audio);

        fav = view.findViewById(R.id.fav);
        // The spinner stays visible until a service callback hides it.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) item = (Items) getArguments().getSerializable(ARG_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_product_tv_and_audio, container, false);
        // initViews must come first because the later steps use its views, activity and
        // decimalFormat. The list data is shown at once, and availability arrives later from the
        // service.
        initViews();
        initActions();
        //-------------------------------------------
        initDataViews();
        //-------------------------------------------
        service = new ProductService(this);
        // This fragment is the IService listener, so the reply comes back through onSuccessServer,
        // onErrorServer or onFailureServer.
        service.getProduct(item.getId());
        //-------------------------------------------
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is null, every service callback does nothing.
        activity = null;
    }

    ProductService service;

    @Override
    public void onErrorServer(String msg, String msgLocal) {
        // On error, the installment line shows the error text in red and the spinner stops; the
        // prices from initDataViews stay on screen.
        if (activity != null) {
            productParcels.setTextColor(activity.getResources().getColor(R.color.red_medium));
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

    // A session expiry changes nothing on this card.
    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSuccessServer(JsonObject jsonObject, int method) {
        // Gson maps the reply onto Produto, and initDataParcells then chooses between the
        // installment text and the sold-out state.
        if (activity != null) {
            Gson gson = new Gson();
            product = gson.fromJson(jsonObject, Produto.class);
            initDataParcells();
            loading.setVisibility(View.GONE);
        }
    }
}
