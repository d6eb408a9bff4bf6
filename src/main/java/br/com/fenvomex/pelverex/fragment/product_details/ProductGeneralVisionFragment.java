/*
 * Shows one product's overview page with its name, availability, prices, an image slider, a
 * postal-code freight area and a buy button that leads to the cart screen. onCreate reads the
 * product from the arguments and builds a pt-BR number format. onCreateView then runs initViews,
 * iniViewsData and initActions in that order, because the data and click handlers use the views
 * found first. For an authorized user, initViews asks CartService for the cart and shows the
 * parent's loading. The cart callbacks end that loading and set the cartEmpty and cartBloked flags
 * that the buy button checks before opening the cart.
 */
package br.com.fenvomex.pelverex.fragment.product_details;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.cart.CartActivity;
import br.com.fenvomex.pelverex.activity.login.LoginActivity;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.activity.stores.OurStoresActivity;
import br.com.fenvomex.pelverex.adapter.product_adapter.ImageProductAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.section_best_seller.BestSellerSectionFragment;
import br.com.fenvomex.pelverex.interfaces.ICartEmpty;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_response.cart.CartResponse;
import br.com.fenvomex.pelverex.model.objects_response.cart.Items;
import br.com.fenvomex.pelverex.model.protuct.Produto;
import br.com.fenvomex.pelverex.service.cart.CartService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.MaskEditTextChangedListener;
import br.com.fenvomex.pelverex.util.Network;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

/**
 * Passed to CartService as both of its listeners, so the cart answer comes back through
 * onSuccessServer, onCartEmpty, onErrorServer and onFailureServer below.
 */
public class ProductGeneralVisionFragment extends BaseFragmentUtil implements ICartEmpty, IService, IViewsActions {

    private ProductDetailsActivity activity;

    //Slide de imagens.
    private ImageProductAdapter adapter;
    private ViewPager viewPager;
    private CircleIndicator indicator;

    //Header
    private FloatingActionButton ButtonPlayVideo;
    private ImageView fav;

    //Detalhes de compra.
    private AppCompatButton buttonBuy;
    private AppCompatButton buttonCalculatorFreight;
    private TextView productName;
    private TextView productAvailability;
    private TextView textPriceCurrent;
    private TextView textPriceBefore;
    private TextView productParcele;
    private View layoutResponseFreight;
    
    private View layoutSpinners;
    private RelativeLayout layoutTekeOutStore;
    private TextView textLinkCep;
    private EditText inputCep;

    private Produto product;
    private DecimalFormat decimalFormat;

    /**
     * Flipped by each tap on the heart icon, and used only to choose which drawable the icon
     * shows.
     */
    private boolean favSelected = false;
    /**
     * Both flags start true, so until a cart answer arrives the buy button returns without doing
     * anything. onCartEmpty leaves cartEmpty true and cartBloked false, which opens the cart. A
     * successful GET sets cartEmpty false, which leads to the per-product limit check.
     */
    private boolean cartEmpty = true;
    private boolean cartBloked = true;
    /**
     * Set only by a successful GET response, which also sets cartEmpty to false; the buy button
     * reads it only on that path.
     */
    private CartResponse cart;

    /**
     * Root view inflated in onCreateView; initViews finds every child through it, so it must be
     * set before initViews runs.
     */
    private View view;

    private TokenSingleton tokenSingleton;

