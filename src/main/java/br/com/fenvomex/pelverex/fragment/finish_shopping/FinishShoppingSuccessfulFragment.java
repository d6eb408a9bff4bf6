/*
 * Shows the number of a completed order and a button back to the home screen. newInstance stores
 * the order id in the arguments, and onCreate reads it before the view exists. onCreateView then
 * inflates the layout and calls initViews and initActions, in that order.
 */
package br.com.fenvomex.pelverex.fragment.finish_shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import java.util.Objects;

public class FinishShoppingSuccessfulFragment extends BaseFragmentUtil implements IViewsActions {

    View view;
    Button buttonGoHome;
    TextView txtNumberRequest;
    FinishShoppingActivity activity;

    static final String ARG_ORDER_ID = "ORDER_ID";

    String orderId;

    public FinishShoppingSuccessfulFragment(){}

    /**
     * Passing the id through the arguments lets it survive the fragment being recreated.
     */
    public static FinishShoppingSuccessfulFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID, orderId);

        FinishShoppingSuccessfulFragment fragment = new FinishShoppingSuccessfulFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs initViews to have run first, since buttonGoHome is only assigned there. The click
     * casts the host to FinishShoppingActivity and asks it to go home.
     */
    @Override
    public void initActions() {
        buttonGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FinishShoppingActivity) Objects.requireNonNull(getActivity())).gotoHome();
            }
        });
    }

    @Override
    public void initViews() {
        activity = (FinishShoppingActivity) getActivity();
        txtNumberRequest =view.findViewById(R.id.number_request);
        // orderId comes from onCreate. If the fragment had no arguments it is null, and the label
        // shows empty text.
        txtNumberRequest.setText(orderId);
        buttonGoHome = view.findViewById(R.id.button_goto_home);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            orderId = getArguments().getString(ARG_ORDER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_finish_successful_shopping, container, false);
        initViews();
        initActions();

        return view;
    }
}
