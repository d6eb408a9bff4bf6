/*
 * Lists favourite orders as cards with an image loaded by Picasso, a description and a total
 * formatted in Brazilian Portuguese style. Tapping a card's favourite icon removes that order from
 * the backing list, notifies the RecyclerView, and asks the hosting FavoritesActivity to show its
 * empty screen once nothing is left. Rows slide in from the left the first time each position is
 * bound, and the slide is cleared when a row leaves the window.
 */
package br.com.fenvomex.pelverex.adapter.favorites_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.pelverex.model.order.Order;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.favorites.FavoritesActivity;
import br.com.fenvomex.pelverex.fragment.favorites.FavoritesFragment;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> {

    private FavoritesActivity activity;
    private List<Order> items;
    private DecimalFormat decimalFormat;
    private int lastPosition = -1;

    /**
     * The fragment must be attached to a FavoritesActivity, because its activity is cast to that
     * type here and later used for Picasso, the slide animation and the empty-list switch.
     */
    public FavoritesAdapter(final FavoritesFragment _fragment, final List<Order> _items) {
        this.activity = (FavoritesActivity) _fragment.getActivity();
        this.items = _items;

        Locale defaultLocale = new Locale("pt", "BR");
        // With pt-BR symbols the pattern groups thousands with dots and uses a comma for decimals,
        // so 1234.5 prints as 1.234,50.
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(defaultLocale));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

         TextView mCardName;
         TextView mCardPrice;
         TextView mCardCurrency;
         ImageView mCardImage;
         ImageView mCardImageFav;

        public ViewHolder(View view) {
            super(view);
            this.mCardImage = view.findViewById(R.id.card_image);
            this.mCardName = view.findViewById(R.id.card_name);
            this.mCardPrice = view.findViewById(R.id.card_price);
            this.mCardCurrency = view.findViewById(R.id.card_currency);
            this.mCardImageFav = view.findViewById(R.id.card_fav);
        }

        public void clearAnimation() {
            itemView.clearAnimation();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorites, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(final ViewHolder holder) {
        // Cancels a slide-in still running on a row that has scrolled out of the window, so it
        // does not carry on when the view is reused.
        holder.clearAnimation();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Order item = items.get(position);

        // The same logo is shown while the image loads and again if loading fails.
        Picasso.with(activity).load(item.getAddress()).placeholder(R.drawable.armazem_logo_pb).error(R.drawable.armazem_logo_pb).into(holder.mCardImage);

        holder.mCardName.setText(item.getDescription());
        holder.mCardPrice.setText(decimalFormat.format(item.getTotal()));

        this.setAnimation(holder.itemView, position);

        holder.mCardImageFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position: rows shift as items are removed.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    deleteItem(current);
                }
            }
        });
    }

    @Override
    public int getItemViewType(final int position) {
        // Every position is its own view type, so the RecyclerView only reuses a holder for the
        // position it was made for.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Removes the row, then the range change rebinds the rows from the removed index on; removing
     * index 1 of 5 leaves 4 items and rebinds from index 1 with a count of 4.
     */
    private void deleteItem(final int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());

        // Only the removal that empties the list makes the activity swap in its empty-favourites
        // fragment.
        if (items.isEmpty()) {
            activity.setFragmentEmptyFavorites();
        }
    }

    /**
     * Slides a row in from the left once per new highest position, at 300 ms per step, so position
     * 2 takes 900 ms.
     */
    private void setAnimation(final View viewToAnimate, final int position) {
        if (position > lastPosition) {
            Animation anim = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            anim.setDuration((position + 1) * 300);
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }
}
