/*
 * Hosts the favorites screen in the shared default layout. onCreate sets the toolbar title and
 * loads the favorites list fragment, and a caller can later swap it for the empty-state fragment.
 * The toolbar click and the back key both leave with the same up/down transition.
 */
package br.com.fenvomex.pelverex.activity.favorites;

import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.favorites.FavoritesEmptyFragment;
import br.com.fenvomex.pelverex.fragment.favorites.FavoritesFragment;
import br.com.fenvomex.pelverex.util.BaseActivity;

public class FavoritesActivity extends BaseActivity implements View.OnClickListener {

            /**
             * Package-private reference, kept so setFragmentEmptyFavorites can remove the exact
             * list fragment that was added.
             */
            FavoritesFragment favoritesFragment;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        initToolbar(getString(R.string.favoritos));

        setFragmentFavorites();
    }

    /**
     * Call this after setFragmentFavorites, since it removes the stored list fragment. The empty
     * view is added with horizontal animation before that removal.
     */
    public void setFragmentEmptyFavorites() {
        addFragment(R.id.fragments_loader, new FavoritesEmptyFragment(), Constants.ANIM_HORIZONTAL);
        removeFragment(favoritesFragment);
    }

    public void setFragmentFavorites() {
        favoritesFragment = FavoritesFragment.newInstance();
        addFragment(R.id.fragments_loader, favoritesFragment);
    }
}
