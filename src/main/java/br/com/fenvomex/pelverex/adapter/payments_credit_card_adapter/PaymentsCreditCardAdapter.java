/*
 * Lists saved cards with a name, a description and a third text field, and gives each row a delete
 * button. Deleting removes the card from the caller's list, tells the RecyclerView which rows
 * moved, and asks the host activity to show an empty message once the last card is gone. When a
 * payment-type model is supplied, tapping a row writes the chosen card into that model and hands
 * it back to the activity to continue checkout; without one, rows only support deletion. Rows use
 * the same first-appearance slide-in as the payment-type list.
 */
package br.com.fenvomex.pelverex.adapter.payments_credit_card_adapter;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.pelverex.model.order.Item;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.payments_credit_card.PaymentsCreditCardActivity;
import br.com.fenvomex.pelverex.fragment.payments_credit_card.PaymentsCreditCardFragment;
import br.com.fenvomex.pelverex.model.TiposPagamentoModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PaymentsCreditCardAdapter extends RecyclerView.Adapter<PaymentsCreditCardAdapter.ViewHolder> {
    /**
     * Backed by the caller's list; deleteItem removes entries from it directly, so the caller sees
     * the removals too.
     */
    private List<Item> listCards;
    private boolean deleteConfirmed;
    private PaymentsCreditCardFragment paymentsCreditCardFragment;
    private PaymentsCreditCardActivity paymentsCreditCardActivity;
    private TiposPagamentoModel tiposPagamentoModel;
    private int lastPosition = -1;
    private ArrayList<Integer> listPos;
    private RecyclerView mRecyclerView;
    /**
     * Time of the last accepted delete, in elapsedRealtime milliseconds; the starting value of 0
     * lets the first delete through.
     */
    private long mLastClickTime = 0;
    private DecimalFormat decimalFormat;

    public PaymentsCreditCardAdapter(PaymentsCreditCardFragment paymentsCreditCardFragment, List<Item> listCards, TiposPagamentoModel tiposPagamentoModel) {
        // The activity is captured once, here, so the fragment must already be attached when the
        // adapter is built, and its activity must be a PaymentsCreditCardActivity or the cast
        // throws.
        paymentsCreditCardActivity = (PaymentsCreditCardActivity) paymentsCreditCardFragment.getActivity();
        this.paymentsCreditCardFragment = paymentsCreditCardFragment;
        this.listCards = listCards;
        this.tiposPagamentoModel = tiposPagamentoModel;
        listPos = new ArrayList<>();
        deleteConfirmed = false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageItem;
        private TextView mText1;
        private TextView mText2;
        private TextView mText3;
        private ImageButton mButtonDelete;

        public ViewHolder(View view) {
            super(view);
            mImageItem = view.findViewById(R.id.image_item);
            mText1 = view.findViewById(R.id.text_1_item);
            mText2 = view.findViewById(R.id.text_2_item);
            mText3 = view.findViewById(R.id.text_3_item);
            mButtonDelete = view.findViewById(R.id.button_delete_payment);
        }

        public void clearAnimation() {
            itemView.clearAnimation();
        }

    }

    @Override
    public int getItemCount() {
        return listCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final for the row listener below, which keeps the card bound at this moment,
        // while the delete listener looks up the current position when it fires.
        final Item card = listCards.get(position);
        holder.mText2.setText(card.getName());
        holder.mText1.setText(card.getDescription());
        holder.mText3.setText(card.getImage());

        setAnimation(holder.itemView, position);

        // Adiciona acao ao botao de deletar
        holder.mButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position: rows shift as cards are removed.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    deleteItem(current);
                }
            }
        });

        // Quando selecionar o item devolve o cartao para a finalizacao da compra
        if (tiposPagamentoModel != null) {
            // Set only when a model was supplied; the same model instance is filled in and
            // returned on every tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Overwrites any card stored by an earlier tap before the model is passed
                    // back.
                    tiposPagamentoModel.setCartaoJson(card);
                    paymentsCreditCardActivity
                            .returnToFinishShoppingActivity(tiposPagamentoModel);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(Objects.requireNonNull(parent).getContext())
                .inflate(R.layout.item_payment_credit_card, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        holder.clearAnimation();
    }

    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            // Same staggering as the payment-type list: row 2 slides in over 900 ms, and rows
            // already animated stay still when scrolled back to.
            Animation animation = AnimationUtils.loadAnimation(paymentsCreditCardFragment.getContext(), android.R.anim.slide_in_left);
            animation.setDuration((position + 1) * 300);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public void deleteItem(int position) {
        // Ignora cliques repetidos em menos de um segundo
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The position must lie within the list; the delete button passes the holder's adapter
        // position, already checked against NO_POSITION.
        listCards.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position onward.
        notifyItemRangeChanged(position, listCards.size());
        // Checked after the notifications, so the empty message appears once the final removal has
        // been announced.
        if (listCards.isEmpty()) {
            paymentsCreditCardActivity.setMessageEmptyList();
        }
    }

}