    /**
     * fragmentParent is the fragment whose child fragment manager holds this page; initViews takes
     * it from getParentFragment, so a page the system restores has it too.
     */
    public static ProductGeneralVisionFragment newInstance(Produto produto, ProductDetailsFragment fragmentParent) {

        Bundle args = new Bundle();
        args.putSerializable("PRODUCT", produto);

        ProductGeneralVisionFragment fragment = new ProductGeneralVisionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned in initViews from getParentFragment; each cart callback uses it to switch the
     * parent's loading off.
     */
    private ProductDetailsFragment fragmentParent;

    /**
     * Fills the inflated views from product. Any NullPointerException, for example from a product
     * missing from the arguments or a null image array, is caught and printed, and the views not
     * yet filled keep their layout values.
     */
    private void iniViewsData() {

        try {

            productName.setText(this.product.getNome());

            // The two availability flags select one of four texts; with neither delivery nor
            // store, the out-of-stock text is also turned red.
            if (this.product.isDisponivelEntrega() && this.product.isDisponivelLoja()) {

                this.productAvailability.setText(this.getContext().getResources().getString(R.string.disponivel_entrega_e_loja));

            } else if (!this.product.isDisponivelEntrega() && this.product.isDisponivelLoja()) {

                this.productAvailability.setText(this.getContext().getResources().getString(R.string.disponivel_em_loja));

            } else if (this.product.isDisponivelEntrega() && !this.product.isDisponivelLoja()) {

                this.productAvailability.setText(this.getContext().getResources().getString(R.string.disponivel_entrega));

            } else {

                this.productAvailability.setText(getContext().getResources().getString(R.string.produto_esgotado));
                this.productAvailability.setTextColor(this.getContext().getResources().getColor(R.color.red_medium));
            }

            // Null prices count as 0.0. When precoPor is 0, precoDe becomes the current price and
            // the struck-through price shows zero: precoPor null and precoDe 1299.9 give "R$ 0,00"
            // struck through and "R$ 1.299,90" as current.
            double precoPor = this.product.getPrecoPor() != null ? this.product.getPrecoPor() : 0.0;
            double precoDe = this.product.getPrecoDe() != null ? this.product.getPrecoDe() : 0.0;

            String textBefore, textCurrent;

            if (precoPor == 0.0) {
                textBefore = "R$ " + decimalFormat.format(0.0);
                textCurrent = "R$ " + decimalFormat.format(precoDe);

            } else {
                textBefore = "R$ " + decimalFormat.format(precoDe);
                textCurrent = "R$ " + decimalFormat.format(precoPor);
            }


            textPriceBefore.setText(textBefore);
            textPriceCurrent.setText(textCurrent);

            productParcele.setText(this.product.getTextoParcelamento());

            // A new adapter on the child fragment manager receives each image of getImagens in
            // array order. The indicator is bound only after the pager has its adapter, so it can
            // read the page count.
            this.adapter = new ImageProductAdapter(this.getChildFragmentManager());

            for (int i =0; i < this.product.getImagens().length; i++) {

                this.adapter.addImage(this.product.getImagens()[i]);
            }

            this.viewPager.setAdapter(this.adapter);

            this.indicator.setViewPager(this.viewPager);

        } catch (NullPointerException e) {

            e.printStackTrace();
        }
    }

    /**
     * Adds a BestSellerSectionFragment into content_slide_products through the activity's fragment
     * manager, not through this fragment's child manager.
     */
    private void slideProducts() {

        this.activity.getSupportFragmentManager().beginTransaction().add(R.id.content_slide_products,
                new BestSellerSectionFragment(this.activity)).commit();
    }

    /**
     * Clears the current focus first, so that focusing the field again fires the focus listener
     * below. An empty field gets the error border. Otherwise the keyboard is closed and the
     * freight result layout is shown.
     */
    private void validateCep() {

        View view = Objects.requireNonNull(this.getActivity()).getCurrentFocus();

        if (view != null) {

            view.clearFocus();
        }

        if (TextUtils.isEmpty(this.inputCep.getText().toString())) {

            this.inputCep.setBackground(getResources().getDrawable(R.drawable.border_radius_error));

        } else {

            this.activity.closeKeyBoard();
            this.layoutResponseFreight.setVisibility(View.VISIBLE);

            // Hides the freight result again as soon as the field is emptied.
            inputCep.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.length() == 0) {

                        layoutResponseFreight.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Focusing the field swaps the error border back to the normal input border. Setting this
        // listener replaces any listener set by an earlier press.
        inputCep.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    inputCep.setBackground(getResources().getDrawable(R.drawable.border_radius_input));
                }
            }
        });
    }

    /**
     * Wires the click handlers on views found by initViews, so it must run after initViews.
     */
    @Override
    public void initActions() {

        this.ButtonPlayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=ZAbox-KKXDQ")));
            }
        });

        this.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (favSelected) {

                    favSelected = false;

                    fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_new_favorite));

                } else {

                    favSelected = true;

                    fav.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_new_favorite_selected));
                }
            }
        });

        // Opens the store list screen for the take-out-in-store option.
        this.layoutTekeOutStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), OurStoresActivity.class);
                startActivity(intent);
            }
        });

        // Opens the postal code search page in an external browser.
        this.textLinkCep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.buscacep.correios.com.br/sistemas/buscacep/buscaCepEndereco.cfm")));
            }
        });

        this.buttonCalculatorFreight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateCep();
            }
        });

        // Does nothing when there is no network. An unauthorized user is sent to the login screen.
        // A product that is available neither in store nor for delivery only gets the stock alert.
        this.buttonBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Network.hasInternet(activity)) {

                    if (tokenSingleton.isAuthorized()) {

                        if (!product.isDisponivelLoja() && !product.isDisponivelEntrega()) {

                            activity.showAlert(activity,
                                    activity.getResources().getString(R.string.error_title_stock),
                                    activity.getResources().getString(R.string.error_msg_stock));

                        } else {

                            // With a loaded cart, the first item whose product id equals this
                            // product's id decides the outcome, and the handler then returns. At 3
                            // or more units the alert is shown; a quantity of 2 opens the cart. A
                            // loaded cart without this product falls through to setCart. While no
                            // answer has arrived, or after a failure, cartBloked stops here.
                            if (!cartEmpty) {

                                if (cart.getShoppingCart().getItems().size() > 0) {

                                    int index = 0;

                                    // Limita a 3 unidades do mesmo produto no carrinho.
                                    while (index < cart.getShoppingCart().getItems().size()) {

                                        Items item = cart.getShoppingCart().getItems().get(index);

                                        if (item.getProductId().equals(product.getId())) {

                                            if (item.getQuantity() >= 3) {

                                                activity.showAlert(activity, "ATENÇÃO", "Só pode adicionar até 3 itens iguais");

                                            } else {

                                                setCart();
                                            }

                                            return;
                                        }

                                        index++;
                                    }
                                }

                            } else if (cartBloked) {

                                return;
                            }

                            setCart();
                        }

                    } else {

                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Casts the host activity and parent fragment, so this page needs a ProductDetailsActivity
     * host inside a ProductDetailsFragment parent; any other host throws ClassCastException here.
     */
    @Override
    public void initViews() {

        this.activity = (ProductDetailsActivity) this.getActivity();
        this.fragmentParent = (ProductDetailsFragment) this.getParentFragment();

        this.viewPager = view.findViewById(R.id.viewpager_images);
        this.indicator = view.findViewById(R.id.indicator_images);

        this.ButtonPlayVideo = view.findViewById(R.id.button_play_video);
        this.ButtonPlayVideo.hide();

        RatingBar ratingBarAvaliation = view.findViewById(R.id.rating_bar_avaliation);

        this.fav = view.findViewById(R.id.fav);

        // Casts the rating bar's progress drawable to a LayerDrawable and tints the layer at index
        // 2 with colorPrimary. This needs at least three layers.
        LayerDrawable stars = (LayerDrawable) ratingBarAvaliation.getProgressDrawable();

        stars.getDrawable(2).setColorFilter(this.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        this.productName = view.findViewById(R.id.product_description);
        this.productAvailability = view.findViewById(R.id.product_availability);
        this.textPriceCurrent = view.findViewById(R.id.product_price_current);
        this.textPriceBefore = view.findViewById(R.id.product_price_before);
        // Adds strike-through to the paint flags while keeping the existing ones, so the previous
        // price is crossed out.
        this.textPriceBefore.setPaintFlags(this.textPriceBefore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.productParcele = view.findViewById(R.id.product_parcele);
        this.layoutResponseFreight = view.findViewById(R.id.layout_response_freight);

        this.layoutSpinners = view.findViewById(R.id.layout_select);
        Spinner spinnerColor = view.findViewById(R.id.input_select_color);
        Spinner spinnerCapacity = view.findViewById(R.id.input_select_capacity);

        this.layoutTekeOutStore = view.findViewById(R.id.layout_take_out_store);
        this.textLinkCep = view.findViewById(R.id.link_cep);
        this.textLinkCep.setPaintFlags(this.textLinkCep.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.inputCep = view.findViewById(R.id.input_cep);
        // The mask shapes the postal code as five digits, a dash and three digits.
        this.inputCep.addTextChangedListener(new MaskEditTextChangedListener("#####-###", this.inputCep));

        this.buttonBuy = view.findViewById(R.id.btn_buy);
        this.buttonCalculatorFreight = view.findViewById(R.id.button_calculator_freight);

        // Both spinners list fixed resource arrays, not values taken from product.
        ArrayAdapter<CharSequence> adapterColors = ArrayAdapter.createFromResource(this.activity, R.array.colors_products, android.R.layout.simple_spinner_item);
        adapterColors.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerColor.setAdapter(adapterColors);

        ArrayAdapter<CharSequence> adapterGbs = ArrayAdapter.createFromResource(this.activity, R.array.gb_products, android.R.layout.simple_spinner_item);
        adapterGbs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCapacity.setAdapter(adapterGbs);

        // Only an authorized user triggers the request and the loading. Otherwise both flags keep
        // their starting values, and the buy button sends the user to login before it ever reads
        // them.
        CartService cartService = new CartService(this, this);

        if (this.tokenSingleton.isAuthorized()) {

            cartService.get();
            fragmentParent.setLoading(true);
        }
    }

    /**
     * Clears cartBloked, so the next buy press goes straight to setCart without a limit check.
     */
    @Override
    public void onCartEmpty() {

        this.cartEmpty = true;
        this.cartBloked = false;

        // An empty cart is an answer too: it ends the loading shown while the cart was asked for.
        if (this.activity != null) {

            fragmentParent.setLoading(false);
        }
    }

    /**
     * Without arguments, the host activity is finished and a toast reports that the product
     * doesn't exist. product stays null, and the catch in iniViewsData absorbs the resulting
     * NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.tokenSingleton = TokenSingleton.getInstance();

        Locale ptBr = new Locale("pt", "BR");

        // The pattern with pt-BR symbols groups thousands with "." and uses "," before exactly two
        // decimals, so 1234.5 becomes "1.234,50".
        this.decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(ptBr));

        if (this.getArguments() != null) {

            this.product = (Produto) this.getArguments().getSerializable("PRODUCT");

        } else {

            Objects.requireNonNull(this.getActivity()).finish();
            Toast.makeText(this.getContext(), Objects.requireNonNull(this.getActivity()).getResources().getString(R.string.produto_nao_existe), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.view = inflater.inflate(R.layout.fragment_product_general_vision, container, false);

        initViews();

        iniViewsData();

        initActions();

        return view;
    }

    /**
     * Sets cartBloked to true and ends the loading, leaving cartEmpty and cart as they were. A
     * cart that never loaded therefore keeps the buy button returning early.
     */
    @Override
    public void onErrorServer(String title, String message) {

        if (this.activity != null) {

            this.cartBloked = true;
            fragmentParent.setLoading(false);
        }
    }

    /**
     * Handled the same way as onErrorServer: the cart stays blocked and the loading ends.
     */
    @Override
    public void onFailureServer() {

        if (this.activity != null) {

            this.cartBloked = true;
            fragmentParent.setLoading(false);
        }
    }

    @Override
    public void onSessionExpired() {

    }

    /**
     * Only a GET response is parsed into a CartResponse and unblocks the cart; any other request
     * type only ends the loading.
     */
    @Override
    public void onSuccessServer(JsonObject jsonResponse, int request) {

        if (this.activity != null) {

            if (request == Constants.GET) {

                this.cart = new Gson().fromJson(jsonResponse, CartResponse.class);
                this.cartEmpty = false;
                this.cartBloked = false;
            }

            fragmentParent.setLoading(false);
        }
    }

    /**
     * Both buy paths end here, opening CartActivity with this product's id under the "ID" extra.
     */
    void setCart() {

        Intent intent = new Intent(getContext(), CartActivity.class);
        intent.putExtra("ID", this.product.getId());
        startActivity(intent);
    }
}
