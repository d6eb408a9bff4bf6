/*
 * Shows each cart line as a RecyclerView row with name, pt-BR formatted price, quantity and
 * thumbnail, and lets the user raise or lower the quantity or delete the line. Quantity changes go
 * to the cart API as a full update request built by createObject from the adapter's item list.
 * addOne sends that list plus one extra unit line, while subOne lowers the list first and sends it
 * alone. A 200 response updates the shared item objects, rebinds the row and hands the parsed cart
 * to the fragment for totals; 401, 400 and other failures go to fragment callbacks, and deletion
 * goes to the fragment by position.
 */
package br.com.fenvomex.pelverex.adapter.cart_adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.cart.CartActivity;
import br.com.fenvomex.pelverex.api.ApiCart;
import br.com.fenvomex.pelverex.fragment.cart.CartFragment;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_common.cart.ShippingGroups;
import br.com.fenvomex.pelverex.model.objects_request.cart.CartRequest;
import br.com.fenvomex.pelverex.model.objects_request.cart.ShoppingCart;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.model.objects_response.cart.Items;
import br.com.fenvomex.pelverex.model.objects_response.cart_finishshop.ItemsSmall;
import br.com.fenvomex.pelverex.service.ClientService;
import br.com.fenvomex.pelverex.util.Fonts;
import br.com.fenvomex.pelverex.util.Functions;

