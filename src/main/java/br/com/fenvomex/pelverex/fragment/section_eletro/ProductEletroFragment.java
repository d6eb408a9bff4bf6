/*
 * Renders one product card in the eletro section, with name, image, list and sale prices, discount
 * and installment text, a favourite toggle, and a tap that opens product details. newInstance
 * stores an Items under ARG_ITEM and onCreate reads it back. onCreateView then runs initViews,
 * initActions and initDataViews in that order, since the later two use the views the first one
 * finds. It then asks ProductService for the full product by the item id, and the IService
 * callbacks fill the installment line or an error and hide the spinner. onDestroy clears activity,
 * and each callback that touches views first checks it, so a reply that arrives after destruction
 * changes nothing.
 */
package br.com.fenvomex.pelverex.fragment.section_eletro;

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

public class ProductEletroFragment extends Fragment implements IService, IViewsActions {

    static final String ARG_ITEM = "ITEM";

    /**
     * The host activity is set in initViews and cleared in onDestroy; null means callbacks must
     * not touch the views.
     */
    MainHomeActivity activity;

    ProductService service;

    View view;

    Items item;

    CardView cardView;

    ImageView productImage, fav;

    TextView productName, of, productOff, productPriceList, productPriceSale, productParcels;

    DecimalFormat decimalFormat;

    boolean favSelected = false;

    /**
     * Holds the full product returned by the service, which initDataParcells reads.
     */
    Produto product;

    ProgressBar loading;

    /**
     * This is the only place in this class that sets arguments, so item is present only when the
     * fragment is created here.
     */
    public static ProductEletroFragment newInstance(Items item) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);

        ProductEletroFragment fragment = new ProductEletroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initActions() {
        // Each tap flips favSelected and swaps between the plain and the selected icon; the state
        // is kept only in this fragment.
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favSelected) {
                    favSelected = false;
                    fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_new_favorite));
                } else {
                    favSelected = true;
                    fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_new_favorite_selected));
                }
            }
        });

        // Opens product details with the item id under ID, through the Components helper.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle param = new Bundle();
                param.putString("ID", item.getId());
                Components.goToActivity(activity, ProductDetailsActivity.class, param);
            }
        });
    }

    @Override
    public void initViews() {
        // The cast requires the host to be MainHomeActivity; any other host throws
        // ClassCastException.
        activity = (MainHomeActivity) getActivity();

        // Uses grouping with two decimals and Brazilian symbols, so 1234.5 formats as 1.234,50.
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));

        loading = view.findViewById(R.id.progressbar_eletro);

        productImage = view.findViewById(R.id.product_image_eletro);
        productName = view.findViewById(R.id.product_name_eletro);
        productOff = view.findViewById(R.id.text_offer_eletro);
        // Stays hidden until initDataViews shows it again, which onCreateView runs right after; of
        // below follows the same pattern.
        productOff.setVisibility(View.GONE);

        productPriceList = view.findViewById(R.id.product_previous_value_eletro);
        // OR-ing keeps the existing paint flags and adds the strike-through for the old price.
        productPriceList.setPaintFlags(productPriceList.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        productPriceSale = view.findViewById(R.id.product_value_eletro);
        productParcels = view.findViewById(R.id.product_parcels_eletro);

        of = view.findViewById(R.id.of);
        of.setVisibility(View.GONE);

        cardView = view.findViewById(R.id.card_product_eletro);

        fav = view.findViewById(R.id.fav);

        // The spinner stays until a service callback hides it.
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            item = (Items) getArguments().getSerializable(ARG_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // view must be assigned before initViews, which looks up every widget in it.
        view = inflater.inflate(R.layout.fragment_product_eletro, container, false);
        initViews();
        initActions();
        initDataViews();

        service = new ProductService(this);
        // item comes from the arguments, so a fragment not built with newInstance has a null item
        // and this call throws NullPointerException.
        service.getProduct(item.getId());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    @Override
    public void onErrorServer(String title, String description) {
        if (activity != null) {
            // Shows the error_parcels text in red in place of the installment line; title and
            // description are not used.
            productParcels.setTextColor(activity.getResources().getColor(R.color.red_medium));
            productParcels.setText(activity.getResources().getString(R.string.error_parcels));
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

    private void initDataViews() {
        of.setVisibility(View.VISIBLE);
        productOff.setVisibility(View.VISIBLE);

        // The item's thumb path is appended to a fixed host, and the logo drawable shows while
        // loading and when the load fails.
        Picasso.with(getContext())
                .load("https://www.store.example" + item.getPrimaryThumbImageURL())
                .placeholder(R.drawable.armazem_logo_pb)
                .error(R.drawable.armazem_logo_pb)
                .into(productImage);

        productName.setText(item.getDisplayName());

        // A sale price of zero marks an item with no offer.
        double precoOferta = (item.getSalePrice()) != 0 ? item.getSalePrice() : 0.0;
        double precoNormal = (item.getListPrice()) != 0 ? item.getListPrice() : 0.0;

        String precoAntes, precoPromo, desconto;

        // Without an offer, the struck-through line shows R$ 0,00, the list price becomes the
        // displayed price, and the discount text keeps its layout value. With list 199.9, sale
        // 149.9 and offer 25, the lines read R$ 199,90, R$ 149,90 and 25% OFF.
        if (precoOferta == 0.0) {
            precoAntes = "R$ " + decimalFormat.format(0.0);
            precoPromo = "R$ " + decimalFormat.format(precoNormal);
        } else {
            precoAntes = "R$ " + decimalFormat.format(precoNormal);
            precoPromo = "R$ " + decimalFormat.format(precoOferta);
            desconto = item.getOfferInPorcent() + "% OFF ";
            productOff.setText(desconto);
        }

        productPriceList.setText(precoAntes);
        productPriceSale.setText(precoPromo);
    }

    /**
     * Runs only after a successful response has set product. When isDisponivelEntrega and
     * isDisponivelLoja are both false, the card shows 0% OFF and the sold-out text in red. It
     * hides the price views with INVISIBLE so the card keeps its size.
     */
    private void initDataParcells() {
        if (!product.isDisponivelEntrega() && !product.isDisponivelLoja()) {
            productOff.setText("0% OFF ");
            of.setVisibility(View.INVISIBLE);
            productPriceList.setVisibility(View.INVISIBLE);
            productPriceSale.setVisibility(View.INVISIBLE);
            productParcels.setTextColor(activity.getResources().getColor(R.color.red_medium));
            productParcels.setText(activity.getResources().getString(R.string.produto_esgotado));
        } else {
            // The installment text must have at least ten characters, or substring below throws
            // StringIndexOutOfBoundsException.
            String semJuros = "sem juros no cartão de crédito";
            // Skip the first 10 characters of the installment text
            String parcelamento = product.getTextoParcelamento().substring(10);
            // replace drops every occurrence of the phrase and leaves the surrounding spaces.
            productParcels.setText(parcelamento.replace(semJuros, ""));
        }
    }

    @Override
    public void onSuccessServer(JsonObject jsonObject, int requestCode) {
        if (activity != null) {
            Gson gson = new Gson();
            // Gson maps the response fields onto Produto before the installment line is filled.
            product = gson.fromJson(jsonObject, Produto.class);
            initDataParcells();
            loading.setVisibility(View.GONE);
        }
    }
}
