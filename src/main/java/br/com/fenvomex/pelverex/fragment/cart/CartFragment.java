/*
 * Shows the shopping cart inside CartActivity and keeps it in step with the server through
 * CartService. initViews starts with a get. onSuccessServer then either shows the items and total,
 * or, when a product id came in the arguments, rebuilds the cart's items into a create request
 * with that product added at the end and posts it. Each successful post or delete is followed by a
 * fresh get, so the list and total are redrawn from the server's latest answer. A bottom sheet
 * drives checkout: its expanded state, kept in finished, decides after a timed spinner whether
 * FinishShoppingActivity opens with the current cart. Typing a full postal code runs a timed
 * freight animation that adds a freight value to the stored total.
 */
package br.com.fenvomex.pelverex.fragment.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.cart.CartActivity;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.adapter.cart_adapter.CartAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.ICartEmpty;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.SellsManSingleton;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_common.cart.ShippingGroups;
import br.com.fenvomex.pelverex.model.objects_request.cart.CartRequest;
import br.com.fenvomex.pelverex.model.objects_request.cart.Items;
import br.com.fenvomex.pelverex.model.objects_request.cart.ShoppingCart;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.model.objects_response.cart_finishshop.ItemsSmall;
import br.com.fenvomex.pelverex.service.cart.CartService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Components;
import br.com.fenvomex.pelverex.util.Fonts;
import br.com.fenvomex.pelverex.util.Functions;
import br.com.fenvomex.pelverex.util.HeightWidthAnimation;
import br.com.fenvomex.pelverex.util.MaskEditTextChangedListener;
import br.com.fenvomex.pelverex.util.Network;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the cart-empty, service-result and view-setup callback target for itself. The host
 * activity must be a CartActivity, because initViews casts to it.
 */
public class CartFragment extends BaseFragmentUtil implements ICartEmpty, IService, IViewsActions{

    TextView txtErrorCoupon;
    View view, layoutSellsMan, layoutFreightValue, loading;
    RecyclerView recyclerView;
    EditText inputCupom, inputCep;
    AppCompatButton buttonCoupom;
    CartResponse cartResponse;
    CartAdapter adapter;
    TextView mCartTotal, txtFreightValue, txtInfoFreight, nameSellsMan;
    ImageView imgSellsMan, imageLoadingCicles, imageChecked;
    ProgressBar progressBarFreight;
    View layoutExpandeble, lineButton, inputCepLayout;
    BottomSheetBehavior bottomSheetBehavior;
    RelativeLayout buttonFinishShop;
    Button buttonGoonShopping;
    String idForNewPost;
    /**
     * Set to null in onDestroy. The server callbacks check it so that a response arriving after
     * the fragment is destroyed does not touch views.
     */
    CartActivity activity;
    /**
     * Built when the fragment object is created, before any view exists, with the fragment passed
     * in as its callback target.
     */
    CartService service = new CartService(this, this);
    TokenSingleton tokenSingleton;
    /**
     * These request objects and lists are fields shared by onSuccessServer and createCart. Entries
     * added to the lists stay there across calls, so each call to createCart adds one more item
     * and one more group entry.
     */
    CartRequest cartRequest = new CartRequest();
    ShoppingCart shoppingCartRequest = new ShoppingCart();
    ShippingGroups shippingGroupsRequest = new ShippingGroups();
    Items itemRequest = new Items();
    ItemsSmall itemGroups = new ItemsSmall();
    List<Items> listItemsRequest = new ArrayList<>();
    List<ItemsSmall> listGroupsItemsRequest = new ArrayList<>();
    List<ShippingGroups> listShippingGroupsRequest = new ArrayList<>();
    /**
     * True only while the bottom sheet is fully expanded. The sheet callback writes it and the
     * delayed check in loadingProcessFinishing reads it.
     */
    boolean finished = false;
    /**
     * Cart total before freight. validateFreight uses it as the base when showing or clearing the
     * freight-inclusive total.
     */
    double sTotal = 0;
    DecimalFormat decimalFormat;

