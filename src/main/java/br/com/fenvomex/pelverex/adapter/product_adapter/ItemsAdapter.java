/*
 * Shows purchase items as an image and a label on several checkout and payment screens. Each
 * constructor takes one screen's fragment and either cart items or order items, and whichever list
 * was given decides both the row count and how a row is bound. Cart items load a thumbnail from
 * the store site and show the display name, while order items load an image from the order's
 * address field and show the order's name. Images go through the application's shared Picasso
 * instance, and rows slide up from the bottom only on the payment-choice screen.
 */
package br.com.fenvomex.pelverex.adapter.product_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.pelverex.model.order.Order;
import br.com.pelverex.model.order.OrderItem;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.app.AppController;
import br.com.fenvomex.pelverex.fragment.finish_shopping.FinishShoppingChoicePaymentFragment;
import br.com.fenvomex.pelverex.fragment.finish_shopping.FinishShoppingCodeSecurityCreditCardFragment;
import br.com.fenvomex.pelverex.fragment.finish_shopping.FinishShoppingGiftCardFragment;
import br.com.fenvomex.pelverex.fragment.finish_shopping.FinishShoppingGiftCardValueFragment;
import br.com.fenvomex.pelverex.fragment.payments_credit_card.PaymentsCodeSecurityCreditCardFragment;
import br.com.fenvomex.pelverex.model.objects_response.cart.Items;

import java.util.List;
import java.util.Objects;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {
    private Context context;
    private List<Items>  items;
    /**
     * Set only by the two gift-card constructors; a non-null value switches binding to order mode.
     */
    private List<OrderItem> pedidoItem;
    private FinishShoppingGiftCardFragment finishShoppingGiftCardFragment;
    private FinishShoppingGiftCardValueFragment finishShoppingGiftCardValueFragment;
    private FinishShoppingChoicePaymentFragment finishShoppingChoicePaymentFragment;
    private FinishShoppingCodeSecurityCreditCardFragment finishShoppingCodeSecurityCreditCardFragment;
    private PaymentsCodeSecurityCreditCardFragment paymentsCodeSecurityCreditCardFragment;
    private int lastPosition = -1;
    /**
     * The application object that provides the shared Picasso loader; each constructor reads it
     * from the fragment's activity, so the fragment must be attached or requireNonNull throws.
     */
    private AppController app;

    public ItemsAdapter(Context context, List<Items> items, FinishShoppingChoicePaymentFragment finishShoppingChoicePaymentFragment) {
        this.context = context;
        this.items = items;
        this.finishShoppingChoicePaymentFragment = finishShoppingChoicePaymentFragment;
        app = (AppController) Objects.requireNonNull(finishShoppingChoicePaymentFragment.getActivity()).getApplication();
    }

    public ItemsAdapter(Context context, List<Items> items, FinishShoppingCodeSecurityCreditCardFragment finishShoppingCodeSecurityCreditCardFragment) {
        this.context = context;
        this.items = items;
        this.finishShoppingCodeSecurityCreditCardFragment = finishShoppingCodeSecurityCreditCardFragment;
        app = (AppController) Objects.requireNonNull(finishShoppingCodeSecurityCreditCardFragment.getActivity()).getApplication();
    }

    public ItemsAdapter(Context context, List<OrderItem> pedidoItem, FinishShoppingGiftCardFragment finishShoppingGiftCardFragment) {
        this.context = context;
        this.pedidoItem = pedidoItem;
        this.finishShoppingGiftCardFragment = finishShoppingGiftCardFragment;
        app = (AppController) Objects.requireNonNull(finishShoppingGiftCardFragment.getActivity()).getApplication();
    }

    public ItemsAdapter(Context context, List<OrderItem> pedidoItem, FinishShoppingGiftCardValueFragment finishShoppingGiftCardValueFragment) {
        this.context = context;
        this.pedidoItem = pedidoItem;
        this.finishShoppingGiftCardValueFragment = finishShoppingGiftCardValueFragment;
        app = (AppController) Objects.requireNonNull(finishShoppingGiftCardValueFragment.getActivity()).getApplication();
    }

    public ItemsAdapter(Context context, List<Items> items, PaymentsCodeSecurityCreditCardFragment paymentsCodeSecurityCreditCardFragment) {
        this.context = context;
        this.items = items;
        this.paymentsCodeSecurityCreditCardFragment = paymentsCodeSecurityCreditCardFragment;
        app = (AppController) Objects.requireNonNull(paymentsCodeSecurityCreditCardFragment.getActivity()).getApplication();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageItem;
        TextView textItem;

        public ViewHolder(View view) {
            super(view);
            imageItem = view.findViewById(R.id.image_item);
            textItem = view.findViewById(R.id.text_item);
        }

        public void clearAnimation()
        {
            itemView.clearAnimation();
        }

    }

    @Override
    public int getItemCount() {
        // Order mode takes priority whenever pedidoItem is set; otherwise the cart list gives the
        // count.
        return (pedidoItem != null ? pedidoItem : items).size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Items item = null;
        Order order = null;

        // Exactly one of item and order ends up non-null, and that choice drives the branch below.
        if (pedidoItem != null) {
            order = pedidoItem.get(position).getOrder();
        } else {
            item = items.get(position);
        }

        if (item != null) {
            // The thumbnail value is appended to the store host as a path; the logo is shown while
            // the image loads and also if loading fails.
            app.getPicasso()
                    .load("https://www.loja.example" + item.getPrimaryThumbImageURL())
                    .placeholder(R.drawable.armazem_logo_pb)
                    .error(R.drawable.armazem_logo_pb)
                    .into(holder.imageItem);
            holder.textItem.setText(item.getDisplayName());
        } else {
            app.getPicasso()
                    .load(Objects.requireNonNull(order).getAddress())
                    .placeholder(R.drawable.armazem_logo_pb)
                    .error(R.drawable.armazem_logo_pb)
                    .into(holder.imageItem);
            holder.textItem.setText(String.valueOf(order.getName()));
        }
        setAnimation(holder.itemView, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every screen shares one row layout, so viewType is not consulted.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_request_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Clears any slide still running on a row that leaves the screen before its view is
        // reused.
        holder.clearAnimation();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Rows animate only when the adapter was built for the payment-choice screen, so the other
        // screens show rows without motion; lastPosition stops the animation from replaying on
        // scroll-back.
        if (position > lastPosition && finishShoppingChoicePaymentFragment != null) {
            Animation animation = AnimationUtils.loadAnimation(finishShoppingChoicePaymentFragment.getContext(), R.anim.slide_in_bottom);
            // The duration is staggered at 400 ms per row: row 0 slides over 400 ms and row 2 over
            // 1200 ms.
            animation.setDuration((position + 1) * 400);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
