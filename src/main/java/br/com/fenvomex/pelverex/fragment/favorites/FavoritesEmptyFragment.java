/*
 * Inflates a fixed layout for the empty-favorites state and holds no state or logic of its own;
 * Android recreates fragments through the public no-argument constructor, so it must stay.
 */
package br.com.fenvomex.pelverex.fragment.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

public class FavoritesEmptyFragment extends BaseFragmentUtil {

    public FavoritesEmptyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_favorites_empty, container, false);

    }
}
