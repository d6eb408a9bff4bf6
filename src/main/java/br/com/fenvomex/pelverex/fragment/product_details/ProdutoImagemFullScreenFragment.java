/*
 * Shows one product image full screen in a zoomable view, loaded by URL through the application's
 * shared Picasso instance. newInstance packs the image URL, a click flag and the full URL list
 * into the fragment arguments, and onCreateView reads them back. When the flag is set, a tap opens
 * ImagesProductDetailsActivity with the whole list.
 */
package br.com.fenvomex.pelverex.fragment.product_details;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.product_details.ImagesProductDetailsActivity;
import br.com.fenvomex.pelverex.app.AppController;
import br.com.fenvomex.pelverex.fragment.image_zoom.TouchImageView;

import java.util.ArrayList;

public class ProdutoImagemFullScreenFragment extends Fragment {

    public static final String URL_IMAGEM = "URL_IMAGEM";
    public static final String ENABLE_CLICK_ACTION = "ENABLE_CLICK_ACTION";
    /**
     * ImageView to show zoomable image
     */
    private TouchImageView touchImageView;


    /**
     * The list is stored under the literal key "URL_IMAGENS", which onClick reads back, so both
     * spellings must stay the same.
     */
    public static ProdutoImagemFullScreenFragment newInstance(String urlImagem, boolean isEnableClickAction, ArrayList<String> urlImgens){
        Bundle bundle = new Bundle();
        bundle.putString(URL_IMAGEM, urlImagem);
        bundle.putBoolean(ENABLE_CLICK_ACTION, isEnableClickAction);
        bundle.putStringArrayList("URL_IMAGENS", urlImgens);
        ProdutoImagemFullScreenFragment produtoImagemFullScreenFragment = new ProdutoImagemFullScreenFragment();
        produtoImagemFullScreenFragment.setArguments(bundle);

        return produtoImagemFullScreenFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_product_image_full_screen, container, false);
        touchImageView = view.findViewById(R.id.touch_image_view);


        // Arguments are dereferenced without a null check, so the fragment must be created through
        // newInstance.
        final Bundle extras = getArguments();
        String urlImagem = extras.getString(URL_IMAGEM);
        boolean isEnableClickAction = extras.getBoolean(ENABLE_CLICK_ACTION);


        if(isEnableClickAction){
            touchImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read from the captured arguments at tap time and handed on under
                    // the same "URL_IMAGENS" key.
                    Intent intent = new Intent(getActivity(), ImagesProductDetailsActivity.class);
                    intent.putStringArrayListExtra("URL_IMAGENS",extras.getStringArrayList("URL_IMAGENS"));
                    startActivity(intent);
                }
            });
        }

        // The cast requires the application class to be AppController, which owns the Picasso
        // instance.
        AppController app = (AppController) getActivity().getApplication();
        Log.d(this.getClass().getName(), urlImagem);

        // The same logo drawable is shown while the image loads and again if loading fails.
        app.getPicasso().load(urlImagem)
                .placeholder(R.drawable.armazem_logo_pb)
                .error(R.drawable.armazem_logo_pb)
                .into(touchImageView);
        return view;
    }
}
