/*
 * Runs the checkout screen: it lists the cart, shows totals, lets the user pick home delivery or
 * store pickup, picks a freight option, shows the chosen payment, and submits the order. onCreate
 * reads the cart from the arguments, and onCreateView binds views, wires buttons and draws what is
 * already known. The host activity then drives the flow through calculateFreight and
 * setUpdatePayments. Each request goes out through a service, and its reply comes back in
 * onSuccessServer keyed by request id. The shared fields shippingAddress, storeTakeOut, freightOk,
 * positionFreight, pagamento and hasItemNoStock together decide what the finish button does.
 * calculateFreight needs both the user and the cart loaded first.
 */
package br.com.fenvomex.pelverex.fragment.finish_shopping;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.adapter.finish_shopping_adapter.FinishShoppingAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.enums.CreditCards;
import br.com.fenvomex.pelverex.interfaces.ICartEmpty;
import br.com.fenvomex.pelverex.interfaces.IItemNoStock;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.SellsManSingleton;
import br.com.fenvomex.pelverex.model.objects_common.address.ShippingAddress;
import br.com.fenvomex.pelverex.model.objects_common.cart.Ranges;
import br.com.fenvomex.pelverex.model.objects_common.cart.ShippingGroups;
import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;
import br.com.fenvomex.pelverex.model.objects_request.cart_finishshop.CartFinishshop;
import br.com.fenvomex.pelverex.model.objects_request.cart_finishshop.DetailedItemPriceInfo;
import br.com.fenvomex.pelverex.model.objects_request.cart_finishshop.PriceInfo;
import br.com.fenvomex.pelverex.model.objects_request.cart_finishshop.ShoppingCart;
import br.com.fenvomex.pelverex.model.objects_request.order.Endereco;
import br.com.fenvomex.pelverex.model.objects_request.order.EnderecoFaturamento;
import br.com.fenvomex.pelverex.model.objects_request.order.OrderFinish;
import br.com.fenvomex.pelverex.model.objects_request.order.Pagamento;
import br.com.fenvomex.pelverex.model.objects_request.order.Pedido;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.model.objects_response.cart.Items;
import br.com.fenvomex.pelverex.model.objects_response.cart_finishshop.ItemsSmall;
import br.com.fenvomex.pelverex.model.objects_response.order_success.OrderSuccess;
import br.com.fenvomex.pelverex.model.objects_response.stores.ItemsStock;
import br.com.fenvomex.pelverex.model.objects_response.stores.Stock;
import br.com.fenvomex.pelverex.model.objects_response.stores.Stores;
import br.com.fenvomex.pelverex.model.user.DynamicProperties;
import br.com.fenvomex.pelverex.model.user.User;
import br.com.fenvomex.pelverex.service.cart.CartService;
import br.com.fenvomex.pelverex.service.request.RequestService;
import br.com.fenvomex.pelverex.service.store.StoreService;
import br.com.fenvomex.pelverex.service.user.UserService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Functions;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the callback target of every service it creates, through IService. onBlockShop
 * (IItemNoStock) marks the cart as not orderable until the next stock reply clears the flag.
 */
@SuppressLint("SyntheticAccessor")
public class FinishShoppingFragment extends BaseFragmentUtil implements ICartEmpty, IItemNoStock, IService, IViewsActions {

    /**
     * Root of the inflated layout. It must be set before initViews, which looks up every child
     * view in it.
     */
    View view;
    /**
     * Host activity, set in initViews and nulled in onDestroy. Each server callback checks it for
     * null, so replies that arrive after destruction are dropped.
     */
    FinishShoppingActivity activity;
    /**
     * Parses every service reply in onSuccessServer into its model class.
     */
    Gson gson;

    RecyclerView recyclerView;
    /**
     * Uses the pt-BR pattern "#,##0.00", so 1234.5 is shown as "1.234,50". Built in initViews and
     * used for totals and freight labels.
     */
    DecimalFormat decimalFormat;
    TextView mValSubTotal;
    TextView mValDiscount;
    TextView mValTotal;
    TextView mTextPayment;
    AppCompatButton mButtoTakeOutStore;
    Button mButtonDeliveryHome;
    FinishShoppingAdapter adapterCart;
    Spinner mSpinnerFreight;
    ArrayAdapter<String> adapterSpinner;
    /**
     * Container of the freight spinner. Its background becomes the error border when finishing
     * without a confirmed freight, and returns to the normal border on the next selection.
     */
    View mLayoutSpinner;

    //VIEW DELIVERY
    View layoutDeliveryChoiceUndefined;
    View layoutHomeDelivery;
    View layoutStoreDelivery;
    ImageButton mButtonEditHome;
    ImageButton mButtonEditStore;
    TextView mCardStoreCity;
    TextView mCardStoreAddress;
    TextView mCardStoreCep;
    TextView mCardStoreConfirmPay;
    TextView mCardStoreHour;
    TextView mCardCity;
    TextView mCardAddress;
    TextView mCardCep;
    View layoutDataResponsible;
    TextView nameResponsible;
    TextView cpfResponsible;
    //END

    //VIEW SELLSMAN
    View layoutSellsMan;
    ImageView imgSellsMan;
    TextView nameSellsMan;
    //END

    //VIEW FOOTER PAYMENT
    View layoutPaymentsCreditCard1;
    View layoutPaymentsCreditCard2;
    View layoutPaymentsGiftCard;
    View layoutPaymentsBillet;

    TextView mTxtCard1Number;
    TextView mTxtCard1Parcels;
    TextView txtValueGiftCard;
    ImageView mCard1Image;

    ImageButton mButtonEditCreditCard1;
    ImageButton mButtonEditBillet;

    Button buttonGoon;
    //END

    //FOOTER RESUME TOTAL
    View layoutResumeTotal;
    TextView txtWellCome;
    TextView txtUsername;
    //END

    CartFinishshop cartFinishShop;
    /**
     * The single shipping group that getItemsCart fills and places at index 0 of cartFinishShop's
     * group list.
     */
    ShippingGroups shippingGroups;
    /**
     * Freight reply from the CALCULATE_FREIGHT request. setDataAddressShipping reads its first
     * item's first shipping method.
     */
    br.com.fenvomex.pelverex.model.objects_response.cart_finishshop.CartFinishshop freight;

