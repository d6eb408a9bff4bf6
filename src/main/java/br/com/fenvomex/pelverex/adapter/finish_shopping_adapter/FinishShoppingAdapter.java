/*
 * Shows the items of a cart as cards in a RecyclerView, each with an image, name, quantity, a
 * pt-BR formatted price and a stock message. The stateCards value given to the constructor picks
 * how stock is shown. A value of 0 asks the product service for each item asynchronously and
 * animates the cards, 1 shows a checking placeholder, and any other value reads the stock status
 * already held by each item. Every path that shows the error-coloured message also calls
 * IItemNoStock.onBlockShop, while success paths only update the text. The context is captured in
 * onCreateViewHolder, so binding depends on RecyclerView having created a holder first.
 */
package br.com.fenvomex.pelverex.adapter.finish_shopping_adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.api.ApiProduct;
import br.com.fenvomex.pelverex.interfaces.IItemNoStock;
import br.com.fenvomex.pelverex.model.objects_response.cart.Items;
import br.com.fenvomex.pelverex.model.protuct.Produto;
import br.com.fenvomex.pelverex.service.ClientService;
import br.com.fenvomex.pelverex.util.Fonts;

import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinishShoppingAdapter extends RecyclerView.Adapter<FinishShoppingAdapter.ViewHolder> {
    private List<Items> items;
    private Context context;

    /**
     * Highest position animated so far; starting at -1 lets position 0 qualify on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Fixed for the adapter's lifetime and read on every bind; it also gates the slide-in, which
     * runs only for 0.
     */
    private int stateCards;

    private IItemNoStock iItemNoStock;

    private final DecimalFormat decimalFormat;

    public FinishShoppingAdapter(IItemNoStock iItemNoStock, List<Items> items, int stateCards) {
        this.iItemNoStock = iItemNoStock;
        this.items = items;
        this.stateCards = stateCards;
        Locale locale = new Locale("pt","BR");
        // Groups with '.' and separates decimals with ',' under the pt-BR symbols, always with two
        // decimals: 1299.9 becomes "1.299,90" and 0.5 becomes "0,50".
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(locale));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView keeps a
        // separate holder pool per position instead of sharing holders between rows.
        return position;
    }

    @Override
    public FinishShoppingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because onBindViewHolder and setAnimation use it for fonts, Picasso and
        // animation loading.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_finish_shopping, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //fields
        final ImageView mCardShopImage;
        final TextView mCardShopName;
        final TextView mCardShopPrice;
        final TextView mCardShopAmount;
        final TextView mCardShopMsgStock;

        ViewHolder(View view) {
            super(view);
            mCardShopImage = view.findViewById(R.id.shopping_image);
            mCardShopName = view.findViewById(R.id.shopping_title);
            mCardShopPrice = view.findViewById(R.id.shopping_price);
            mCardShopAmount = view.findViewById(R.id.shopping_amount);
            mCardShopMsgStock = view.findViewById(R.id.msg_quantity_stock);
        }

        void clearAnimation() {
            itemView.clearAnimation();
        }
    }

    /**
     * Builds a new client on each call and fetches the product asynchronously, so the callback
     * writes into the given TextView later. A 200 reply maps the delivery and store flags to one
     * of three success texts, or to the sold-out error when both are false. A 400 or 500 reply, or
     * a network failure, gives the no-information error, and any other status leaves the message
     * unchanged.
     */
    private void getProduct(String idProdut, final TextView msg){
        ApiProduct apiProduct = new ClientService().start("https://wt.shop.example/").create(ApiProduct.class);
        Call<JsonObject> call;
        call = apiProduct.get(idProdut);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.code() == 200){
                    Produto produto = new Gson().fromJson(response.body(), Produto.class);

                    if(produto.isDisponivelEntrega() && produto.isDisponivelLoja()){
                        successStock(msg, "Disponível para entrega e em loja");
                    }else if(!produto.isDisponivelEntrega() && produto.isDisponivelLoja()){
                        successStock(msg, "Disponível apenas em loja");
                    }else if(produto.isDisponivelEntrega() && !produto.isDisponivelLoja()){
                        successStock(msg,"Disponível apenas para entrega");
                    }else{
                        errorStock(msg,"Produto esgotado!");
                    }

                } else if(response.code() == 400 || response.code() == 500) {
                    errorStock(msg,"Sem informação");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                errorStock(msg,"Sem informação");
            }
        });
    }

    /**
     * Shows the message in the success colour and does not notify IItemNoStock.
     */
    void successStock(TextView msg, String message){
        msg.setVisibility(View.VISIBLE);
        msg.setTextColor(Color.parseColor("#1BA416"));
        msg.setText(message);
    }

    /**
     * Notifies the listener as well as colouring the text, so onBlockShop can be called once for
     * each failing item and again on every rebind.
     */
    void errorStock(TextView msg, String message){
        msg.setVisibility(View.VISIBLE);
        msg.setTextColor(Color.parseColor("#B80000"));
        msg.setText(message);
        iItemNoStock.onBlockShop();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Items item = items.get(position);

        holder.mCardShopAmount.setTypeface(Fonts.getRegular(context.getAssets()));
        holder.mCardShopPrice.setTypeface(Fonts.getRegular(context.getAssets()));

        // The item's thumbnail path is appended to the shop host; the logo drawable covers both
        // the loading state and a failed load.
        Picasso.with(context).load("https://www.shop.example" + item.getPrimaryThumbImageURL())
                .placeholder(R.drawable.armazem_logo_pb)
                .error(R.drawable.armazem_logo_pb)
                .into(holder.mCardShopImage);

        holder.mCardShopName.setText(item.getDisplayName());
        holder.mCardShopAmount.setText(String.valueOf(item.getQuantity()));
        // A sale price of exactly 0 is treated as no sale, so the list price is shown instead:
        // with sale 0 and list 49.9 the row displays "49,90".
        if (item.getSalePrice() == 0){
            holder.mCardShopPrice.setText(decimalFormat.format(item.getListPrice()));
        }else {
            holder.mCardShopPrice.setText(decimalFormat.format(item.getSalePrice()));
        }
        //STATUS STOCK
        if(stateCards == 0){
            getProduct(item.getProductId(), holder.mCardShopMsgStock);
        }else if(stateCards == 1) {
            // This mode changes only text and colour, not visibility, so the placeholder appears
            // only if the layout already shows the view.
            holder.mCardShopMsgStock.setText("Verificando estoque...");
            holder.mCardShopMsgStock.setTextColor(Color.parseColor("#707070"));
        }else{
            // A null stock status leaves the message as the layout defines it. Items marked for
            // shipping are judged by status alone. Other items also need stock quantity to be at
            // least the ordered quantity: stock 2 with quantity 3 shows insufficient stock and
            // blocks, while 3 and 3 passes.
            if(item.getStockStatus() != null){
                if (item.isShipping()) {
                    if (item.getStockStatus().equals("IN_STOCK")) {
                        holder.mCardShopMsgStock.setVisibility(View.VISIBLE);
                        holder.mCardShopMsgStock.setTextColor(Color.parseColor("#1BA416"));
                        holder.mCardShopMsgStock.setText("Produto disponível");
                    } else{
                        holder.mCardShopMsgStock.setVisibility(View.VISIBLE);
                        holder.mCardShopMsgStock.setTextColor(Color.parseColor("#B80000"));
                        holder.mCardShopMsgStock.setText("Produto esgotado!");
                        iItemNoStock.onBlockShop();
                    }
                }else{
                    if (item.getStockStatus().equals("IN_STOCK")) {
                        if((item.getQuantityStock() < item.getQuantity())){
                            holder.mCardShopMsgStock.setVisibility(View.VISIBLE);
                            holder.mCardShopMsgStock.setTextColor(Color.parseColor("#B80000"));
                            holder.mCardShopMsgStock.setText("Estoque insuficiente");
                            iItemNoStock.onBlockShop();
                        }else{
                            holder.mCardShopMsgStock.setVisibility(View.VISIBLE);
                            holder.mCardShopMsgStock.setTextColor(Color.parseColor("#1BA416"));
                            holder.mCardShopMsgStock.setText("Produto disponível");
                        }
                    } else{
                        holder.mCardShopMsgStock.setVisibility(View.VISIBLE);
                        holder.mCardShopMsgStock.setTextColor(Color.parseColor("#B80000"));
                        holder.mCardShopMsgStock.setText("Produto esgotado!");
                        iItemNoStock.onBlockShop();
                    }
                }
            }
        }

        if(stateCards == 0){
            setAnimation(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Cancels an unfinished slide-in when the row leaves the window.
        holder.clearAnimation();
    }

    /**
     * Because lastPosition only increases, scrolling back to earlier rows does not replay the
     * slide.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            // Later rows slide more slowly: position 0 takes 300 ms and position 2 takes 900 ms.
            animation.setDuration((position + 1) * 300);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

}
