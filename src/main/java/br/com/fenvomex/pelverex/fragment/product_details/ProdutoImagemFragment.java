/*
 * Shows one product image loaded by URL through the application's shared Picasso instance, with
 * the logo drawable used both as placeholder and on error. newInstance stores the URL, a click
 * flag and the full list of image URLs in the arguments. When the flag is set, tapping the image
 * opens ImagesProductDetailsActivity with that list.
 */
package br.com.fenvomex.pelverex.fragment.product_details;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.product_details.ImagesProductDetailsActivity;
import br.com.fenvomex.pelverex.app.AppController;
import br.com.fenvomex.pelverex.fragment.image_zoom.TouchImageView;

import java.util.ArrayList;

public class ProdutoImagemFragment extends Fragment {

    public static final String URL_IMAGEM = "URL_IMAGEM";
    public static final String ENABLE_CLICK_ACTION = "ENABLE_CLICK_ACTION";

    private ImageView image;
    private TouchImageView touchImageView;

    /**
     * url is the image shown here; urlImages is only forwarded to the gallery screen when
     * clickable is true.
     */
    public static ProdutoImagemFragment newInstance(String url, boolean clickable, ArrayList<String> urlImages) {

        Bundle args = new Bundle();

        args.putString(URL_IMAGEM, url);
        args.putBoolean(ENABLE_CLICK_ACTION, clickable);
        args.putStringArrayList("URL_IMAGENS", urlImages);

        ProdutoImagemFragment fragment = new ProdutoImagemFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image_product, container, false);

        image = view.findViewById(R.id.product_image);
        touchImageView = view.findViewById(R.id.touch_image_view);

        // Read without a null check, so the fragment must be created through newInstance, or this
        // throws NullPointerException.
        final Bundle extras = getArguments();
        String url = extras.getString(URL_IMAGEM);

        // Without the flag, the image gets no click listener and is only displayed.
        if (extras.getBoolean(ENABLE_CLICK_ACTION)) {

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ImagesProductDetailsActivity.class);
                    // Reads the list from the captured arguments when tapped and passes it on
                    // under the same "URL_IMAGENS" key that newInstance wrote.
                    intent.putStringArrayListExtra("URL_IMAGENS", extras.getStringArrayList("URL_IMAGENS"));

                    startActivity(intent);
                }
            });
        }

        ((AppController) getActivity().getApplication()).getPicasso()
                .load(url)
                .placeholder(R.drawable.armazem_logo_pb)
                .error(R.drawable.armazem_logo_pb)
                .into(this.image);

        return view;
    }
}