import com.squareup.picasso.Picasso;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("SyntheticAccessor")
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    /**
     * Holds the row's views, looked up once per inflated layout so binding does not search the
     * hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mCardCartLayout, layoutDelete;
        ImageButton mButtonDelete, mButtonAdd, mButtonSub;
        ImageView mCardCartImage;
        TextView mCardCartName, mCardCartPrice, mCardCartCurrency, mCardCartAmount;

        public ViewHolder(View view) {
            super(view);
            mCardCartLayout = view.findViewById(R.id.card_cart_layout);
            layoutDelete = view.findViewById(R.id.bottom_wrapper);
            mCardCartImage = view.findViewById(R.id.card_cart_image_default);
            mCardCartName = view.findViewById(R.id.card_cart_name);
            mCardCartPrice = view.findViewById(R.id.card_cart_price);
            mCardCartCurrency = view.findViewById(R.id.card_cart_currency);
            mCardCartAmount = view.findViewById(R.id.card_cart_amount);
            mButtonDelete = view.findViewById(R.id.card_cart_button_delete);
            mButtonAdd = view.findViewById(R.id.card_cart_button_add);
            mButtonSub = view.findViewById(R.id.card_cart_button_subtract);
        }

        /**
         * Called from onViewDetachedFromWindow so a slide-in animation still running stops when
         * the row leaves the screen.
         */
        public void clearAnimation() {
            itemView.clearAnimation();
        }
    }

    private CartFragment cartFragment;
    /**
     * The same list reference the fragment passed in, so quantity changes made here are seen by
     * anyone else holding that list.
     */
    private List<Items> items;
    private DecimalFormat decimalFormat;
    private Gson gson = new Gson();
    /**
     * Cast from the fragment's activity at construction, so the fragment must be attached to a
     * CartActivity when the adapter is created, or the cast fails.
     */
    private CartActivity cartActivity;

    private CartResponse cartResponse;
    private TokenSingleton tokenSingleton;
    private ApiCart apiCart;
    /**
     * Highest position already animated; starting at -1 lets position 0 animate on first bind.
     */
    private int lastPosition = -1;

    public CartAdapter(CartFragment cartFragment, List<Items> items) {
        this.cartFragment = cartFragment;
        this.cartActivity = (CartActivity) cartFragment.getActivity();
        this.items = items;
        // The pt-BR symbols make the pattern use '.' for grouping and ',' for decimals, so 1234.5
        // is shown as 1.234,50.
        Locale locale = new Locale("pt", "BR");
        decimalFormat = new DecimalFormat("#,##0.00",
                new DecimalFormatSymbols(locale));
        tokenSingleton = TokenSingleton.getInstance();
        // One Retrofit service is built per adapter and used by both addOne and subOne.
        apiCart = new ClientService().start("https://www.shop.example/ccstoreui/v1/").create(ApiCart.class);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Items item = items.get(position);
        holder.mCardCartName.setText(item.getDisplayName());
        // The price text is the per-unit sale price, not multiplied by quantity.
        holder.mCardCartPrice.setText(decimalFormat.format(item.getSalePrice()));
        holder.mCardCartPrice.setTypeface(Fonts.getRegular(Objects.requireNonNull(cartFragment.getActivity()).getAssets()));
        holder.mCardCartAmount.setText(String.valueOf(item.getQuantity()));
        holder.mCardCartAmount.setTypeface(Fonts.getRegular(cartFragment.getActivity().getAssets()));
        // A quantity of one shows the delete button in place of subtract, and a higher quantity
        // shows subtract; zero or below leaves both visibilities as they were.
        if (item.getQuantity() == 1) {
            holder.mButtonDelete.setVisibility(View.VISIBLE);
            holder.mButtonSub.setVisibility(View.GONE);
        } else if (item.getQuantity() > 1) {
            holder.mButtonDelete.setVisibility(View.GONE);
            holder.mButtonSub.setVisibility(View.VISIBLE);
        }
        String url_default = "https://www.shop.example";
        // The thumbnail path from the item is appended to a fixed host; the same drawable is shown
        // while loading and on error.
        Picasso.with(cartFragment.getActivity())
                .load(url_default + item.getPrimaryThumbImageURL())
                .placeholder(R.drawable.armazem_logo_pb)
                .error(R.drawable.armazem_logo_pb)
                .into(holder.mCardCartImage);
        setAnimation(holder.itemView, position);
        holder.mButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantities 1 and 2 may be raised, so 3 is the highest reachable through this
                // button; at 3 an alert is shown instead.
                if (item.getQuantity() < 3) {
                    // Disabling the button before the request stops repeated taps from sending
                    // several increments at once; addOne turns it back on.
                    holder.mButtonAdd.setClickable(false);
                    addOne(item, position, holder);
                } else
                    cartActivity.showAlert(cartActivity, "ATENÇÃO", "Só é possível adicionar até 3 itens iguais");
            }
        });
        holder.mButtonSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subOne(item, position, holder);
            }
        });
        // LayDown mode leaves the bottom wrapper in place under the sliding surface, so opening
        // the swipe reveals layoutDelete.
        final SwipeLayout swipeLayout = holder.itemView.findViewById(R.id.swipe_card);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        // The delete button does not delete; it only opens the swipe to expose the confirm area.
        holder.mButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.open();
            }
        });
        holder.layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed on, so the fragment removes the
                // line by that index.
                cartFragment.delete(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        holder.clearAnimation();
    }

    /**
     * Add one item quantity
     */
    private synchronized void addOne(final Items itemOld, final int position, final ViewHolder holder) {
        // The request carries every current line with its present quantity plus a separate
        // one-unit line for this product; for example, a line at 2 goes out as 2 plus 1. The local
        // quantity is raised only after a 200.
        JsonObject jsonObject = createObject(items, 1, itemOld);
        // requireNonNull throws before any request is sent if no token is stored.
        apiCart.post(Objects.requireNonNull(tokenSingleton.getToken()),
                jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {
                    holder.mButtonDelete.setVisibility(View.GONE);
                    holder.mButtonSub.setVisibility(View.VISIBLE);
                    // The increment happens here rather than before the call, so a failed request
                    // leaves the displayed quantity unchanged.
                    itemOld.setQuantity(itemOld.getQuantity() + 1);
                    // Rebinding re-reads the item's quantity, refreshing the count and the
                    // delete/subtract buttons from the new value.
                    notifyItemChanged(position);
                    // The server's cart body is parsed so the fragment can show totals computed by
                    // the server.
                    cartResponse = gson.fromJson(response.body(), CartResponse.class);
                    cartFragment.setTotal(cartResponse);
                } else if (response.code() == 401) {
                    cartFragment.onSessionExpired();
                } else {
                    if (response.code() == 400) {
                        try {
                            // A 400 body is read as JSON and its message field shown; a missing
                            // body, non-JSON text or a missing message key all fall back to the
                            // generic failure callback.
                            final JSONObject jObjErrorResponse = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                            cartFragment.onErrorServer("ERRO", jObjErrorResponse.get("message").toString());
                        } catch (JSONException | IOException | NullPointerException e) {
                            e.printStackTrace();
                            cartFragment.onFailureServer();
                        }
                    } else {
                        cartFragment.onFailureServer();
                    }
                }
                // The add button stays disabled for 2000 ms after any HTTP response, whatever its
                // code, which spaces out consecutive increments.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.mButtonAdd.setClickable(true);
                    }
                }, 2000);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                cartFragment.onFailureServer();
                // On a network failure the button is re-enabled at once, with no delay.
                holder.mButtonAdd.setClickable(true);
            }
        });
    }

    /**
     * Create object to be passed to application server
     */
    private JsonObject createObject(@SuppressWarnings("SameParameterValue") List<Items> itemList, int unique, Items item) {
        // Builds the update payload from the whole list, so the server receives the full cart, not
        // a single change.
        CartRequest cartRequest = new CartRequest();
        ShoppingCart shoppingCart = new ShoppingCart();
        ShippingGroups shippingGroups = new ShippingGroups();
        br.com.fenvomex.pelverex.model.objects_request.cart.Items addedCartItem =
                new br.com.fenvomex.pelverex.model.objects_request.cart.Items();
        ItemsSmall addedShippingItem = new ItemsSmall();
        List<br.com.fenvomex.pelverex.model.objects_request.cart.Items> cartItems = new ArrayList<>();
        List<ItemsSmall> shippingItems = new ArrayList<>();
        List<ShippingGroups> listShippingGroups = new ArrayList<>();
        // Each list entry becomes one cart line and one shipping line with the same product,
        // catalog reference and quantity, kept in the same order.
        for (int i = 0; i < itemList.size(); i++) {
            br.com.fenvomex.pelverex.model.objects_request.cart.Items cartItem =
                    new br.com.fenvomex.pelverex.model.objects_request.cart.Items();
            ItemsSmall shippingItem = new ItemsSmall();

            cartItem.setProductId(itemList.get(i).getProductId());
            cartItem.setQuantity(itemList.get(i).getQuantity());
            cartItem.setAvailabilityDate(null);
            cartItem.setCatRefId(itemList.get(i).getCatRefId());
            cartItem.setExpanded(false);
            cartItem.setStockStatus(true);
            cartItem.setStockState("IN_STOCK");
            cartItem.setCommerceItemQuantity(itemList.get(i).getQuantity());
            cartItem.setSelectedOptions(new ArrayList<>());
            cartItem.setDetailedItemPriceInfo(new ArrayList<>());
            cartItem.setExternalData(new ArrayList<>());
            cartItem.setAddOnItem(false);
            cartItem.setDisplayName(itemList.get(i).getDisplayName());
            cartItem.setInvalid(false);
            cartItem.setPriceListGroupId("reais");
            shippingItem.setProductId(itemList.get(i).getProductId());
            shippingItem.setCatRefId(itemList.get(i).getCatRefId());
            shippingItem.setQuantity(itemList.get(i).getQuantity());

            cartItems.add(i, cartItem);
            shippingItems.add(i, shippingItem);
        }
        // The extra line is added only when a positive unit count and an item are given; subOne
        // passes 0 and null, so its request holds only the list lines.
        if (unique > 0 && item != null) {
            addedCartItem.setProductId(item.getProductId());
            // The extra line's quantity is the unit count alone, so with lines of [2, 1] and
            // addOne on the first, the cart lines are [2, 1, 1] with the last for the first
            // product.
            addedCartItem.setQuantity(unique);
            addedCartItem.setAvailabilityDate(null);
            addedCartItem.setCatRefId(item.getCatRefId());
            addedCartItem.setExpanded(false);
            addedCartItem.setStockStatus(true);
            addedCartItem.setStockState("IN_STOCK");
            addedCartItem.setCommerceItemQuantity(unique);
            addedCartItem.setSelectedOptions(new ArrayList<>());
            addedCartItem.setDetailedItemPriceInfo(new ArrayList<>());
            addedCartItem.setExternalData(new ArrayList<>());
            addedCartItem.setAddOnItem(false);
            // The extra line goes out with an empty display name, unlike the list lines, which
            // copy it from the item.
            addedCartItem.setDisplayName("");
            addedCartItem.setInvalid(false);
            addedCartItem.setPriceListGroupId("reais");
            addedShippingItem.setProductId(item.getProductId());
            addedShippingItem.setCatRefId(item.getCatRefId());
            addedShippingItem.setQuantity(unique);
            //Se tem passar o item
            cartItems.add(addedCartItem);
            shippingItems.add(addedShippingItem);
        }
        shoppingCart.setItems(cartItems);
        shoppingCart.setCoupons(new ArrayList<>());
        shippingGroups.setItems(shippingItems);
        // All shipping lines go into a single group with id "0".
        shippingGroups.setType("hardgoodShippingGroup");
        shippingGroups.setShippingGroupId("0");
        cartRequest.setShoppingCart(shoppingCart);
        // The request sets combineLineItems and op update, so the extra line travels as its own
        // entry beside the existing line for the same product.
        cartRequest.setCombineLineItems("yes");
        cartRequest.setPayments(new ArrayList<>());
        listShippingGroups.add(shippingGroups);
        cartRequest.setShippingGroups(listShippingGroups);
        cartRequest.setOp("update");
        // The request object is turned into a Gson JsonObject as the body Retrofit posts.
        return Functions.converterObjectToJson(cartRequest);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions past the last animated one slide in, so scrolling back to earlier rows
        // does not replay the animation.
        if (position > lastPosition) {
            final Animation animation = AnimationUtils.loadAnimation(cartFragment.getContext(), android.R.anim.slide_in_left);
            // Duration grows with position: position 0 takes 300 ms and position 2 takes 900 ms,
            // so lower rows arrive later.
            animation.setDuration((position + 1) * 300);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Sub one item quantity
     */
    private synchronized void subOne(final Items itemOld, final int position, final ViewHolder holder) {
        // Unlike addOne, the quantity is lowered in the list before the request, so createObject
        // sends the new total with no extra line. For example, 3 becomes 2 and the cart goes out
        // with this line at 2; without a 200 it goes back to 3. At quantity 1 nothing happens;
        // removal goes through the delete row instead.
        int quantity = items.get(position).getQuantity();
        if (quantity > 1) {
            items.get(position).setQuantity(quantity - 1);
            JsonObject jsonObject = createObject(items, 0, null);
            apiCart.post(Objects.requireNonNull(tokenSingleton.getToken()),
                    jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The quantity is restored before the code branches, so the 401, 400 and other
                    // failure paths all leave the item at its earlier value.
                    if (response.code() != 200) itemOld.setQuantity(itemOld.getQuantity() + 1);
                    if (response.code() == 200) {
                        // Because the request is only sent when the quantity was above one, after
                        // a 200 it is at least one, and one means delete replaces subtract.
                        if (itemOld.getQuantity() > 1) {
                            holder.mButtonDelete.setVisibility(View.GONE);
                            holder.mButtonSub.setVisibility(View.VISIBLE);
                        } else if (itemOld.getQuantity() == 1) {
                            holder.mButtonDelete.setVisibility(View.VISIBLE);
                            holder.mButtonSub.setVisibility(View.GONE);
                        }
                        // Rebinding reapplies the count and button visibility from the item's
                        // updated quantity.
                        notifyItemChanged(position);
                        cartResponse = gson.fromJson(response.body(), CartResponse.class);
                        cartFragment.setTotal(cartResponse);
                    } else if (response.code() == 401) {
                        cartFragment.onSessionExpired();
                    } else {
                        if (response.code() == 400) {
                            try {
                                final JSONObject jObjErrorResponse = new JSONObject(Objects.requireNonNull(response.errorBody()).string());
                                cartFragment.onErrorServer("ERRO", jObjErrorResponse.get("message").toString());
                            } catch (JSONException | IOException | NullPointerException e) {
                                e.printStackTrace();
                                cartFragment.onFailureServer();
                            }
                        } else {
                            cartFragment.onFailureServer();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure undoes the early decrement the same way a non-200 response
                    // does, before the failure is reported.
                    itemOld.setQuantity(itemOld.getQuantity() + 1);
                    cartFragment.onFailureServer();
                }
            });
        }
    }
}
