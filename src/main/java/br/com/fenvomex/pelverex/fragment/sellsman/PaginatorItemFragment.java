/*
 * Shows one page number, read from the ARGS_VAL argument, on a card. A tap on the card reports
 * that number to the click target and then recolors the card with the primary color.
 */
package br.com.fenvomex.pelverex.fragment.sellsman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.interfaces.ItemClick;

public class PaginatorItemFragment extends Fragment {

    /**
     * Page number that is shown and reported on click. It stays 0 when no arguments are set.
     */
    private int val;
    private ItemClick itemClick;
    private View viewCard;

    public PaginatorItemFragment(){
    }

    /**
     * This constructor sets itemClick. A fragment built with the empty constructor, as the
     * fragment manager restores one, takes its target fragment as the click target instead.
     */
    public PaginatorItemFragment(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_paginator, container, false);

        if(getArguments() != null){
            val = getArguments().getInt("ARGS_VAL");
        }

        if (itemClick == null) {
            itemClick = (ItemClick) getTargetFragment();
        }

        viewCard = view.findViewById(R.id.card_paginator);

        TextView mVal = view.findViewById(R.id.val_paginator);

        mVal.setText(String.valueOf(val));

        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick(val);
                // Resets the card to its bordered drawable first. The color set on the next line
                // then replaces that background, so the tapped card ends up filled.
                onResume();
                viewCard.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume puts the bordered drawable back, which undoes the fill that a tap applied.
        viewCard.setBackground(getContext().getResources().getDrawable(R.drawable.border_radius_yellow_input));
    }
}
