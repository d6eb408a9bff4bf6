/*
 * Shows a paged two-column grid of products for one sub-department, with a price sort and a banner
 * slideshow built from the first product's images. onCreate reads the parent and inner slugs from
 * the arguments; onCreateView creates the ProductService with this fragment as its callback, finds
 * the views, sends the first request and then wires the listeners. Results come back through
 * onSuccessServer, which fills the grid for the first page (offset 0) and adds the later pages the
 * scroll listener asks for. offset, TOTAL, productList and the sort choice are shared by all these
 * callbacks.
 */
package br.com.fenvomex.pelverex.fragment.departaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.adapter.departaments_adpter.DepartamentsInternItemsAdapter;
import br.com.fenvomex.pelverex.app.AppController;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.fragment.banners.SlideShowHomeFragment;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.ItemClick;
import br.com.fenvomex.pelverex.model.protuct.Items;
import br.com.fenvomex.pelverex.model.protuct.Products;
import br.com.fenvomex.pelverex.service.product.ProductService;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;
import br.com.fenvomex.pelverex.util.Components;
import br.com.fenvomex.pelverex.util.Functions;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ProductsViewsFragment extends BaseFragmentUtil implements IService, IViewsActions,
        ItemClick {

    ProductsViewsActivity activity;
    AppController app;
    ProductService service;
    View view;
    AppCompatButton buttonFilter;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    DepartamentsInternItemsAdapter depInternAdapter;
    List<Items> productList;
    String departament = "";
    NestedScrollView nestedScroll;
    TextView textQuantProductsFound;
    AppCompatButton buttonOrder;
    /**
     * Page size; scroll paging advances offset by it.
     */
    final int LIMIT = 10;
    /**
     * offset is the start index of the page last requested; TOTAL is the result count reported by
     * the first page and stays 0 until that page arrives.
     */
    int offset = 0, TOTAL = 0;
    FrameLayout loading;
    DecimalFormat decimalFormat;
    String nameDepParent = "";
    String nameDepIntern = "";
    TextView textMsg;
    /**
     * order picks the comparator in sortingProducts (1 highest price first, 2 lowest first);
     * indexRadio is the matching radio button position in the order dialog and is kept in step
     * with order.
     */
    int order = 1;
    int indexRadio = 0;

    /**
     * "principal" and "secundaria" use the banner-category call, which takes only the offset;
     * other slugs use the paged list. The resolved departament is kept in the field because the
     * scroll listener and onFailureServer resend it for later pages; for "ver-tudo" it is the
     * parent slug, with "eletrodomesticos" sent as "eletrodomestico".
     */
    private void getProductsDepartament() {
        loading.setVisibility(View.VISIBLE);

        if (nameDepIntern.equals("principal") || nameDepIntern.equals("secundaria")) {
            service.getCategoryBanner(nameDepIntern, offset);
        } else {
            if (nameDepIntern.equals("ver-tudo")) {
                departament = nameDepParent;

                if (departament.equals("eletrodomesticos"))
                    departament = "eletrodomestico";
            } else {
                departament = nameDepIntern;
            }

            service.getList(departament, offset, LIMIT);
        }
    }

    @Override
    public void initActions() {
        buttonOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_product, null);

                builder.setView(dialogView);

                final AlertDialog alertDialog = builder.create();

                alertDialog.show();

                final RadioGroup radioGroup = dialogView.findViewById(R.id.radio_group);

                // Pre-checks the button for the current order before the change listener is
                // attached, so this does not dismiss the dialog or re-sort.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(indexRadio);

                radioButton.setChecked(true);

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // A choice updates order, closes the dialog, sorts the whole productList
                        // in place and rebuilds the adapter from it.
                        RadioButton rb = dialogView.findViewById(checkedId);

                        int id = rb.getId();
                        if (id == R.id.maior_preco) {
                            order = 1;
                            indexRadio = 0;
                        } else if (id == R.id.menor_preco) {
                            order = 2;
                            indexRadio = 1;
                        }

                        alertDialog.dismiss();

                        sortingProducts(productList);

                        setAdapter(productList);
                    }
                });
            }
        });

        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The third test detects the bottom, where the scroll position equals the content
                // height minus the viewport height.
                if (scrollY > oldScrollY) {
                    activity.visibilityFilter(true);
                }
                if (scrollY < oldScrollY) {
                    activity.visibilityFilter(false);
                } if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {

                    // Example: with TOTAL 25, after the first 10 items the offset moves to 10,
                    // then to 20, and once 25 items are held the else branch stops requesting. The
                    // banner endpoint also advances by LIMIT although it is not given the page
                    // size.
                    if (productList.size() < TOTAL) {
                        offset += LIMIT;
                        activity.visibityLoadMore(false);

                        if (nameDepIntern.equals("principal") || nameDepIntern.equals("secundaria")) {
                            service.getCategoryBanner(nameDepIntern, offset);
                        } else {
                            service.getList(departament, offset, LIMIT);
                        }

                    } else {
                        //completou a lista
                        activity.visibilityFilter(false);
                    }
                }

            }
        });
    }

    @Override
    public void initViews() {
        // The host must be a ProductsViewsActivity; initViews must run before the first request
        // and before initActions, which both use these views and the activity.
        activity = (ProductsViewsActivity) getActivity();
        app = (AppController) activity.getApplication();

        Locale locale = new Locale("pt", "BR");
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(locale));

        buttonFilter = activity.findViewById(R.id.button_filter);

        nestedScroll = view.findViewById(R.id.nestedscroll);
        nestedScroll.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recyclerview);

        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setHasFixedSize(false);

        textQuantProductsFound = view.findViewById(R.id.products_found);

        buttonOrder = view.findViewById(R.id.button_order);

        textMsg = view.findViewById(R.id.msg_category_empty);

        loading = view.findViewById(R.id.progress_overlay);
    }

    void notFound() {
        activity.visibilityFilter(true);
        buttonOrder.setVisibility(View.GONE);
        textQuantProductsFound.setVisibility(View.GONE);
        textMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productList = new ArrayList<>();

        // Without arguments both slugs stay empty, so the first request goes to the paged list
        // with an empty department.
        if (getArguments() != null) {
            nameDepParent = getArguments().getString("SLUG_DEP_PARENT");
            nameDepIntern = getArguments().getString("SLUG_DEP_INTERN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_products_views, container, false);

        service = new ProductService(this);

        initViews();

        getProductsDepartament();

        initActions();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The server callbacks check this for null, so responses arriving after destruction are
        // ignored.
        activity = null;
    }

    @Override
    public void onErrorServer(String title, String descriptor) {
        if (activity != null) {
            activity.showAlert(activity, title, descriptor);
            loading.setVisibility(View.GONE);
            activity.visibityLoadMore(true);
            // The failed page is asked for again at the next scroll to the end.
            offset = Math.max(0, offset - LIMIT);
        }
    }

    @Override
    public void onFailureServer() {
        if (activity != null) {
            // Retries at once with the same offset: the first page shows the full overlay again,
            // while later pages set the same load-more state the scroll listener sets before
            // requesting.
            if (offset == 0) {
                loading.setVisibility(View.VISIBLE);
            } else {
                activity.visibityLoadMore(false);
            }
            // The same request again: the banner categories have their own endpoint.
            if (nameDepIntern.equals("principal") || nameDepIntern.equals("secundaria")) {
                service.getCategoryBanner(nameDepIntern, offset);
            } else {
                service.getList(departament, offset, LIMIT);
            }
        }
    }

    @Override
    public void onItemClick(Object object) {
        String idproduct = (String) object;

        Bundle bundle = new Bundle();
        bundle.putString("ID", idproduct);
        Components.goToActivity(getActivity(), ProductDetailsActivity.class, bundle);
    }

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void onSuccessServer(JsonObject object, int operation) {
        if (activity != null) {
            Products products;
            Gson gson = new Gson();

            switch (operation) {
                case Constants.GET:
                    products = gson.fromJson(object, Products.class);

                    // The first page replaces productList, sets TOTAL and the title and builds a
                    // new adapter. Later pages are sorted on their own, added to productList and
                    // passed to the existing adapter, so the grid is ordered page by page until an
                    // order is picked again in the dialog, which re-sorts the whole list.
                    if (offset == 0) {
                        productList = Objects.requireNonNull(products).getItems();

                        if (productList.size() > 0) {

                            // The slideshow uses the images of the first product as returned,
                            // before sorting.
                            setFragmentSlideShow(productList.get(0).getFullImageURLs());

                            // The display name is matched in lower case: "eletro portáteis" is
                            // shown with its spaces removed, "moveis" is replaced by "móveis"
                            // passed through capitalize, and any other name is capitalized as it
                            // came.
                            if (products.getCategory().getDisplayName().toLowerCase().equals("eletro portáteis")) {
                                activity.changeToolbarTitle(products.getCategory().getDisplayName().replace(" ", ""));
                            } else
                                if (products.getCategory().getDisplayName().toLowerCase().equals("moveis")) {
                                    activity.changeToolbarTitle(Functions.capitalize("móveis", true));
                                } else {
                                    activity.changeToolbarTitle(Functions.capitalize(products.getCategory().getDisplayName(), true));
                                }

                            TOTAL = products.getTotalResults();

                            String desc = TOTAL + " " + Objects.requireNonNull(getContext()).getResources().getString(R.string.products_found);

                            textQuantProductsFound.setText(desc);

                            sortingProducts(productList);

                            setAdapter(productList);
                        } else {
                            notFound();
                        }
                        loading.setVisibility(View.GONE);
                        nestedScroll.setVisibility(View.VISIBLE);
                    } else {

                        if (Objects.requireNonNull(products).getItems().size() > 0) {

                            sortingProducts(products.getItems());

                            productList.addAll(products.getItems());

                            depInternAdapter.setList(products.getItems());
                        }
                        // Set back to true after every later page, empty or not, undoing the false
                        // the scroll listener set.
                        activity.visibityLoadMore(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a fresh adapter each time; the field is the adapter later pages are passed to, so
     * this must run for the first page before any later page arrives.
     */
    void setAdapter(List<Items> listIten) {

        depInternAdapter = new DepartamentsInternItemsAdapter(this);

        depInternAdapter.setList(listIten);

        recyclerView.setAdapter(depInternAdapter);

    }

    void setFragmentSlideShow(List<String> images) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("DEP_INTERN", true);
        bundle.putString("SLUG_DEP_INTERN", nameDepIntern);
        // The cast requires the list from the response to be an ArrayList.
        bundle.putStringArrayList("IMGS_DEP_INTERN", (ArrayList<String>) images);

        activity.goToFragment(SlideShowHomeFragment.class, bundle, R.id.content_slide, false);
    }

    /**
     * Sorts the given list in place; an order other than 1 or 2 leaves it unchanged.
     */
    void sortingProducts(List<Items> list) {

        Comparator<Items> comparator = null;

        switch (order) {
            case 1:
                comparator = Items.Comparators.BIGGEST_PRICE;
                break;
            case 2:
                comparator = Items.Comparators.LOWEST_PRICE;
                break;
            default:
                return;
        }
        java.util.Collections.sort(list, comparator);
    }
}
