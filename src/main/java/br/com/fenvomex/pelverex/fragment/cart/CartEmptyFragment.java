/*
 * Shows the empty-cart screen, whose button asks the hosting CartActivity to go back home.
 * setFragmentBestSeller adds a best-seller section into the fragments_loader_best_seller container
 * through the activity's fragment manager. Because cartActivity is assigned only in onCreateView,
 * setFragmentBestSeller must be called after the view has been created.
 */
package br.com.fenvomex.pelverex.fragment.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.cart.CartActivity;
import br.com.fenvomex.pelverex.fragment.section_best_seller.BestSellerSectionFragment;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

public class CartEmptyFragment extends BaseFragmentUtil
{
    CartActivity cartActivity;

    public CartEmptyFragment()
    {
        //Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cart_empty, container,false);

        // The host must be a CartActivity, or this cast throws. The reference is kept for the
        // button and for setFragmentBestSeller.
        cartActivity = (CartActivity) getActivity();

        Button buttonBackHome = view.findViewById(R.id.button_back_home);
        buttonBackHome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cartActivity.gotoHome();
            }
        });

        return view;
    }

    /**
     * Each call creates a new section and adds it to the container.
     */
    public void setFragmentBestSeller()
    {
        BestSellerSectionFragment bestSellerFragment = new BestSellerSectionFragment();
        FragmentTransaction transaction = cartActivity.getSupportFragmentManager().beginTransaction();
        // This uses add rather than replace, so calling it twice puts two best-seller fragments in
        // the same container.
        transaction.add(R.id.fragments_loader_best_seller, bestSellerFragment);
        // commit schedules the transaction, so the section appears after the fragment manager runs
        // it, not during this call.
        transaction.commit();
    }
}
