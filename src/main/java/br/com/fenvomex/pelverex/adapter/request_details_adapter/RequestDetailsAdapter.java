/*
 * Lists the items of an order, with each row showing a thumbnail, name, quantity and a price
 * formatted with Brazilian separators. The constructor takes the host activity from the fragment
 * and uses it for image loading and fonts. The context for the slide-in animation is captured when
 * rows are inflated. Rows slide in from the left the first time they are shown, and later
 * positions take longer.
 */
package br.com.fenvomex.pelverex.adapter.request_details_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.requests.RequestsActivity;
import br.com.fenvomex.pelverex.fragment.requests.RequestsDetailsFragment;
import br.com.fenvomex.pelverex.model.objects_response.cart.Items;
import br.com.fenvomex.pelverex.util.Fonts;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class RequestDetailsAdapter extends RecyclerView.Adapter<RequestDetailsAdapter.ViewHolder> {

    private static final int ACTIVITY_REQUEST = 1;

    private Context context;
    private RequestsActivity activity;
    private RequestsDetailsFragment requestsDetailsFragment;
    private final List<Items> items;
    private final DecimalFormat decimalFormat;

    private int lastPosition = -1;

    public RequestDetailsAdapter(RequestsDetailsFragment requestsDetailsFragment, List<Items> items) {
        // The fragment's activity must be a RequestsActivity and already attached when the adapter
        // is built, because Picasso and the font assets are read through it at every bind.
        this.activity = (RequestsActivity) requestsDetailsFragment.getActivity();
        this.items = items;

        Locale locale = new Locale("pt", "BR");

        // Prices are shown without a currency prefix, so 1234.5 displays as "1.234,50".
        this.decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(locale));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mCardShopImage;
        final TextView mCardShopName;
        final TextView mCardShopPrice;
        final TextView mCardShopAmount;

        ViewHolder(View itemView) {
            super(itemView);

            mCardShopImage = itemView.findViewById(R.id.shopping_image);
            mCardShopName = itemView.findViewById(R.id.shopping_title);
            mCardShopPrice = itemView.findViewById(R.id.shopping_price);
            mCardShopAmount = itemView.findViewById(R.id.shopping_amount);
        }

        void clearAnimation() {
            itemView.clearAnimation();
        }

    }

    /**
     * Animates only positions beyond lastPosition, so rows scrolled back into view do not slide in
     * again.
     */
    private void setAnimation(View viewToAnimate, int position) {

        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);

            // The duration grows by 300 ms per position: position 0 takes 300 ms and position 3
            // takes 1200 ms.
            animation.setDuration((position + 1) * 300);

            viewToAnimate.startAnimation(animation);

            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so holders are never shared
        // between positions and onCreateViewHolder runs once for each.
        return position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final Items item = items.get(position);

        Picasso.with(activity).load("https://www.store.example" + item.getPrimaryThumbImageURL()).placeholder(R.drawable.armazem_logo_pb).error(R.drawable.armazem_logo_pb).into(holder.mCardShopImage);

        holder.mCardShopName.setText(item.getDisplayName());

        holder.mCardShopAmount.setText(String.valueOf(item.getQuantity()));
        // The regular font is applied at every bind, to both the quantity and the price.
        holder.mCardShopAmount.setTypeface(Fonts.getRegular(activity.getAssets()));

        holder.mCardShopPrice.setText(decimalFormat.format(item.getSalePrice()));
        holder.mCardShopPrice.setTypeface(Fonts.getRegular(activity.getAssets()));

        setAnimation(holder.itemView, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // setAnimation reads this context, which is already set because a holder is always created
        // before it is bound.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_request_details, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops an unfinished slide when the row leaves the window.
        holder.clearAnimation();
    }
}
