/*
 * Shows a department's products as cards. Each bind loads the thumbnail with Picasso and starts an
 * asynchronous price and stock request for that product on a second host. The row's price views
 * are filled in when the answer arrives. Each row stores its product id as the tag of the
 * installment TextView, so answers that arrive after the row has been recycled for another product
 * are ignored. The favorite toggle only changes the view. A tap on the card passes the product id
 * to the ItemClick callback. setList adds further pages of items to the end of the list.
 */
package br.com.fenvomex.pelverex.adapter.departaments_adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.api.ApiProduct;
import br.com.fenvomex.pelverex.interfaces.ItemClick;
import br.com.fenvomex.pelverex.model.protuct.Items;
import br.com.fenvomex.pelverex.model.protuct.Produto;
import br.com.fenvomex.pelverex.service.ClientService;

import com.squareup.picasso.Picasso;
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

@SuppressLint("SyntheticAccessor")
public class DepartamentsInternItemsAdapter extends RecyclerView.Adapter<DepartamentsInternItemsAdapter.ViewHolder> {

    private Context context;
    private List<Items> items;
    /**
     * Holds the list size after the most recent setList call.
     */
    private int COUNT = 0;
    private Locale brasil = new Locale("pt", "BR");
    /**
     * Formats with Brazilian separators. For example, 1234.5 becomes "1.234,50", and the callbacks
     * put "R$ " in front of it.
     */
    private java.text.DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(brasil));
    /**
     * Shared by all pending callbacks. Each response overwrites it, and it is read only inside the
     * callback that set it.
     */
    private Produto product;
    private ItemClick itemClick;

    public DepartamentsInternItemsAdapter(ItemClick itemClick) {
        // Starts with an empty mutable list so that setList can add to it.
        this.items = new ArrayList<>();
        this.itemClick = itemClick;
    }

    public DepartamentsInternItemsAdapter(ItemClick itemClick, List<Items> items) {
        // Keeps the caller's list itself, so later setList calls add to that same list.
        this.items = items;
        this.itemClick = itemClick;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        ImageView productFav;
        TextView productDescription;
        TextView of, productPriceList, productPriceSale, productInstallment;


        public ViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image_item);
            productDescription = itemView.findViewById(R.id.product_description_item);
            of = itemView.findViewById(R.id.of);
            productPriceList = itemView.findViewById(R.id.product_previous_value);
            productPriceSale = itemView.findViewById(R.id.product_value_item);
            productInstallment = itemView.findViewById(R.id.product_value_item_installment);
            productFav = itemView.findViewById(R.id.product_fav);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.items_departaments_intern, parent, false);
        // Saved here for Picasso and for resource lookups in onBindViewHolder and the price
        // callbacks. RecyclerView creates a holder before it binds one, so the field is set before
        // those run.
        this.context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {

        final Items item = items.get(i);

        // The item gives only a path, so the site host is put in front of it.
        String urlProduct = "https://www.pelverex.com.br" + item.getPrimaryThumbImageURL();

        Picasso.with(context).load(urlProduct)
                .placeholder(R.drawable.armazem_logo_pb)
                .error(R.drawable.armazem_logo_pb)
                .into(holder.productImage);

        holder.productDescription.setText(item.getDisplayName());

        // The row's product id: a price answer for another product, bound to this row before,
        // leaves the row alone.
        holder.productInstallment.setTag(item.getId());
        // The catch only covers failures while the request is built and queued. Errors in the
        // response are handled later, in the callback.
        try {
            getParcels(item.getId(), holder.of, holder.productPriceList, holder.productPriceSale,
                    holder.productInstallment);
        } catch (Exception e) {
            holder.productInstallment.setTextColor(context.getResources().getColor(R.color.red_medium));
            holder.productInstallment.setText(context.getString(R.string.error_parcels));
        }

        // The favorite state is kept only in the view's selected flag and its icon. Nothing is
        // written to the item or sent anywhere.
        holder.productFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.productFav.isSelected()) {
                    holder.productFav.setSelected(false);
                    holder.productFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_new_favorite));
                } else {
                    holder.productFav.setSelected(true);
                    holder.productFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_new_favorite_selected));
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick(item.getId());
            }
        });

    }

    private void getParcels(final String productCod, final TextView of, final TextView productPriceList, final TextView productPriceSale, final TextView productInstallment) {
        // A new client is built on every call, so each bound row makes its own request.
        ApiProduct apiProduct = new ClientService().start("https://wt.pelverex.com.br/").create(ApiProduct.class);
        Call<JsonObject> call = apiProduct.get(productCod);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Ignores the answer if the row now shows a different product, because its tag has
                // been replaced by a later bind.
                if (!productCod.equals(productInstallment.getTag())) {
                    return;
                }
                // Only 200 and 500 change the row. Any other code leaves the row as it was.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    product = gson.fromJson(response.body(), Produto.class);
                    // A product counts as sold out only when it can be neither delivered nor
                    // picked up in a store. In that case the price views are hidden and a red
                    // sold-out message is shown.
                    if (!product.isDisponivelEntrega() && !product.isDisponivelLoja()) {
                        of.setVisibility(View.INVISIBLE);
                        productPriceList.setVisibility(View.INVISIBLE);
                        productPriceSale.setVisibility(View.INVISIBLE);
                        productInstallment.setTextColor(context.getResources().getColor(R.color.red_medium));
                        productInstallment.setText(R.string.produto_esgotado);
                    } else {
                        double por = 0.0;
                        if (product.getPrecoPor() != 0.0) {
                            por = product.getPrecoPor();
                        }
                        double de = 0.0;
                        if (product.getPrecoDe() != 0.0) {
                            de = product.getPrecoDe();
                        }
                        String pricePrevious, priceCurrent;
                        // With no sale price, the list price is shown as the current one and the
                        // previous price shows zero. For example, de=100 and por=0 give "R$ 0,00"
                        // and "R$ 100,00", while de=120 and por=99.9 give "R$ 120,00" and "R$
                        // 99,90".
                        if (por == 0.0) {
                            pricePrevious = "R$ " + decimalFormat.format(0.0);
                            priceCurrent = "R$ " + decimalFormat.format(de);
                        } else {
                            pricePrevious = "R$ " + decimalFormat.format(de);
                            priceCurrent = "R$ " + decimalFormat.format(por);
                        }

                        // The views are made visible again and the color reset because a recycled
                        // row may have been hidden or turned red for a sold-out product.
                        of.setVisibility(View.VISIBLE);
                        productPriceList.setVisibility(View.VISIBLE);
                        productPriceSale.setVisibility(View.VISIBLE);
                        productInstallment.setTextColor(context.getResources().getColor(R.color.black));
                        productPriceList.setText(pricePrevious);
                        productPriceSale.setText(priceCurrent);

                        // Drops the first 10 characters (all of a shorter text) and the
                        // interest-free card phrase; an absent text shows none.
                        String parcelamento = product.getTextoParcelamento() != null ? product.getTextoParcelamento() : "";
                        productInstallment.setText(parcelamento.substring(Math.min(10, parcelamento.length()))
                                .replace("sem juros no cartão de crédito", ""));
                    }
                } else if (response.code() == 500) {
                    productInstallment.setTextColor(context.getResources().getColor(R.color.red_medium));
                    productInstallment.setText(context.getString(R.string.error_parcels));
                }
            }

            // A network failure leaves the row's price views as they were.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds items to the end of the current list. Notifications are sent only when the total size
     * is above 10.
     */
    public void setList(List<Items> items) {

        this.items.addAll(items);

        COUNT = this.items.size();

        if (this.items.size() > 10) {
            // The loop starts at the first added index. For example, adding 10 items to 10 gives
            // COUNT 20 and notifies indexes 10 to 19.
            for (int i = COUNT - items.size(); i < this.items.size(); i++) {
                notifyItemInserted(i);
                notifyItemChanged(i);
                notifyItemRangeChanged(i, COUNT);
            }
        }
    }
}
