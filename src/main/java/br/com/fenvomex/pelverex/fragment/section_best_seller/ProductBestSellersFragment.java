/*
 * Shows one product card inside the best-seller carousel and opens the product details screen when
 * the card is tapped. onCreate takes the Order that the section stored under PRODUTO_JSON, and
 * onClick passes that same Order on to ProductDetailsActivity under the same key. onCreateView
 * inflates the card, wires the tap and a favourite toggle, and strikes through the previous-value
 * text. It also hides the favourite icon while ProductDetailsActivity reports active.
 */
package br.com.fenvomex.pelverex.fragment.section_best_seller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.pelverex.model.order.Order;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.app.AppController;

@SuppressLint("ValidFragment")
public class ProductBestSellersFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Order produto;
    private AppController app;
    private String urlImage;
    /**
     * Favourite state lives only in this field and is not saved, so a new instance starts
     * unselected.
     */
    private boolean favSelected = false;
    private MainHomeActivity mainHomeActivity;
    private ProductDetailsActivity productDetailsActivity;

    public ProductBestSellersFragment() {}

    public ProductBestSellersFragment(MainHomeActivity mainHomeActivity) {
        this.mainHomeActivity = mainHomeActivity;
    }

    public ProductBestSellersFragment(ProductDetailsActivity productDetailsActivity){
        this.productDetailsActivity = productDetailsActivity;
    }

    public static ProductBestSellersFragment newInstance(String param1, String param2) {
        ProductBestSellersFragment fragment = new ProductBestSellersFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This listener is registered on the card frame in onCreateView. produto is null if the
     * arguments had no PRODUTO_JSON, and the intent then carries that null.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("PRODUTO_JSON", produto);
        intent.putExtras(args);
        startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs the fragment attached, since getActivity returns null otherwise, and the cast
        // assumes the application class is AppController.
        app = (AppController) getActivity().getApplication();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            produto = (Order) bundle.getSerializable("PRODUTO_JSON");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_best_sellers, container, false);

        ImageView fotoProduto = view.findViewById(R.id.product_image_item);
        TextView valorProduto = view.findViewById(R.id.product_value_item);
        TextView valorDividido = view.findViewById(R.id.product_value_item_dividido);
        TextView nomeProduto = view.findViewById(R.id.product_name_item);
        TextView valorAntigo = view.findViewById(R.id.product_previous_value);
        TextView de = view.findViewById(R.id.of);
        FrameLayout frameProduct = view.findViewById(R.id.frame_product);
        // The whole frame is the tap target, which is handled by onClick above.
        frameProduct.setOnClickListener(this);
        ImageView fav = view.findViewById(R.id.fav);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips favSelected and swaps between the plain and the selected icon.
                if(favSelected){
                    favSelected = false;
                    fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_favorite));
                } else{
                    favSelected = true;
                    fav.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_favorite_selected));
                }
            }
        });

        // OR-ing the flag keeps the existing paint flags and adds the line through the text.
        valorAntigo.setPaintFlags(valorAntigo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // getArguments is used here without a null check, so arguments must have been set before
        // the view is created.
        urlImage = getArguments().getString("IMAGE_URL_BANNER");

        // On the details screen the favourite icon is removed from layout.
        if(ProductDetailsActivity.isActive()){
            fav.setVisibility(View.GONE);
        }

        return view;
    }
}
