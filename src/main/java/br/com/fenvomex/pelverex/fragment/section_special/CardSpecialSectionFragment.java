/*
 * Loads one banner image into the card layout with Picasso.
 */
package br.com.fenvomex.pelverex.fragment.section_special;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.fenvomex.pelverex.R;

import com.squareup.picasso.Picasso;

/**
 * One card of the special section's pager: the image whose URL comes under "IMAGE_URL_BANNER".
 */
public class CardSpecialSectionFragment extends Fragment {

    public CardSpecialSectionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_banner_slider, container, false);

        ImageView imageCard = view.findViewById(R.id.img_banner);
        // Without arguments the URL is null.
        String urlImage = getArguments() != null ? getArguments().getString("IMAGE_URL_BANNER") : null;

        // Shows the placeholder while loading and banner_principal if the load fails.
        Picasso.with(getContext())
                .load(urlImage)
                .placeholder(R.drawable.armazem_logo_pb)
                .error(R.drawable.banner_principal)
                .into(imageCard);

        return view;
    }
}
