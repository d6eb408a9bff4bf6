/*
 * Shows a fixed menu of two payment options in a vertical RecyclerView. onCreateView inflates the
 * layout, finds the progress bar and list, sets a linear layout manager and then calls
 * listPayments. listPayments refills the shared list with two models built in code, hands the list
 * and this fragment to PaymentsAdapter, shows the list and hides the loading indicator.
 */
package br.com.fenvomex.pelverex.fragment.payments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.adapter.payments_adapter.PaymentsAdapter;
import br.com.fenvomex.pelverex.model.TiposPagamentoModel;

import java.util.ArrayList;

public class PaymentsFragment extends Fragment {

    private ProgressBar mLoading;
    private RecyclerView recyclerViewPayments;

    private ArrayList<TiposPagamentoModel> listPayments;

    public PaymentsFragment() {
        // Required empty public constructor
        listPayments = new ArrayList<>();
    }

    public static PaymentsFragment newInstance(){

        return new PaymentsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate replaces the list made in the constructor with a new empty one, so the field is
        // never null when onCreateView runs.
        listPayments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_payments, container, false);

        mLoading = root.findViewById(R.id.loading_payments);
        recyclerViewPayments = root.findViewById(R.id.recyclerview);
        recyclerViewPayments.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewPayments.setHasFixedSize(true);

        // This must follow the findViewById calls, because listPayments sets the adapter and
        // visibility on those views.
        listPayments();
        return root;
    }

    private void listPayments() {
        // Clearing first keeps the list at exactly two entries when the view is created again for
        // the same fragment instance.
        listPayments.clear();

        TiposPagamentoModel credit = new TiposPagamentoModel();
        credit.setId(1L);
        // The referencia string identifies the option, while texto is the label the user sees.
        credit.setReferencia("credit_card");
        credit.setIcone(R.drawable.ic_new_payments_credit_card);
        credit.setTexto("Cartão de Crédito");

        TiposPagamentoModel coupon = new TiposPagamentoModel();
        coupon.setId(2L);
        coupon.setReferencia("gift_card");
        coupon.setIcone(R.drawable.ic_new_payments_coupon);
        coupon.setTexto("Vale Compras");

        listPayments.add(credit);
        listPayments.add(coupon);

        // The adapter receives the fragment as well as the list.
        PaymentsAdapter adapter = new PaymentsAdapter(this, listPayments);
        recyclerViewPayments.setAdapter(adapter);
        recyclerViewPayments.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
    }

}