    /**
     * Becomes true once a payment is shown. From then on the finish button submits the order, and
     * setDataUser stops writing the user's name into the header.
     */
    boolean isEnableFinishShopping = false;
    boolean isEnableChoicePayments = false;
    /**
     * Set through onBlockShop and reset to false whenever a stock reply arrives. While it is true,
     * the order is refused with an alert.
     */
    boolean hasItemNoStock = false;
    /**
     * True only after the server accepts a freight choice (SEND_FREIGHT). Each calculateFreight
     * resets it. While it is true, spinner changes are not sent.
     */
    boolean freightOk;

    /**
     * Chosen home delivery address. At most one of this and storeTakeOut is non-null, because each
     * calculateFreight and each clearLayout method nulls the other.
     */
    ShippingAddress shippingAddress;
    Stores storeTakeOut;
    CartResponse cart;
    User user;
    /**
     * Backing list of the freight spinner. Index 0 is always the "Opções" placeholder.
     */
    List<String> listFreights;
    /**
     * Amount of the first range of the first shipping method. Zero is treated as free freight.
     */
    float valFreight;
    Stock stock;
    /**
     * Payment chosen in the payment step and handed in through setUpdatePayments. While it is
     * null, the finish button opens the payment choice.
     */
    Pagamento pagamento;
    /**
     * Index in the freight spinner. Position 0 is always the "Opções" placeholder,
     * so the finish button requires a value above 0.
     */
    int positionFreight;
    /**
     * Passed to each new FinishShoppingAdapter. It is 1 after a delivery choice is made and 2 once
     * a stock reply has updated the cart items.
     */
    int stateCards;
    JsonObject jsonObjectFinishShop;
    /**
     * Text of the home delivery card, filled from shippingAddress in setDataAddressShipping and
     * nulled when a store is chosen.
     */
    String strAddress;
    String strCityState;
    String strPostalCode;

    UserService serviceUser;
    RequestService serviceRequest;
    CartService serviceCart;
    StoreService serviceStore;

    NestedScrollView nestedScrollView;

    /**
     * Creates the freight list and the parser at construction, so both exist before any view is
     * built or any reply arrives.
     */
    public FinishShoppingFragment() {
        listFreights = new ArrayList<>();
        gson = new Gson();
    }

    /**
     * Starts home delivery. It copies the chosen address and the user's personal data into a new
     * shipping group, builds the cart body and posts it for freight calculation. The
     * CALCULATE_FREIGHT reply reaches onSuccessServer, which calls setDataAddressShipping to fill
     * the spinner and the address card.
     */
    public void calculateFreight(ShippingAddresses shippingAddresses) {
        activity.setLoading(true);
        cartFinishShop = new CartFinishshop();
        shippingGroups = new ShippingGroups();
        // Drops any store pickup. The store card itself is hidden later, by
        // setDataAddressShipping.
        storeTakeOut = null;
        // Reset so that a freight option picked for this new address is sent again.
        freightOk = false;

        shippingAddress = new ShippingAddress();
        shippingAddress.setAlias(shippingAddresses.getAlias());
        shippingAddress.setFirstName(shippingAddresses.getFirstName());
        shippingAddress.setLastName(shippingAddresses.getLastName());
        shippingAddress.setCountry(shippingAddresses.getCountry());
        shippingAddress.setPostalCode(shippingAddresses.getPostalCode());
        shippingAddress.setAddress1(shippingAddresses.getAddress1());
        shippingAddress.setAddress2(shippingAddresses.getAddress2());
        shippingAddress.setCity(shippingAddresses.getCity());
        shippingAddress.setState(shippingAddresses.getState());
        shippingAddress.setCounty(shippingAddresses.getCounty());
        shippingAddress.setRepositoryId(shippingAddresses.getRepositoryId());
        shippingAddress.setDefaultBillingAddress(false);
        shippingAddress.setDefaultShippingAddress(false);
        shippingAddress.setSelectedCountry("BR");
        shippingAddress.setSelectedState(shippingAddresses.getState());
        // Builds the ISO subdivision code from the state, e.g. state "SP" gives "BR-SP".
        shippingAddress.setState_ISOCode("BR-" + shippingAddresses.getState());
        shippingAddress.setDefaultAddress(shippingAddresses.getIsDefaultAddress());

        //Set data user
        shippingAddress.setPhoneNumber(user.getPhoneNumber());
        shippingAddress.setDay_of_birth(user.getDayOfBirth());
        shippingAddress.setDocument_number(user.getCpf());
        shippingAddress.setClient_gender(user.getGender());
        shippingAddress.setEmail(user.getEmail());

        //Set model CartFinishShop
        shippingGroups.setType("hardgoodShippingGroup");
        shippingGroups.setShippingAddress(shippingAddress);
        // Must run after shippingGroups is assigned above, because getItemsCart fills that group
        // and adds it to cartFinishShop.
        getItemsCart();

        // Serialised only after getItemsCart has completed the body.
        jsonObjectFinishShop = Functions.converterObjectToJson(cartFinishShop);
        serviceCart.calculateFreight(jsonObjectFinishShop);
    }

