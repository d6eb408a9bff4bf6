/*
 * Shows a list of payment types as rows of icon and text and, on tap, opens the screen that
 * manages that type. Binding stores each model's reference string as the row layout's tag, and the
 * click handler reads that tag back to choose between the credit-card and gift-card activities.
 * Each row slides in from the left the first time it appears, and rows further down take longer to
 * slide in.
 */
package br.com.fenvomex.pelverex.adapter.payments_adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.payments_credit_card.PaymentsCreditCardActivity;
import br.com.fenvomex.pelverex.activity.payments_gift_card.PaymentsGiftCardActivity;
import br.com.fenvomex.pelverex.fragment.payments.PaymentsFragment;
import br.com.fenvomex.pelverex.model.TiposPagamentoModel;

import java.util.ArrayList;
import java.util.Objects;

public class PaymentsAdapter extends RecyclerView.Adapter<PaymentsAdapter.ViewHolder> {
    private final ArrayList<TiposPagamentoModel> listCards;
    private PaymentsFragment paymentsFragment;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 counts as new.
     */
    private int lastPosition = -1;

    public PaymentsAdapter(PaymentsFragment paymentsFragment, ArrayList<TiposPagamentoModel> listCards) {
        this.paymentsFragment = paymentsFragment;
        this.listCards = listCards;
    }

    /**
     * The click listener is attached once, in the constructor, so the handler cannot rely on a
     * captured position and reads the tag written at bind time instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final FrameLayout layoutItem;
        final ImageView mImageItem;
        final TextView mTextItem;

        ViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_item);
            mImageItem = itemView.findViewById(R.id.image_item);
            mTextItem = itemView.findViewById(R.id.text_item);
            layoutItem.setOnClickListener(this);
        }

        void clearAnimation() {
            itemView.clearAnimation();
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            // The tag is only set in onBindViewHolder, so a click is expected after binding; any
            // tag other than the two known strings leaves the tap with no effect.
            String tag = layoutItem.getTag().toString();
            if(Objects.equals(tag, "credit_card")){
                intent = new Intent(paymentsFragment.getContext(), PaymentsCreditCardActivity.class);
            } else if (Objects.equals(tag, "gift_card")){
                intent = new Intent(paymentsFragment.getContext(), PaymentsGiftCardActivity.class);
            } else {
                return;
            }
            // The activity is launched through the fragment's host activity, so the fragment must
            // still be attached; requireNonNull throws if it is not.
            Objects.requireNonNull(paymentsFragment.getActivity()).startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return listCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a recycled holder is only
        // reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TiposPagamentoModel model = listCards.get(position);
        holder.layoutItem.setTag(model.getReferencia());
        holder.mImageItem.setImageResource(model.getIcone());
        holder.mTextItem.setText(model.getTexto());
        setAnimation(holder.itemView, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops a slide that is still running when the row leaves the screen, so the view does not
        // keep the old animation when it comes back.
        holder.clearAnimation();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only rows beyond the furthest one already animated slide in, so scrolling back up does
        // not replay the animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(paymentsFragment.getContext(), android.R.anim.slide_in_left);
            // The duration grows with the position: row 0 takes 300 ms and row 3 takes 1200 ms,
            // which staggers the first screenful.
            animation.setDuration((position + 1) * 300);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
