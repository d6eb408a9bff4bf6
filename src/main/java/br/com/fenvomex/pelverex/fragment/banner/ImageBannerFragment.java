/*
 * Shows one banner image, loaded by Picasso from the URL in the fragment arguments, and opens
 * ProductsViewsActivity with the "principal" department slug when the image is tapped. The URL
 * must be passed under IMAGE_URL_BANNER. The picture skips the memory-cache lookup, uses a
 * placeholder while loading and uses a fallback drawable on error.
 */
package br.com.fenvomex.pelverex.fragment.banner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.app.AppController;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageBannerFragment extends Fragment {

    private ProgressDialog progressDialog;
    private String urlImage;
    private String codDepIntern;
    private AppController app;


    /**
     * Takes the first run of digits followed by ".jpg" in the URL, so ".../banner/4521.jpg" yields
     * 4521. With no match, group() throws IllegalStateException, and a number beyond int range
     * makes parseInt throw.
     */
    private int getIdProduto(String urlImage) {
        //Filtrando o código produto a partir da URL via Expressão Regular
        Pattern patternIdProduct = Pattern.compile("[0-9]+\\.jpg");
        Matcher matchProd = patternIdProduct.matcher(urlImage);
        matchProd.find();

        return Integer.parseInt(matchProd.group().replace(".jpg", ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AppController) Objects.requireNonNull(getActivity()).getApplication();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_banner_slider, container, false);

        ImageView imgBanners;

        imgBanners = view.findViewById(R.id.img_banner);

        Bundle bundle = getArguments();
        // getArguments() must not be null. The tap listener below is set only when this key holds
        // a URL.
        urlImage = bundle.getString("IMAGE_URL_BANNER");

        // MemoryPolicy.NO_CACHE makes Picasso skip its memory-cache lookup, so the image is
        // requested again each time the view is created.
        Picasso.with(this.getContext()).load(urlImage).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.armazem_logo_pb)
                .error(R.drawable.banner_principal)
                .into(imgBanners);
        if (urlImage != null){
            imgBanners.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does not depend on which image was shown; it always opens the
                    // product list for the fixed slug "principal".
                    Intent i = new Intent(getContext(), ProductsViewsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("SLUG_DEP_INTERN", "principal");
                    i.putExtras(bundle);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.to_up, R.anim.to_down);
                }
            });
        }

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
