/*
 * Shows product search results in a RecyclerView list that only grows. setList appends rows, and
 * each bind loads the image, sets the name and click handlers, then starts a network request for
 * that product's details to fill the offer, price and instalment views. Each row is matched to its
 * request through the item id tagged on the instalment view, so a reply for a product that a
 * recycled row no longer shows is dropped. Prices use Brazilian separators, and a row fades in
 * only when bound at a position past the highest one animated so far. Clicking a row hands its id
 * to the ItemClick listener.
 */
package br.com.fenvomex.pelverex.adapter.product_adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.api.ApiProduct;
import br.com.fenvomex.pelverex.app.AppController;
import br.com.fenvomex.pelverex.interfaces.ItemClick;
import br.com.fenvomex.pelverex.model.protuct.Items;
import br.com.fenvomex.pelverex.model.protuct.Produto;
import br.com.fenvomex.pelverex.service.ClientService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchProductAdapter extends RecyclerView.Adapter<SearchProductAdapter.ViewHolder> {

    private AppController app;
    /**
     * Total row count after the latest setList; setList uses it with the batch size to find the
     * index where the appended rows start.
     */
    private int COUNT = 0;
    private ItemClick itemClick;
    private List<Items> items = new ArrayList<>();

    private Locale brasil = new Locale("pt", "BR");
    /**
     * Brazilian symbols give "." for grouping and "," for decimals, so 1234.5 formats as
     * "1.234,50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(brasil));

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public SearchProductAdapter(AppController app, ItemClick itemClick) {
        this.app = app;
        this.itemClick = itemClick;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mProductImage;
        TextView mProductName;
        TextView mProductOffer;
        TextView mProductPriceList;
        TextView mProductPriceSale;
        TextView mProductParcel;
        CardView mCardView;
        TextView mOf;
        ImageView mFav;

        public ViewHolder(View itemView) {
            super(itemView);

            mProductImage = itemView.findViewById(R.id.product_image_item);
            mProductName = itemView.findViewById(R.id.product_name_item);
            mProductOffer = itemView.findViewById(R.id.product_offer);
            mProductPriceSale = itemView.findViewById(R.id.product_value_item);
            mProductParcel = itemView.findViewById(R.id.product_value_parcel);
            mProductPriceList = itemView.findViewById(R.id.product_previous_value);
            mCardView = itemView.findViewById(R.id.card_product);
            mOf = itemView.findViewById(R.id.of);
            mFav = itemView.findViewById(R.id.fav);
        }

        public void clearAnimation() {
            itemView.clearAnimation();
        }
    }

    /**
     * Every successful response writes this field and reads it back within the same callback, so
     * it only ever holds the most recently parsed product.
     */
    private Produto product;

    private void getParcels(final String itemId, final TextView offer, final TextView of, final TextView productPriceList, final TextView productPriceSale,
                            final TextView productParcels) {

        // The callback writes into the views passed in here, while productParcels is tagged with
        // itemId (the row still shows this product). A failed call leaves them as they are.
        new ClientService().start("https://wt.store.example/").create(ApiProduct.class).get(itemId).enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A recycled row is retagged with its new item id on rebind, so a reply whose id
                // no longer matches belongs to a product the row has moved away from and must not
                // overwrite it.
                if (!itemId.equals(productParcels.getTag())) {
                    return;
                }

                // Only 200 and 500 change the row; any other status code leaves it as it was.
                if (response.code() == 200) {
                    Gson gson = new Gson();

                    product = gson.fromJson(response.body(), Produto.class);

                    // The product counts as available if it can be delivered or is available in
                    // store; otherwise the prices are hidden and the out-of-stock text is shown in
                    // red.
                    if (product.isDisponivelEntrega() || product.isDisponivelLoja()) {
                        offer.setText(product.getDesconto() + "% OFF ");

                        double oldPrice = 0;
                        double price = 0;

                        String formatOldPrice;
                        String formatPrice;

                        if (product.getPrecoPor() != 0)
                            price = product.getPrecoPor();

                        if (product.getPrecoDe() != 0)
                            oldPrice = product.getPrecoDe();

                        // With no sale price (precoPor 0), the list field shows zero and the list
                        // price moves into the sale field. precoDe 199.9 gives "R$ 0,00" and "R$
                        // 199,90". With precoPor 149.9 added, the fields show "R$ 199,90" and "R$
                        // 149,90".
                        if (price == 0) {
                            formatOldPrice = "R$ " + decimalFormat.format(0);
                            formatPrice = "R$ " + decimalFormat.format(oldPrice);
                        } else {
                            formatOldPrice = "R$ " + decimalFormat.format(oldPrice);
                            formatPrice = "R$ " + decimalFormat.format(price);
                        }

                        // The available path sets visibility and colour back explicitly because a
                        // recycled row may still be in the hidden, red out-of-stock state.
                        of.setVisibility(View.VISIBLE);
                        productPriceList.setVisibility(View.VISIBLE);
                        productPriceSale.setVisibility(View.VISIBLE);
                        productParcels.setTextColor(app.getResources().getColor(R.color.black));

                        productPriceList.setText(formatOldPrice);
                        productPriceSale.setText(formatPrice);
                        // Keeps the instalment text after its first ten characters (none of a shorter
                        // or absent text) and removes the card-interest phrase.
                        String parcelamento = product.getTextoParcelamento() != null ? product.getTextoParcelamento() : "";
                        productParcels.setText(parcelamento.substring(Math.min(10, parcelamento.length())).replace("sem juros no cartão de crédito", ""));
                    } else {
                        of.setVisibility(View.INVISIBLE);
                        productPriceList.setVisibility(View.INVISIBLE);
                        productPriceSale.setVisibility(View.INVISIBLE);

                        productParcels.setTextColor(app.getResources().getColor(R.color.red_medium));

                        productParcels.setText(app.getResources().getString(R.string.produto_esgotado));
                    }
                } else if (response.code() == 500) {
                    productParcels.setTextColor(app.getResources().getColor(R.color.red_medium));

                    productParcels.setText(app.getResources().getString(R.string.error_parcels));
                }
            }
        });
    }

    /**
     * Scrolling back up to a position at or below lastPosition does not replay the fade.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(app, android.R.anim.fade_in));

            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Items item = items.get(position);

        // The item's image path is appended to the site root; Picasso shows the logo while loading
        // and also when loading fails.
        String url = "https://www.store.example" + item.getPrimarySourceImageURL();

        app.getPicasso().load(url).placeholder(R.drawable.armazem_logo_pb).error(R.drawable.armazem_logo_pb).into(holder.mProductImage);

        holder.mProductName.setText(item.getDisplayName());

        // The tag has to be set before getParcels runs, because its callback compares against it
        // to decide whether the reply still applies.
        holder.mProductParcel.setTag(item.getId());
        // A new request is started on every bind, so rebinding the same row fetches the product
        // again.
        getParcels(item.getId(), holder.mProductOffer, holder.mOf, holder.mProductPriceList, holder.mProductPriceSale, holder.mProductParcel);

        holder.mFav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row's own icon keeps its state; each click flips it and sets the icon to
                // match.
                if (holder.mFav.isSelected()) {
                    holder.mFav.setSelected(false);
                    holder.mFav.setImageDrawable(app.getResources().getDrawable(R.drawable.ic_new_favorite));
                } else {
                    holder.mFav.setSelected(true);
                    holder.mFav.setImageDrawable(app.getResources().getDrawable(R.drawable.ic_new_favorite_selected));
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener captures the item from this bind, so the click reports the product
                // the row showed when it was bound.
                itemClick.onItemClick(item.getId());
            }
        });

        setAnimation(holder.itemView, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_search, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stops a running fade when the row leaves the window, so a recycled view does not appear
        // mid-animation.
        holder.clearAnimation();
    }

    public void setList(List<Items> items) {

        // New results are appended and existing rows are kept.
        this.items.addAll(items);

        COUNT = this.items.size();

        // Notifications go out only when the total exceeds ten. For example, with 10 existing rows
        // and 5 new ones, COUNT is 15 and the loop covers indices 10 to 14.
        if (this.items.size() > 10) {
            for (int i = COUNT - items.size(); i < this.items.size(); i++) {
                notifyItemInserted(i);
                notifyItemChanged(i);
                notifyItemRangeChanged(i, COUNT);
            }
        }
    }
}
