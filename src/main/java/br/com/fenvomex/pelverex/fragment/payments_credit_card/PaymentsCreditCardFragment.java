/*
 * Shows a list of stored credit cards built in code, headed by a message taken from the calling
 * intent. onCreateView finds the views, then setMessage reads the TiposPagamentoModel stored under
 * "PAGAMENTO" and shows its texto or hides the message. listPayments then fills the list with
 * three entries and passes both the list and that model to PaymentsCreditCardAdapter. setMessage
 * must run first, or the adapter receives a null model. The card display text travels in Item's
 * generic fields.
 */
package br.com.fenvomex.pelverex.fragment.payments_credit_card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.pelverex.model.order.Item;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.adapter.payments_credit_card_adapter.PaymentsCreditCardAdapter;
import br.com.fenvomex.pelverex.model.TiposPagamentoModel;

import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("ValidFragment")
public class PaymentsCreditCardFragment extends Fragment {

    private ProgressBar mLoading;
    private RecyclerView recyclerViewPayments;
    private TextView txtMessage;

    private ArrayList<Item> listPayments;
    private TiposPagamentoModel tiposPagamentoModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so listPayments always finds a list here.
        listPayments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_payments_credit_card, container, false);

        txtMessage = root.findViewById(R.id.msg_payments_credit_card);
        mLoading = root.findViewById(R.id.loading_payments);
        recyclerViewPayments = root.findViewById(R.id.recyclerview);
        recyclerViewPayments.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewPayments.setHasFixedSize(true);

        setMessage();
        listPayments();
        return root;
    }

    private void listPayments() {

        // Clearing keeps the list at three entries if the view is created again.
        listPayments.clear();

        Item creditCardOne = new Item();
        creditCardOne.setId(1L);
        creditCardOne.setDescription("Ana Pereira Costa");
        creditCardOne.setName("4999631********16132");
        creditCardOne.setImage("03/23");

        Item creditCardTwo = new Item();
        // All three entries carry id 1, so the id does not tell them apart; only the position and
        // the strings differ.
        creditCardTwo.setId(1L);
        creditCardTwo.setDescription("Ana Pereira Costa");
        creditCardTwo.setName("1994431********17732");
        creditCardTwo.setImage("02/24");

        Item creditCardThree = new Item();
        creditCardThree.setId(1L);
        creditCardThree.setDescription("Ana Pereira Costa");
        creditCardThree.setName("9995551********22132");
        creditCardThree.setImage("07/25");

        listPayments.add(creditCardOne);
        listPayments.add(creditCardTwo);
        listPayments.add(creditCardThree);

        // The adapter receives the fragment and the payment type read in setMessage along with the
        // list.
        PaymentsCreditCardAdapter adapter = new PaymentsCreditCardAdapter(this, listPayments, tiposPagamentoModel);
        recyclerViewPayments.setAdapter(adapter);
        recyclerViewPayments.setVisibility(View.VISIBLE);
        // Data is ready at once, so the list appears and the loader is hidden in the same pass.
        mLoading.setVisibility(View.GONE);
    }

    private void setMessage() {
        // requireNonNull throws if the fragment has no host activity. A missing extra yields null
        // and hides the message.
        tiposPagamentoModel = (TiposPagamentoModel) Objects.requireNonNull(getActivity()).getIntent().getSerializableExtra("PAGAMENTO");
        if(tiposPagamentoModel != null) {
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText(tiposPagamentoModel.getTexto());
        } else {
            txtMessage.setVisibility(View.GONE);
        }
    }

}
