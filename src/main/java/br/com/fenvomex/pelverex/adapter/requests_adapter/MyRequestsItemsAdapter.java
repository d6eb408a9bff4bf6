/*
 * Shows the items of one order in a nested RecyclerView, each row an image and a name. Rows come
 * from the Items list given to the constructor unless pedidoItem is set, in which case each row is
 * read from an OrderItem's Order. The image loader comes from the app's AppController. Rows slide
 * in from the bottom the first time each position is bound in increasing order.
 */
package br.com.fenvomex.pelverex.adapter.requests_adapter;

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
import br.com.fenvomex.pelverex.fragment.requests.RequestsFragment;
import br.com.fenvomex.pelverex.model.objects_response.cart.Items;

import java.util.List;
import java.util.Objects;

public class MyRequestsItemsAdapter extends RecyclerView.Adapter<MyRequestsItemsAdapter.ViewHolder> {


    private List<OrderItem> pedidoItem;
    private List<Items> items;

    private Context context;

    private AppController app;

    private RequestsFragment requestsFragment;
    private int lastPosition = -1;

    /**
     * requireNonNull makes construction fail at once if the fragment has no activity, since the
     * image loader is reached through that activity's application.
     */
    public MyRequestsItemsAdapter(Context context, List<Items> items, RequestsFragment requestsFragment) {
        this.context = context;
        this.items = items;
        this.requestsFragment = requestsFragment;
        this.app = (AppController) Objects.requireNonNull(this.requestsFragment.getActivity()).getApplication();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Só anima itens em posições ainda não animadas.
        if (position > lastPosition) {

            Animation animation = AnimationUtils.loadAnimation(requestsFragment.getContext(),
                    R.anim.slide_in_bottom);
            // Each position takes 400 ms more than the one before: position 0 takes 400 ms and
            // position 2 takes 1200 ms.
            animation.setDuration((position + 1) * 400);

            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list that onBindViewHolder reads, so both check pedidoItem
        // first.
        if (pedidoItem != null) {
            return pedidoItem.size();
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(final MyRequestsItemsAdapter.ViewHolder holder, int position) {
        Items item = null;
        Order order = null;

        if (pedidoItem != null) {
            order = pedidoItem.get(position).getOrder();
        } else {
            item = items.get(position);
        }

        // Only one of item and order is set above, so a non-null item means the Items path. The
        // thumb path is appended to a fixed host; a placeholder shows while the image loads and
        // another image shows on error.
        if (item != null) {
            app.getPicasso().load("https://www.shop.example" + item.getPrimaryThumbImageURL())
                    .placeholder(R.drawable.armazem_logo_pb)
                    .error(R.drawable.armazem_logo)
                    .into(holder.imageItem);
            holder.textItem.setText(item.getDisplayName());
        } else {
            // On the OrderItem path the image comes from order.getAddress(), and requireNonNull
            // fails the bind if the OrderItem has no order.
            app.getPicasso()
                    .load(Objects.requireNonNull(order).getAddress())
                    .placeholder(R.drawable.armazem_logo_pb)
                    .error(R.drawable.armazem_logo)
                    .into(holder.imageItem);
            holder.textItem.setText(String.valueOf(order.getName()));
        }

        // Aqui definimos a animação do item
        setAnimation(holder.itemView, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // An adapter with a fragment inflates the row layout that has a status area; without one
        // it uses the plain row layout.
        if (requestsFragment != null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_request_item_with_status, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_request_item, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        holder.clearAnimation();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageItem;
        TextView textItem;

        public ViewHolder(View itemView) {
            super(itemView);
            imageItem = itemView.findViewById(R.id.image_item);
            textItem = itemView.findViewById(R.id.text_item);
        }

        public void clearAnimation() {
            itemView.clearAnimation();
        }

    }
}