    /**
     * Starts store pickup. No freight is calculated: the spinner gets the free freight options,
     * the store card is shown, and a stock check for that store is started two seconds later.
     */
    public void calculateFreight(Stores stores) {
        cartFinishShop = new CartFinishshop();
        shippingGroups = new ShippingGroups();
        shippingAddress = null;
        storeTakeOut = stores;
        freightOk = false;

        //Set model CartFinishShop
        shippingGroups = new ShippingGroups();
        shippingGroups.setType("inStorePickupShippingGroup");
        shippingGroups.setLocationId(stores.getLocationId());
        shippingGroups.setPhoneNumber(user.getPhoneNumber());

        // Splits the responsible person's name at the first word. "First Middle Last" becomes
        // "First- Middle Last" and then first name "First" and last name " Middle Last", with the
        // space kept. A single word "First" becomes "First-", which splits into one part, so the
        // whole name is used as the first name and the last name is empty. Note that replace
        // changes every occurrence of the first word, not just the first one.
        if (stores.getNameResponsible() != null && !stores.getNameResponsible().isEmpty()) {
            String[] nameSplit = stores.getNameResponsible().split(" ");
            String nameAssist = stores.getNameResponsible().replace(nameSplit[0], nameSplit[0] + "-");

            String[] nameSplit2 = nameAssist.split("-");
            if (nameSplit2.length > 1) {
                if (nameSplit2[1] != null && !nameSplit2[1].isEmpty()) {
                    shippingGroups.setFirstName(nameSplit2[0]);
                    shippingGroups.setLastName(nameSplit2[1]);
                }
            } else {
                shippingGroups.setFirstName(stores.getNameResponsible());
                shippingGroups.setLastName("");
            }
        } else {
            // With no responsible person, the pickup is made in the user's own name.
            shippingGroups.setFirstName(user.getFirstName());
            shippingGroups.setLastName(user.getLastName());
        }

        // getItemsCart builds the body, and setDataAddressStore clears the home card and loads the
        // free freight options. The adapter is then rebuilt in state 1 before the stock reply
        // arrives.
        getItemsCart();
        setDataAddressStore();
        stateCards = 1;
        setAdapterCart();

        // A Handler created this way posts to the calling thread's looper. After 2000 ms it asks
        // for this store's stock; the GET_STOCK reply switches the cards to state 2.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                getStock(stores.getLocationId());
            }
        }, 2000);
    }

    /**
     * Nulling shippingAddress here makes the finish button treat home delivery as unchosen.
     */
    private void clearLayoutAddress() {
        shippingAddress = null;
        layoutHomeDelivery.setVisibility(View.GONE);
        mCardAddress.setText("");
        mCardCity.setText("");
        mCardCep.setText("");
    }

    /**
     * Nulling storeTakeOut here makes the finish button treat store pickup as unchosen.
     */
    private void clearLayoutStore() {
        storeTakeOut = null;
        layoutStoreDelivery.setVisibility(View.GONE);
        mCardStoreCity.setText("");
        mCardStoreAddress.setText("");
        mCardStoreCep.setText("");
        mCardStoreConfirmPay.setText("");
        mCardStoreHour.setText("");
    }

    /**
     * Builds the product list used by the stock and store requests. Each id is written twice
     * around a colon and joined by commas, e.g. products p1 and p2 give "p1:p1,p2:p2". It returns
     * null when there is no cart.
     */
    private String getIdsProduct() {
        String idsProduct = null;
        if (cart != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < cart.getShoppingCart().getItems().size(); i++) {
                String productId = cart.getShoppingCart().getItems().get(i).getProductId();
                builder.append(productId).append(":").append(productId);
                builder.append(",");
            }

            String strIds = builder.toString();
            // Cuts the trailing comma, which assumes the cart holds at least one item.
            idsProduct = strIds.substring(0, strIds.length() - 1);
        }

        return idsProduct;
    }

    /**
     * Despite the name, this fills cartFinishShop and shippingGroups from the cart rather than
     * returning items. Both fields must be non-null beforehand.
     */
    private void getItemsCart() {
        ShoppingCart shoppingCart = new ShoppingCart();
        PriceInfo priceInfo = new PriceInfo();
        List<br.com.fenvomex.pelverex.model.objects_request.cart_finishshop.Items> itemsList = new ArrayList<>();
        List<ItemsSmall> itemsSmallList = new ArrayList<>();
        List<ShippingGroups> shippingGroupsList = new ArrayList<>();
        List<String> productsId = new ArrayList<>();

        // Each cart line becomes a full item for shoppingCart and a small item for the shipping
        // group. Its product id is also collected for the shipping surcharge list.
        for (int i = 0; i < cart.getShoppingCart().getItems().size(); i++) {
            br.com.fenvomex.pelverex.model.objects_request.cart_finishshop.Items itemsFinishShop = new br.com.fenvomex.pelverex.model.objects_request.cart_finishshop.Items();
            DetailedItemPriceInfo detailedItemPriceInfo = new DetailedItemPriceInfo();
            ItemsSmall itemsSmall = new ItemsSmall();
            List<DetailedItemPriceInfo> detailedItemPriceInfoList = new ArrayList<>();

            //ITEMS FINISH SHOPPING
            itemsFinishShop.setProductId(cart.getShoppingCart().getItems().get(i).getProductId());
            itemsFinishShop.setQuantity(cart.getShoppingCart().getItems().get(i).getQuantity());
            itemsFinishShop.setRepositoryId(cart.getShoppingCart().getItems().get(i).getCommerceItemId());
            itemsFinishShop.setAvailabilityDate(null);
            itemsFinishShop.setCatRefId(cart.getShoppingCart().getItems().get(i).getCatRefId());
            itemsFinishShop.setExpanded(false);
            // Every item is sent as in stock. Real stock is checked separately by the stock
            // requests.
            itemsFinishShop.setStockStatus(true);
            itemsFinishShop.setStockState("IN_STOCK");
            itemsFinishShop.setCommerceItemQuantity(cart.getShoppingCart().getItems().get(i).getQuantity());
            itemsFinishShop.setOrderableQuantity(cart.getShoppingCart().getItems().get(i).getQuantity());
            itemsFinishShop.setSelectedOptions(new ArrayList());
            itemsFinishShop.setSelectedSkuProperties(new ArrayList());
            itemsFinishShop.setDiscountInfo(new ArrayList());
            itemsFinishShop.setRawTotalPrice(cart.getShoppingCart().getItems().get(i).getSalePrice());

            detailedItemPriceInfo.setDiscounted(false);
            detailedItemPriceInfo.setSecondaryCurrencyTaxAmount(0);
            // Both the amount and the unit price carry the item's sale price. Tax and discount
            // share are sent as zero.
            detailedItemPriceInfo.setAmount(cart.getShoppingCart().getItems().get(i).getSalePrice());
            detailedItemPriceInfo.setQuantity(cart.getShoppingCart().getItems().get(i).getQuantity());
            detailedItemPriceInfo.setTax(0);
            detailedItemPriceInfo.setOrderDiscountShare(0);
            detailedItemPriceInfo.setDetailedUnitPrice(cart.getShoppingCart().getItems().get(i).getSalePrice());
            detailedItemPriceInfo.setCurrencyCode("BRL");

            detailedItemPriceInfoList.add(detailedItemPriceInfo);
            itemsFinishShop.setDetailedItemPriceInfo(detailedItemPriceInfoList);
            itemsFinishShop.setExternalData(new ArrayList());
            itemsFinishShop.setAddOnItem(false);
            itemsFinishShop.setDisplayName(cart.getShoppingCart().getItems().get(i).getDisplayName());
            itemsFinishShop.setInvalid(false);
            itemsFinishShop.setCommerceItemId(cart.getShoppingCart().getItems().get(i).getCommerceItemId());
            itemsFinishShop.setPriceListGroupId("reais");
            itemsFinishShop.setGiftWithPurchaseCommerceItemMarkers(new ArrayList());
            //ITEMS FINISH SHOPPING END

            //ITEMS SMALL FINISH SHOPPING
            itemsSmall.setProductId(cart.getShoppingCart().getItems().get(i).getProductId());
            itemsSmall.setCatRefId(cart.getShoppingCart().getItems().get(i).getCatRefId());
            itemsSmall.setQuantity(cart.getShoppingCart().getItems().get(i).getQuantity());
            itemsSmall.setCommerceItemId(cart.getShoppingCart().getItems().get(i).getCommerceItemId());

            itemsList.add(itemsFinishShop);
            itemsSmallList.add(itemsSmall);
            productsId.add(cart.getShoppingCart().getItems().get(i).getProductId());
        }

        shoppingCart.setItems(itemsList);
        shoppingCart.setCoupons(new ArrayList<>());
        //SHIPPING GROUPS

        shippingGroups.setItems(itemsSmallList);
        // The group id "0" and a one-element list. The spinner listener later reads this group
        // back with get(0).
        shippingGroups.setShippingGroupId("0");
        shippingGroups.setProductIdForShippingSurcharge(productsId);
        shippingGroupsList.add(shippingGroups);
        //SHIPPING GROUPS END

        cartFinishShop.setShoppingCart(shoppingCart);
        cartFinishShop.setCombineLineItems("yes");
        cartFinishShop.setPayments(new ArrayList<>());
        cartFinishShop.setCartName(cart.getCartName());

        //PRICEINFO
        priceInfo.setAmount(cart.getPriceInfo().getAmount());
        priceInfo.setTotal(cart.getPriceInfo().getTotal());
        priceInfo.setShipping(0);
        priceInfo.setTotalWithoutTax(cart.getPriceInfo().getTotalWithoutTax());
        priceInfo.setCurrencyCode("BRL");
        priceInfo.setShippingSurchargeValue(0);
        priceInfo.setTax(0);
        priceInfo.setSubTotal(cart.getPriceInfo().getSubTotal());
        priceInfo.setOrderDiscount(0);
        priceInfo.setCoupons(new ArrayList());

        cartFinishShop.setPriceInfo(priceInfo);
        //PRICEINFO END

        cartFinishShop.setNfe_link(null);
        cartFinishShop.setNfe_links(null);
        cartFinishShop.setShippingGroups(shippingGroupsList);
    }

    /**
     * The reply comes back as GET_STOCK and updates stock status and quantity per item.
     */
    private void getStock(String locationOrId) {
        serviceStore.getStock(getIdsProduct(), locationOrId);
    }

    /**
     * Switches the footer to summary mode: the greeting is replaced by the summary title, and the
     * button reads as finish. Setting the flag makes the next button click take the submit branch.
     */
    private void layoutResumeFinishShopping() {
        txtUsername.setText("");
        txtWellCome.setText(activity.getResources().getString(R.string.abstract_shop));
        buttonGoon.setText(activity.getResources().getString(R.string.finish_shop));
        isEnableFinishShopping = true;
    }

    /**
     * Creates a new adapter on each call so that the current stateCards and item fields are
     * applied. recyclerView must already be bound by initViews, or requireNonNull throws.
     */
    private void setAdapterCart() {
        adapterCart = new FinishShoppingAdapter(this, cart.getShoppingCart().getItems(), stateCards);
        Objects.requireNonNull(recyclerView).setAdapter(adapterCart);
    }

    /**
     * Rebinds the spinner to listFreights and installs the listener that sends the chosen freight
     * to the server.
     */
    private void setAdapterSpinner() {
        adapterSpinner = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, listFreights);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerFreight.setAdapter(adapterSpinner);
        mSpinnerFreight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its first item as selected once it is laid out, so position 0
                // arrives here too. It only resets positionFreight and the border.
                Object item = parent.getItemAtPosition(position);

                if (item != null) {
                    // Once a freight has been confirmed, later selections are ignored and
                    // positionFreight keeps the confirmed index, until calculateFreight resets
                    // freightOk.
                    if (!freightOk) {
                        mLayoutSpinner.setBackground(activity.getResources().getDrawable(R.drawable.border_radius_input));
                        String strType = "";
                        positionFreight = position;

                        // The label of the chosen option is sent as the method value. That is a
                        // price such as "R$ 12,50", a repository id, or "Frete Grátis".
                        if (position > 0) {
                            strType = item.toString();
                            activity.setLoading(true);

                            ShippingGroups.ShippingMethod shippingMethod = new ShippingGroups.ShippingMethod();
                            shippingMethod.setValue(strType);
                            // Relies on getItemsCart having placed the single group at index 0.
                            // The reply arrives as SEND_FREIGHT and sets freightOk.
                            cartFinishShop.getShippingGroups().get(0).setShippingMethod(shippingMethod);
                            cartFinishShop.setId(cart.getCartName());
                            cartFinishShop.setPopulateShippingMethods(true);
                            cartFinishShop.setCheckout(true);
                            cartFinishShop.setClearCoupons(false);
                            cartFinishShop.setMerge(false);
                            cartFinishShop.setOp("update");

                            JsonObject jsonObject = Functions.converterObjectToJson(cartFinishShop);
                            serviceCart.sendFreight(jsonObject);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Does nothing until both a home address and a freight reply are present. On first display
     * shippingAddress is null, so the method only acts after a CALCULATE_FREIGHT reply.
     */
    private void setDataAddressShipping() {

        if (shippingAddress != null && freight != null) {
            boolean freeFreight = false;

            // An empty method list means the address cannot be served. An alert is shown and the
            // spinner and card stay as they were.
            if (freight.getItems().get(0).getShippingMethod().size() > 0) {
                listFreights.clear();
                valFreight = freight.getItems().get(0).getShippingMethod().get(0).getRanges().get(0).getAmount();

                // A first range amount of 0 means free freight. The list is then the placeholder
                // plus the method's repository id. Otherwise the placeholder is followed by every
                // range amount, e.g. 12.5 shows as "R$ 12,50".
                if (valFreight == 0) {
                    listFreights.add("Opções");
                    listFreights.add(freight.getItems().get(0).getShippingMethod().get(0).getRepositoryId());
                } else {
                    listFreights.add("Opções");
                    for (Ranges range : freight.getItems().get(0).getShippingMethod().get(0).getRanges()) {
                        listFreights.add("R$ " + decimalFormat.format(range.getAmount()));
                    }
                }

                setAdapterSpinner();
                // Choosing home delivery hides the store card and drops storeTakeOut.
                clearLayoutStore();

                strAddress = shippingAddress.getAddress1();
                strCityState = shippingAddress.getCity() + "/" + shippingAddress.getState();
                strPostalCode = shippingAddress.getPostalCode();

                layoutHomeDelivery.setVisibility(View.VISIBLE);
                mCardAddress.setText(strAddress);
                mCardCity.setText(strCityState);
                mCardCep.setText(strPostalCode);

                //GET STOCK ALL STORES
                activity.setLoading(true);
                stateCards = 1;
                setAdapterCart();
                serviceStore.getStockAllStores(getIdsProduct());
                freeFreight = true;
            } else {
                activity.showAlert(activity, activity.getResources().getString(R.string.error_title_information), activity.getResources().getString(R.string.error_msg_address_invalid_to_shipping));
            }
            isEnableChoicePayments = freeFreight;
        }
    }

    /**
     * When a store is held, it clears the home card and its strings, offers the free freight
     * options, and shows the store's name, address, postal code, hours and the fax number field in
     * the payment confirmation row. Otherwise it only clears the flag.
     */
    private void setDataAddressStore() {

        if (storeTakeOut != null) {
            clearLayoutAddress();
            strAddress = null;
            strCityState = null;
            strPostalCode = null;

            setFreeFreight();
            setAdapterSpinner();
            layoutStoreDelivery.setVisibility(View.VISIBLE);
            mCardStoreCity.setText(storeTakeOut.getName());
            String strAddressStore = storeTakeOut.getAddress1() + " " + storeTakeOut.getCity() + "/" + storeTakeOut.getStateAddress();
            mCardStoreAddress.setText(strAddressStore);
            mCardStoreCep.setText(storeTakeOut.getPostalCode());
            mCardStoreConfirmPay.setText(storeTakeOut.getFaxNumber());
            mCardStoreHour.setText(storeTakeOut.getHours());

            // The responsible row is shown only for a non-empty name. The CPF view stays hidden,
            // as set in initViews.
            if (storeTakeOut.getNameResponsible() != null && !storeTakeOut.getNameResponsible().isEmpty()) {
                layoutDataResponsible.setVisibility(View.VISIBLE);
                nameResponsible.setText(storeTakeOut.getNameResponsible());
            } else {
                layoutDataResponsible.setVisibility(View.GONE);
                nameResponsible.setText("");
            }
            isEnableChoicePayments = true;

        } else {
            isEnableChoicePayments = false;
        }
    }

    /**
     * Does nothing until a payment is set. For "card" with an empty tipo, and for "loja", the
     * brand icon is hidden. A brand not listed here keeps whatever icon was shown before.
     */
    private void setDataPayments() {

        if (pagamento != null) {
            mTextPayment.setVisibility(View.VISIBLE);
            if (pagamento.getTipoPagamento().equals("card")) {

                if (!pagamento.getTipo().equals("")) {
                    if (pagamento.getTipo().equals(CreditCards.VISA.getName())) {
                        mCard1Image.setImageResource(CreditCards.VISA.getIconBlack());
                    } else if (pagamento.getTipo().equals(CreditCards.MASTERCARD.getName())) {
                        mCard1Image.setImageResource(CreditCards.MASTERCARD.getIconBlack());
                    } else if (pagamento.getTipo().equals(CreditCards.AMERICAN_EXPRESS.getName())) {
                        mCard1Image.setImageResource(CreditCards.AMERICAN_EXPRESS.getIconBlack());
                    } else if (pagamento.getTipo().equals(CreditCards.HIPERCARD.getName())) {
                        mCard1Image.setImageResource(CreditCards.HIPERCARD.getIconBlack());
                    } else if (pagamento.getTipo().equals(CreditCards.ELO.getName())) {
                        mCard1Image.setImageResource(CreditCards.ELO.getIconBlack());
                    }

                    layoutPaymentsCreditCard1.setVisibility(View.VISIBLE);
                    layoutPaymentsBillet.setVisibility(View.GONE);
                    mCard1Image.setVisibility(View.VISIBLE);
                    mTxtCard1Number.setText(pagamento.getNumero());
                    mTxtCard1Parcels.setText(pagamento.getParcelasTexto());
                } else {
                    // Resource 0 clears the image before the icon view is hidden.
                    mCard1Image.setImageResource(0);
                    mCard1Image.setVisibility(View.GONE);
                }
            } else if (pagamento.getTipoPagamento().equals("loja")) {
                // Paid in store: the card row without a brand, its installments below.
                layoutPaymentsCreditCard1.setVisibility(View.VISIBLE);
                layoutPaymentsBillet.setVisibility(View.GONE);
                mCard1Image.setVisibility(View.GONE);
                mTxtCard1Number.setText(R.string.pagar_em_loja);
                mTxtCard1Parcels.setText(pagamento.getParcelasTexto());
            } else if (pagamento.getTipoPagamento().equals("boleto")) {
                // A bank slip has no card data. Card fields are blanked, and it is set to one
                // installment with zero interest, valued at the cart total.
                pagamento.setNome("");
                pagamento.setTipo("");
                pagamento.setNumero("");
                pagamento.setCvv("");
                pagamento.setMes("");
                pagamento.setAno("");
                pagamento.setParcelas("1");
                pagamento.setParcelasJuros("0");

                Locale locale = new Locale("pt", "BR");
                // Formats without grouping, then turns the decimal comma into a dot. A total of
                // 1234.5 gives "1234,50" and then "1234.50".
                DecimalFormat decimalFormat = new DecimalFormat("###0.00", new DecimalFormatSymbols(locale));
                String valParcel = decimalFormat.format(cart.getPriceInfo().getTotal());
                valParcel = valParcel.replace(",", ".");

                pagamento.setParcelasValor(valParcel);
                pagamento.setParcelasValorTotal(valParcel);
                pagamento.setValor(valParcel);

                layoutPaymentsBillet.setVisibility(View.VISIBLE);
                layoutPaymentsCreditCard1.setVisibility(View.GONE);
            }

            // Any held payment, whatever its type, switches the footer to summary mode, so the
            // next button click submits.
            layoutResumeFinishShopping();
            isEnableChoicePayments = false;
        }
    }

    /**
     * Shows the cart's subtotal and total with the pt-BR format, e.g. 99.9 as "R$ 99,90", and
     * reveals the totals footer.
     */
    private void setDataTotal() {
        String subTotal = "R$ " + decimalFormat.format(cart.getPriceInfo().getSubTotal());
        String amount = "R$ " + decimalFormat.format(cart.getPriceInfo().getTotal());

        mValSubTotal.setText(subTotal);
        mValTotal.setText(amount);
        layoutResumeTotal.setVisibility(View.VISIBLE);
    }

    private void setDataUser() {

        // Copies the profile's dynamic properties into plain user fields by id. Unknown ids are
        // ignored, and a repeated id keeps its last value. calculateFreight and the order read
        // these fields.
        for (int i = 0; i < user.getDynamicProperties().size(); i++) {
            switch (user.getDynamicProperties().get(i).getId()) {
                case "document_number":
                    user.setCpf(user.getDynamicProperties().get(i).getValue());
                    break;

                case "day_of_birth":
                    user.setDayOfBirth(user.getDynamicProperties().get(i).getValue());
                    break;

                case "shopper_gender":
                    user.setGender(user.getDynamicProperties().get(i).getValue());
                    break;

                case "shopper_phoneNumber":
                    user.setPhoneNumber(user.getDynamicProperties().get(i).getValue());
                    break;
            }
        }

        // In summary mode the name line is blanked by layoutResumeFinishShopping, so it is not
        // written again.
        if (!isEnableFinishShopping) {
            txtUsername.setText(user.getFirstName());
        }
    }

    /**
     * Store pickup offers only the placeholder and "Frete Grátis". Picking position 1 sends that
     * label as the method.
     */
    private void setFreeFreight() {
        listFreights.clear();
        listFreights.add("Opções");
        listFreights.add("Frete Grátis");
    }

    /**
     * Loads the user when absent: the GET reply calls setDataUser and ends the loading state. The
     * three setters after the totals only draw when a delivery or payment is already held, for
     * example when the view is rebuilt.
     */
    private void settingViews() {
        boolean enableLoading = false;

        if (user == null) {
            enableLoading = true;
            serviceUser.get();
        } else {
            setDataUser();
        }

        activity.setLoading(enableLoading);
        setDataTotal();
        setDataAddressShipping();
        setDataAddressStore();
        setDataPayments();
    }

    /**
     * Shows the seller block only when the seller singleton is active. The photo is loaded fitted
     * with 10 dp rounded corners and a 1 dp border, with the logo used as placeholder and on
     * error.
     */
    private void verifySellsManActive() {
        SellsManSingleton sellsManSingleton = SellsManSingleton.getInstance();

        if (sellsManSingleton.isActive()) {
            layoutSellsMan.setVisibility(View.VISIBLE);
            Transformation transformation = new com.makeramen.roundedimageview.RoundedTransformationBuilder()
                    .borderColor(0)
                    .borderWidthDp(1.0F)
                    .cornerRadiusDp(10.0F)
                    .oval(false)
                    .build();
            Picasso.with(getContext())
                    .load(sellsManSingleton.getPhoto())
                    .fit()
                    .transform(transformation)
                    .placeholder(R.drawable.armazem_logo)
                    .error(R.drawable.armazem_logo)
                    .into(imgSellsMan);

            String name = Functions.capitalize(sellsManSingleton.getName(), true);
            nameSellsMan.setText(name);

        } else {
            layoutSellsMan.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for the payment step. It stores the payment, redraws the payment rows and
     * switches the screen to summary mode.
     */
    public void setUpdatePayments(Pagamento pay) {
        pagamento = pay;
        setDataPayments();
    }

    /**
     * Wires the finish button and the buttons that open the address, store and payment screens.
     */
    @Override
    public void initActions() {

        buttonGoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A chosen delivery without payment opens the payment choice. No delivery at all
                // shows a hint. Only in summary mode does the click try to submit, and a payment
                // held with no delivery still gets the hint.
                if ((shippingAddress != null && pagamento == null) || (storeTakeOut != null && pagamento == null))
                    activity.setFragmentFinishShoppingChoicePayment();
                else if (shippingAddress == null && storeTakeOut == null)
                    Toast.makeText(getContext(), activity.getResources().getString(R.string.msg_select_type_shipping), Toast.LENGTH_SHORT).show();
                else if (isEnableFinishShopping) {
                    // Submitting needs a spinner option past the placeholder and the server's
                    // confirmation of it.
                    if (positionFreight > 0 && freightOk) {

                        if (!hasItemNoStock) {
                            activity.setLoading(true);
                            OrderFinish orderFinish = new OrderFinish();
                            Pedido pedido = new Pedido();
                            Endereco endereco = new Endereco();
                            EnderecoFaturamento enderecoFaturamento = new EnderecoFaturamento();

                            //Endereco faturamento
                            enderecoFaturamento.setNome(user.getFirstName());
                            enderecoFaturamento.setSobrenome(user.getLastName());
                            enderecoFaturamento.setCpf(user.getCpf());
                            enderecoFaturamento.setAniversario(user.getDayOfBirth());
                            enderecoFaturamento.setTelefone(user.getPhoneNumber());
                            enderecoFaturamento.setGenero(user.getGender());

                            // The billing address comes from the user's own shipping address
                            // (empty when none is saved), not from the delivery address chosen here.
                            enderecoFaturamento.setCep(user.getShippingAddress().getPostalCode());
                            enderecoFaturamento.setEndereco(user.getShippingAddress().getAddress1());
                            enderecoFaturamento.setReferencia(user.getShippingAddress().getAddress2());
                            enderecoFaturamento.setPais(user.getShippingAddress().getCountry());
                            enderecoFaturamento.setEstado(user.getShippingAddress().getState());
                            enderecoFaturamento.setMunicipio(user.getShippingAddress().getCity());

                            //Endereco entrega
                            endereco.setEnderecoPadrao(true);
                            // The address id always comes from the user's own saved address. The
                            // delivery id is set below, and only for home delivery.
                            endereco.setRepositoryIdAddress(user.getShippingAddress().getRepositoryId());

                            //Entrega
                            if (shippingAddress == null) {
                                pedido.setEntrega(false);
                                endereco.setRepositoryIdEntrega(null);
                            } else {
                                pedido.setEntrega(true);
                                endereco.setRepositoryIdEntrega(shippingAddress.getRepositoryId());
                            }

                            SellsManSingleton sellsManSingleton = SellsManSingleton.getInstance();
                            // The seller code is attached only while the seller singleton is
                            // active.
                            if (sellsManSingleton.isActive()) {
                                pedido.setCodigoVendedor(sellsManSingleton.getId());
                            }

                            //END

                            endereco.setEnderecoFaturamento(enderecoFaturamento);

                            // The installment label is display text and is removed from the
                            // payload. This also changes the held pagamento object itself.
                            pagamento.setParcelasTexto(null);
                            pedido.setPagamento(pagamento);

                            pedido.setEndereco(endereco);

                            orderFinish.setOrderId(cart.getOrderId());
                            orderFinish.setPedido(pedido);

                            // Only the pedido is serialised; the order id travels as a separate
                            // argument. The FINISH reply is handled in onSuccessServer.
                            JsonObject jsonPost = Functions.converterObjectToJson(orderFinish.getPedido());
                            serviceRequest.finish(orderFinish.getOrderId(), jsonPost);
                        } else {
                            activity.setLoading(false);
                            activity.showAlert(activity, activity.getResources().getString(R.string.error_title_information), activity.getResources().getString(R.string.error_msg_item_nostock));
                        }

                    } else {
                        // Without a confirmed freight, the spinner border turns red and the scroll
                        // view returns to the top.
                        Toast.makeText(activity, activity.getResources().getString(R.string.msg_choice_type_freight), Toast.LENGTH_SHORT).show();
                        mLayoutSpinner.setBackground(activity.getResources().getDrawable(R.drawable.border_radius_error));
                        nestedScrollView.setScrollY(0);
                    }
                }
            }
        });

        // Both home buttons open the address screen. Its result comes back through
        // calculateFreight with the chosen address.
        mButtonDeliveryHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setActivityAddress();
            }
        });

        mButtonEditHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setActivityAddress();
            }
        });

        // Both store buttons open the store list, passing the product id string built by
        // getIdsProduct.
        mButtoTakeOutStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setActivityStores(getIdsProduct());
            }
        });

        mButtonEditStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setActivityStores(getIdsProduct());
            }
        });

        // Both edit buttons reopen the payment choice. A new payment comes back through
        // setUpdatePayments.
        mButtonEditCreditCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setFragmentFinishShoppingChoicePayment();
            }
        });

        mButtonEditBillet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setFragmentFinishShoppingChoicePayment();
            }
        });
    }

    /**
     * Requires view to be inflated. The host must be a FinishShoppingActivity, or the cast throws.
     * The services are created here with this fragment as callback, so no request can go out
     * before this runs.
     */
    @Override
    public void initViews() {
        activity = (FinishShoppingActivity) getActivity();
        Locale locale = new Locale("pt", "BR");
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(locale));

        //RECYCLERVIEW CART
        nestedScrollView = view.findViewById(R.id.nestedscroll);
        txtWellCome = view.findViewById(R.id.user_wellcome);
        txtUsername = view.findViewById(R.id.user_name);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        //END

        //SELLSMAN
        layoutSellsMan = view.findViewById(R.id.layout_sellsman);
        imgSellsMan = view.findViewById(R.id.img_sellsman);
        nameSellsMan = view.findViewById(R.id.name_sellsman);
        //END

        //FOOTER TOTAL
        layoutResumeTotal = view.findViewById(R.id.layout_resume_finish_shopping);
        //END

        //FOOTER PAYMENTS
        layoutPaymentsCreditCard1 = view.findViewById(R.id.payments_credit_card1);
        layoutPaymentsCreditCard2 = view.findViewById(R.id.payments_credit_card2);
        layoutPaymentsGiftCard = view.findViewById(R.id.payments_gift_card);
        layoutPaymentsBillet = view.findViewById(R.id.payments_billet);

        mCard1Image = view.findViewById(R.id.credit_card1_image);
        mTxtCard1Number = view.findViewById(R.id.credit_card1_number);
        mTxtCard1Parcels = view.findViewById(R.id.credit_card1_parcels);
        mButtonEditCreditCard1 = view.findViewById(R.id.button_edit_payment1);
        mButtonEditBillet = view.findViewById(R.id.button_edit_payment_billet);
        txtValueGiftCard = view.findViewById(R.id.value_gift_card);

        buttonGoon = view.findViewById(R.id.button_goon);
        //END

        mLayoutSpinner = view.findViewById(R.id.layout_spinner);
        mSpinnerFreight = view.findViewById(R.id.input_spinner);

        //VALUES FINISH SHOPPING
        mValDiscount = view.findViewById(R.id.val_discount);
        mValTotal = view.findViewById(R.id.val_total);
        mValSubTotal = view.findViewById(R.id.val_sub_total);
        mTextPayment = view.findViewById(R.id.txt_payment);
        //END

        //VIEW ADDRESS STORE
        layoutDeliveryChoiceUndefined = view.findViewById(R.id.layout_delivery_choice_undefined);
        layoutHomeDelivery = view.findViewById(R.id.layout_delivery_home);
        // Both delivery cards start hidden until a delivery is chosen.
        layoutHomeDelivery.setVisibility(View.GONE);
        layoutStoreDelivery = view.findViewById(R.id.layout_delivery_store);
        layoutStoreDelivery.setVisibility(View.GONE);

        layoutDataResponsible = view.findViewById(R.id.layout_data_responsible);
        layoutDataResponsible.setVisibility(View.GONE);
        nameResponsible = view.findViewById(R.id.name_responsible);
        // The CPF row is always hidden; only the responsible person's name is ever shown.
        cpfResponsible = view.findViewById(R.id.cpf_responsible);
        cpfResponsible.setVisibility(View.GONE);

        mButtoTakeOutStore = view.findViewById(R.id.button_take_out_store);
        mButtonDeliveryHome = view.findViewById(R.id.button_delivery_home);
        mButtonEditStore = view.findViewById(R.id.btn_edit_store);
        mButtonEditHome = view.findViewById(R.id.btn_edit_home);
        mCardAddress = view.findViewById(R.id.card_address);
        mCardCity = view.findViewById(R.id.card_city);
        mCardCep = view.findViewById(R.id.card_cep);

        mCardStoreAddress = view.findViewById(R.id.card_store_address);
        mCardStoreCep = view.findViewById(R.id.card_store_cep);
        mCardStoreCity = view.findViewById(R.id.card_store_city);
        mCardStoreConfirmPay = view.findViewById(R.id.card_store_confirm_payment);
        mCardStoreHour = view.findViewById(R.id.card_store_hour1);
        //END

        serviceUser = new UserService(this);
        serviceCart = new CartService(this, this);
        serviceRequest = new RequestService(this);
        serviceStore = new StoreService(this);

        verifySellsManActive();
    }

    /**
     * The flag blocks submission until a later stock reply resets it.
     */
    @Override
    public void onBlockShop() {
        hasItemNoStock = true;
    }

    @Override
    public void onCartEmpty() {

    }

    /**
     * Every later step reads cart, so the fragment must be created with a serialised CartResponse
     * under "CART".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cart = (CartResponse) getArguments().getSerializable("CART");
        }
    }

    /**
     * The order matters: views are bound and services created first, buttons are wired to bound
     * views, the adapter needs recyclerView, and settingViews may call the user service.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_finish_shopping, container, false);

        initViews();
        initActions();
        setAdapterCart();
        settingViews();

        return view;
    }

    /**
     * Nulling the host makes every later server callback return without touching the UI.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    /**
     * Shows the server's title and message and stops loading, but only while the host exists.
     */
    @Override
    public void onErrorServer(String title, String msg) {
        if (activity != null) {
            activity.showAlert(activity, title, msg);
            activity.setLoading(false);
        }
    }

    /**
     * Besides the failure notice, it closes the screen when the user profile never loaded, since
     * freight and the order both read it.
     */
    @Override
    public void onFailureServer() {
        if (activity != null) {
            activity.showFailureServer(activity);
            activity.setLoading(false);

            if (user == null) {
                activity.finish();
            }
        }
    }

    /**
     * Shows the expired-session alert from string resources. Loading is not stopped here.
     */
    @Override
    public void onSessionExpired() {
        if (activity != null) {
            activity.showAlertEndSession(activity, activity.getResources().getString(R.string.error_title_expired), activity.getResources().getString(R.string.error_msg_expired));
        }
    }

    /**
     * Dispatches on the request id. Every branch falls through to the final setLoading(false), so
     * each handled reply ends the loading state.
     */
    @Override
    public void onSuccessServer(JsonObject jsonObject, int idRequest) {

        if (activity != null) {

            if (idRequest == Constants.GET) {
                user = gson.fromJson(jsonObject, User.class);
                // A missing saved address is replaced by an empty object, so the order building in
                // the finish button can read its getters.
                if (user.getShippingAddress() == null) user.setShippingAddress(new br.com.fenvomex.pelverex.model.objects_response.address.ShippingAddress());
                setDataUser();
            } else if (idRequest == Constants.CALCULATE_FREIGHT) {
                freight = gson.fromJson(jsonObject, br.com.fenvomex.pelverex.model.objects_response.cart_finishshop.CartFinishshop.class);
                setDataAddressShipping();
            } else if (idRequest == Constants.GET_STOCK) {
                // Each stock entry updates every cart line with the same product id: status,
                // available quantity, and shipping off for pickup. Lines with no match keep their
                // values.
                for (ItemsStock itemsStock : gson.fromJson(jsonObject, Stock.class).getItems()) {
                    for (int i = 0; i < this.cart.getShoppingCart().getItems().size(); i++) {
                        if (this.cart.getShoppingCart().getItems().get(i).getProductId().equals(itemsStock.getProductId())) {
                            this.cart.getShoppingCart().getItems().get(i).setStockStatus(itemsStock.getStockStatus());
                            this.cart.getShoppingCart().getItems().get(i).setQuantityStock(itemsStock.getInStockQuantity());
                            this.cart.getShoppingCart().getItems().get(i).setShipping(false);
                        }
                    }
                }
                // A fresh stock reply clears the block flag and redraws the cards in state 2.
                hasItemNoStock = false;
                stateCards = 2;
                setAdapterCart();
            } else if (idRequest == Constants.GET_STOCK_ALL_STORES) {
                // The all-stores reply sets only the status and marks lines for shipping. The
                // quantity is not updated here.
                for (ItemsStock itemsStock : gson.fromJson(jsonObject, Stock.class).getItems()) {
                    for (int i = 0; i < this.cart.getShoppingCart().getItems().size(); i++) {
                        if (this.cart.getShoppingCart().getItems().get(i).getProductId().equals(itemsStock.getProductId())) {
                            this.cart.getShoppingCart().getItems().get(i).setStockStatus(itemsStock.getStockStatus());
                            this.cart.getShoppingCart().getItems().get(i).setShipping(true);
                        }
                    }
                }
                hasItemNoStock = false;
                stateCards = 2;
                setAdapterCart();
            } else if (idRequest == Constants.SEND_FREIGHT) {
                // Confirmation enables the finish path and freezes the spinner until a new
                // calculateFreight.
                freightOk = true;
                Toast.makeText(getContext(), "Frete vinculado com sucesso", Toast.LENGTH_SHORT).show();
            } else if (idRequest == Constants.FINISH) {
                OrderSuccess orderSuccess = gson.fromJson(jsonObject, OrderSuccess.class);

                // A successful order with bar codes opens the bank slip success screen, passing
                // the user's email and the codes. Any other success opens the plain success
                // screen, and a failure shows the server's message.
                if (orderSuccess.isSuccessOrder()) {
                    if (orderSuccess.getBarCodes() != null && !orderSuccess.getBarCodes().isEmpty()) {
                        activity.setFragmentFinishShoppingSuccessfulBillet(cart.getOrderId(), user.getEmail(), orderSuccess.getBarCodes());
                    } else {
                        activity.setFragmentFinishShoppingSuccessful(cart.getOrderId());
                    }
                } else {
                    activity.showAlert(activity, "ATENÇÃO", orderSuccess.getMessage());
                }
            }

            activity.setLoading(false);
        }
    }
}