    /**
     * The id is stored under "ID" and read back in onCreate. A null id means there is no product
     * to add, and the fragment only shows the cart.
     */
    public static CartFragment newInstance(String id){
        CartFragment fragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a "create" request whose item list holds whatever is already in listItemsRequest,
     * followed by the product from idForNewPost with quantity 1. The product id is also used as
     * catRefId. The shipping group lists the same products under id "0".
     */
    private JsonObject createCart(){
            itemRequest.setProductId(idForNewPost);
            itemRequest.setQuantity(1);
            itemRequest.setAvailabilityDate(null);
            itemRequest.setCatRefId(idForNewPost);
            itemRequest.setExpanded(false);
            itemRequest.setStockStatus(true);
            itemRequest.setStockState("IN_STOCK");
            itemRequest.setCommerceItemQuantity(1);
            itemRequest.setSelectedOptions(new ArrayList<>());
            itemRequest.setDetailedItemPriceInfo(new ArrayList<>());
            itemRequest.setExternalData(new ArrayList<>());
            itemRequest.setAddOnItem(false);
            itemRequest.setDisplayName("");
            itemRequest.setInvalid(false);
            itemRequest.setPriceListGroupId("reais");

            itemGroups.setProductId(idForNewPost);
            itemGroups.setCatRefId(idForNewPost);
            itemGroups.setQuantity(1);

            // Appending here places the new product after any items that onSuccessServer copied in
            // at indexes 0..n-1. For example, with two items already in the cart, the list ends as
            // [item0, item1, newProduct].
            listItemsRequest.add(itemRequest);
            listGroupsItemsRequest.add(itemGroups);
        shoppingCartRequest.setItems(listItemsRequest);
        shoppingCartRequest.setCoupons(new ArrayList<>());
        shippingGroupsRequest.setItems(listGroupsItemsRequest);
        shippingGroupsRequest.setType("hardgoodShippingGroup");
        shippingGroupsRequest.setShippingGroupId("0");
        cartRequest.setShoppingCart(shoppingCartRequest);
        cartRequest.setCombineLineItems("yes");
        cartRequest.setPayments(new ArrayList<>());
        listShippingGroupsRequest.add(shippingGroupsRequest);
        cartRequest.setShippingGroups(listShippingGroupsRequest);
        cartRequest.setOp("create");
        return Functions.converterObjectToJson(cartRequest);
    }

    /**
     * Shows the salesperson strip only when the singleton reports an active salesperson. The photo
     * is loaded with 10dp rounded corners, and the logo drawable is shown while it loads or if
     * loading fails.
     */
    private void verifySellsManActive(){
        SellsManSingleton sellsMan = SellsManSingleton.getInstance();
        if (sellsMan.isActive()){
            layoutSellsMan.setVisibility(View.VISIBLE);
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(0)
                    .borderWidthDp(1f)
                    .cornerRadiusDp(10f)
                    .oval(false)
                    .build();
            Picasso.with(getContext())
                    .load(sellsMan.getPhoto())
                    .fit()
                    .transform(transformation)
                    .placeholder(R.drawable.armazem_logo)
                    .error(R.drawable.armazem_logo)
                    .into(imgSellsMan);
            nameSellsMan.setText(Functions.capitalize(sellsMan.getName(), true));
        }else {
            layoutSellsMan.setVisibility(View.GONE);
        }
    }

    /**
     * Animates only the width of v from startSize to endSize over 500 ms, accelerating.
     * validateFreight uses it to halve the postal-code field and later restore it.
     */
    public void animateSize(View v, int startSize, int endSize){
        HeightWidthAnimation animation = new HeightWidthAnimation(v);
        animation.animateWidth(startSize, endSize, true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(500);
        v.setAnimation(animation);
        v.startAnimation(animation);
    }

    /**
     * position indexes the items of the current cartResponse, which must already be set by a get.
     * The loading overlay stays visible until onSuccessServer, or an error callback, hides it.
     */
    public void delete(final int position){
        loading.setVisibility(View.VISIBLE);
        // Removing the last item deletes the whole cart instead of posting an empty item list. The
        // DELETE success then triggers a get.
        if (cartResponse.getShoppingCart().getItems().size() == 1){
            service.delete();
        } else {
            // The post sends the other items wrapped under "shoppingCart"; the shown cart changes
            // only with the get that follows a success.
            List<br.com.fenvomex.pelverex.model.objects_response.cart.Items> listRemaining = new ArrayList<>(cartResponse.getShoppingCart().getItems());
            listRemaining.remove(position);
            br.com.fenvomex.pelverex.model.objects_response.cart.ShoppingCart shoppingCart = new br.com.fenvomex.pelverex.model.objects_response.cart.ShoppingCart();
            shoppingCart.setItems(listRemaining);
            JsonObject json = Functions.converterObjectToJson("shoppingCart", shoppingCart);
            service.post(json);
        }
    }

    /**
     * Must run after initViews, since every listener here is attached to a view that initViews
     * looks up.
     */
    @Override
    public void initActions() {
        inputCep.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the field's full current length on every change. validateFreight reacts
                // only when the length is exactly 9 or 0.
                validateFreight(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        buttonCoupom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateCupom();
            }
        });
        buttonFinishShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without a connection. A user who is not authorized is sent to
                // LoginActivity instead of checkout.
                if (Network.hasInternet(activity)){
                    if (tokenSingleton.isAuthorized()){
                        loadingProcessFinishing();
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only these three states matter. Settling and hidden states leave finished
                // unchanged.
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        // dragging is not allowed, the sheet snaps back
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // Collapsing clears the flag, so a checkout timer that fires after a
                        // collapse closes the sheet instead of opening checkout.
                        finished = false;
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        finished = true;
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Past 10% of its travel the sheet switches to the yellow "processing" look with
                // the spinner visible. Below that it returns to the green look with the finish
                // button showing and both icons hidden.
                if (slideOffset > 0.1){
                    layoutExpandeble.setBackground(getResources().getDrawable(R.drawable.border_radius_top_yellow));
                    lineButton.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.yellowOpaque));
                    buttonFinishShop.setVisibility(View.INVISIBLE);
                    imageLoadingCicles.setVisibility(View.VISIBLE);
                    imageLoadingCicles.setImageAlpha(1000);
                } else {
                    layoutExpandeble.setBackground(getResources().getDrawable(R.drawable.border_radius_top_green));
                    lineButton.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.greenOpaque));
                    buttonFinishShop.setVisibility(View.VISIBLE);
                    imageChecked.setVisibility(View.INVISIBLE);
                    imageLoadingCicles.setVisibility(View.INVISIBLE);
                    imageLoadingCicles.setImageAlpha(0);
                }
            }
        });

        buttonGoonShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to shopping is delegated to the activity's back handling.
                activity.onBackPressed();
            }
        });

    }

    @Override
    public void initViews() {
        // The activity, token singleton and pt-BR number format are set up before any view lookup,
        // because later steps use them. For example, with this format 1234.5 is shown as
        // "1.234,50".
        activity = (CartActivity) getActivity();
        tokenSingleton = TokenSingleton.getInstance();
        Locale localeBR = new Locale("pt", "BR");
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(localeBR));

        recyclerView = view.findViewById(R.id.list_produtos_cesta);
        Objects.requireNonNull(recyclerView).setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        mCartTotal = view.findViewById(R.id.cart_total);
        mCartTotal.setTypeface(Fonts.getBold(activity.getAssets()));
        inputCepLayout = view.findViewById(R.id.input_cep_layout);
        inputCep = view.findViewById(R.id.input_cep);
        // The mask pattern is nine characters long, the same length that validateFreight treats as
        // a complete postal code.
        inputCep.addTextChangedListener(new MaskEditTextChangedListener("#####-###", inputCep));
        layoutSellsMan = view.findViewById(R.id.layout_sellsman);
        imgSellsMan = view.findViewById(R.id.img_sellsman);
        nameSellsMan = view.findViewById(R.id.name_sellsman);
        layoutFreightValue = view.findViewById(R.id.layout_freight_value);
        txtFreightValue = view.findViewById(R.id.freight_value);
        txtInfoFreight = view.findViewById(R.id.txt_info_freight);
        progressBarFreight = view.findViewById(R.id.progress_freight);
        inputCupom = view.findViewById(R.id.input_cupom);
        txtErrorCoupon = view.findViewById(R.id.error_cupom);
        mCartTotal.setTypeface(Fonts.getBold(activity.getAssets()));
        layoutExpandeble = view.findViewById(R.id.layout_cart_bottomsheet_behavior);
        bottomSheetBehavior = BottomSheetBehavior.from(layoutExpandeble);
        buttonCoupom = view.findViewById(R.id.button_coupom);
        buttonFinishShop = view.findViewById(R.id.button_expandable_bottomsheet);
        buttonGoonShopping = view.findViewById(R.id.btn_goon_shopping);
        lineButton = view.findViewById(R.id.line_above_button_expaneble);
        imageLoadingCicles = view.findViewById(R.id.loading_cicles);
        imageChecked = view.findViewById(R.id.image_checked);
        loading = view.findViewById(R.id.loading);
        // The loading overlay is shown before the first get. onSuccessServer, onErrorServer or
        // onFailureServer hides it.
        loading.setVisibility(View.VISIBLE);

        verifySellsManActive();
        // This get runs before initActions and after onCreate, so idForNewPost is already known
        // when the response arrives.
        service.get();
    }

    /**
     * Expands the sheet and spins the loading icon four full turns (1440 degrees) every 2999 ms,
     * repeating until cancelled. After 3000 ms it checks finished to choose between opening
     * checkout and collapsing.
     */
    void loadingProcessFinishing(){
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        RotateAnimation anim = new RotateAnimation(0.0f, 1440.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(2999);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        imageLoadingCicles.startAnimation(anim);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only reached with finished true if the sheet actually reached STATE_EXPANDED
                // within the 3000 ms. The check icon then replaces the spinner.
                if (finished){
                    anim.setDuration(0);
                    anim.cancel();
                    imageLoadingCicles.setVisibility(View.INVISIBLE);
                    imageLoadingCicles.setImageAlpha(0);
                    imageChecked.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            // Checkout receives the cartResponse that setTotal or the last get
                            // stored. The sheet collapses 500 ms after the activity is started,
                            // about 3800 ms after the tap in total.
                            bundle.putSerializable("CART", cartResponse);
                            Components.goToActivity(getActivity(), FinishShoppingActivity.class, bundle);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                }
                            }, 500);
                        }
                    }, 300);
                }else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }, 3000);
    }

    /**
     * With no product waiting to be added, an empty cart shows the empty-cart fragment. Otherwise
     * a create request with just the pending product, plus anything already in the request lists,
     * is posted.
     */
    @Override
    public void onCartEmpty() {
        if (idForNewPost == null){
            activity.setFragmentEmptyCart();
        } else {
            service.post(createCart());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read here, before onCreateView, so the first get's response already knows whether a
            // product must be added.
            idForNewPost = getArguments().getString("ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cart, container, false);
        // initViews must come first: it assigns view references and starts the get, and
        // initActions then attaches listeners to those views.
        initViews();
        initActions();
        // An unauthorized user is switched to the empty-cart screen even though the get from
        // initViews has already been sent.
        if (!TokenSingleton.getInstance().isAuthorized()) {
            activity.setFragmentEmptyCart();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    /**
     * The title and message are not used here. Both the loading overlay and the bottom sheet are
     * hidden.
     */
    @Override
    public void onErrorServer(String title, String message) {
        if (activity != null){
            loading.setVisibility(View.GONE);
            layoutExpandeble.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailureServer() {
        if (activity != null){
            loading.setVisibility(View.GONE);
            layoutExpandeble.setVisibility(View.GONE);
            activity.showFailureServer(activity);
        }
    }

    @Override
    public void onSessionExpired() {
    }

    /**
     * GET parses the cart and either merges it into a create request or renders it. POST clears
     * the pending product id and fetches again. DELETE fetches again. Other request codes only
     * hide the loading overlay.
     */
    @Override
    public void onSuccessServer(JsonObject response, int requestCode) {
        if (activity != null){
            Gson gson = new Gson();
            if (requestCode == Constants.GET){
                cartResponse = gson.fromJson(response , CartResponse.class);
                // Each server item is copied into a fresh request item at the same index, keeping
                // its product, catRefId, quantity and display name. createCart then appends the
                // pending product after them and posts the whole list.
                if (idForNewPost != null){
                    for (int i = 0; i < cartResponse.getShoppingCart().getItems().size() ; i++) {

                        Items itemRequest = new br.com.fenvomex.pelverex.model.objects_request.cart.Items();
                        ItemsSmall itemGroups = new ItemsSmall();

                        itemRequest.setProductId(cartResponse.getShoppingCart().getItems().get(i).getProductId());
                        itemRequest.setQuantity(cartResponse.getShoppingCart().getItems().get(i).getQuantity());
                        itemRequest.setAvailabilityDate(null);
                        itemRequest.setCatRefId(cartResponse.getShoppingCart().getItems().get(i).getCatRefId());
                        itemRequest.setExpanded(false);
                        itemRequest.setStockStatus(true);
                        itemRequest.setStockState("IN_STOCK");
                        itemRequest.setCommerceItemQuantity(cartResponse.getShoppingCart().getItems().get(i).getQuantity());
                        itemRequest.setSelectedOptions(new ArrayList<>());
                        itemRequest.setDetailedItemPriceInfo(new ArrayList<>());
                        itemRequest.setExternalData(new ArrayList<>());
                        itemRequest.setAddOnItem(false);
                        itemRequest.setDisplayName(cartResponse.getShoppingCart().getItems().get(i).getDisplayName());
                        itemRequest.setInvalid(false);
                        itemRequest.setPriceListGroupId("reais");

                        itemGroups.setProductId(cartResponse.getShoppingCart().getItems().get(i).getProductId());
                        itemGroups.setCatRefId(cartResponse.getShoppingCart().getItems().get(i).getCatRefId());
                        itemGroups.setQuantity(cartResponse.getShoppingCart().getItems().get(i).getQuantity());

                        // Inserting at index i, rather than appending, puts the copied cart items
                        // ahead of any entries already in the lists.
                        listItemsRequest.add(i,itemRequest);
                        listGroupsItemsRequest.add(i,itemGroups);
                    }
                    service.post(createCart());
                }


                // Rendering is skipped while a product is still pending, because the POST success
                // clears idForNewPost and the next get draws the merged cart. An empty item list
                // leaves the previous adapter and total in place.
                if (cartResponse.getShoppingCart().getItems().size() > 0 && idForNewPost == null){
                    adapter = new CartAdapter(this, cartResponse.getShoppingCart().getItems());
                    recyclerView.setAdapter(adapter);
                    setTotal(cartResponse);
                }
            } else if (requestCode == Constants.POST){
                // Clearing the id here makes the following get render the cart instead of posting
                // again.
                idForNewPost = null;
                service.get();
            }else if (requestCode == Constants.DELETE){
                service.get();
            }
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the response so checkout later receives the cart whose total is shown, and keeps the
     * total as sTotal for the freight estimate.
     */
    public void setTotal(CartResponse cartResponse){
        this.cartResponse = cartResponse;
        sTotal = cartResponse.getPriceInfo().getTotal();
        // Shown with the pt-BR format, for example 89.9 is shown as "89,90".
        mCartTotal.setText(decimalFormat.format(cartResponse.getPriceInfo().getTotal()));
    }

    /**
     * Clears any current focus so the keyboard target is released. An empty coupon only gets the
     * error border. A non-empty coupon shows the error text, which is hidden again once the field
     * is cleared.
     */
    void validateCupom(){
        String coupon = inputCupom.getText().toString();
        View viewFocusKeyboard = Objects.requireNonNull(getActivity()).getCurrentFocus();
        if (viewFocusKeyboard != null) {
            viewFocusKeyboard.clearFocus();
        }
        if (TextUtils.isEmpty(coupon)) {
            inputCupom.setBackground(getResources().getDrawable(R.drawable.border_radius_error));
        } else {
            txtErrorCoupon.setVisibility(View.VISIBLE);
            // A new watcher is added on each call with a non-empty coupon.
            inputCupom.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0){
                        txtErrorCoupon.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // Focusing the field again restores the normal input border, undoing the error border set
        // above.
        inputCupom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputCupom.setBackground(getResources().getDrawable(R.drawable.border_radius_input));
                }
            }
        });
    }

    /**
     * At length 9 the total is reset to sTotal and the field shrinks to half width. Then, on
     * timers, the progress bar fades in at 501 ms and out at 1501 ms, and at 2502 ms the freight
     * is shown and added to the total. Length 0 undoes all of this at once.
     */
    void validateFreight(int length){
        if (length == 9){
            mCartTotal.setText(decimalFormat.format(sTotal));
            layoutFreightValue.animate().alpha(0.0f).start();
            txtInfoFreight.setVisibility(View.GONE);
            animateSize(inputCep, inputCepLayout.getWidth(), inputCepLayout.getWidth() / 2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBarFreight.animate().alpha(1000.0f).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBarFreight.animate().alpha(0.0f).start();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // convert freight to double
                                        txtFreightValue.setText("250.0");
                                        // The freight text is set and then parsed back to a
                                        // double. With sTotal 100.0, the total becomes 250.0 +
                                        // 100.0 = 350.0, shown as "350,00", and the freight as
                                        // "250,00".
                                        double freightValue = Double.parseDouble(txtFreightValue.getText().toString());
                                        layoutFreightValue.animate().alpha(1000.0f).start();
                                        txtFreightValue.setText(decimalFormat.format(freightValue));
                                        txtInfoFreight.setVisibility(View.VISIBLE);
                                        mCartTotal.setText(decimalFormat.format(freightValue + sTotal));
                                    }
                                }, 1001);
                            }
                        }, 1000);
                    }
                }, 501);
        }
        else if (length == 0){
            progressBarFreight.animate().alpha(0.0f).start();
            layoutFreightValue.animate().alpha(0.0f).start();
            txtInfoFreight.setVisibility(View.GONE);
            mCartTotal.setText(decimalFormat.format(sTotal));
            // Restores the width from half to full, mirroring the shrink done at length 9.
            animateSize(inputCep, inputCepLayout.getWidth() / 2, inputCepLayout.getWidth());
        }
    }
}
