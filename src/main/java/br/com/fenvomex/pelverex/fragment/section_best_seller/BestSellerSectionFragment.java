/*
 * Builds a paged best-seller carousel whose pages are ProductBestSellersFragment cards, each given
 * an Order under the PRODUTO_JSON argument. onCreateView inflates the section, makes a list of
 * five image URLs, turns it into an Order through createProduct and adds one card page per URL to
 * a TwoPagerAdapter. The static isActive checks on MainHomeActivity and ProductDetailsActivity
 * choose the title and which stored host activity is handed to each card, and each check that
 * passes adds its own five pages. A page listener and the indicator then treat the last page as a
 * tail that is jumped to and has no dot.
 */
package br.com.fenvomex.pelverex.fragment.section_best_seller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.pelverex.model.order.Note;
import br.com.pelverex.model.order.Order;
import br.com.pelverex.model.order.ProductImage;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;
import br.com.fenvomex.pelverex.adapter.pager_adapter.TwoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Lint flags fragments that declare constructors with arguments, and this suppresses that check
 * for the two host-taking constructors below.
 */
@SuppressLint("ValidFragment")
public class BestSellerSectionFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private CircleIndicator indicator;
    private TwoPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Only one of these two fields is set, by the matching constructor, and it is passed on to
     * each card built in onCreateView; both stay null after the no-argument constructor or
     * newInstance.
     */
    private MainHomeActivity mainHomeActivity;
    private ProductDetailsActivity productDetailsActivity;

    public BestSellerSectionFragment(){}

    public BestSellerSectionFragment(MainHomeActivity mainHomeActivity) {
        this.mainHomeActivity = mainHomeActivity;
    }

    public BestSellerSectionFragment(ProductDetailsActivity productDetailsActivity){
        this.productDetailsActivity = productDetailsActivity;
    }

    /**
     * Packs both strings into the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static BestSellerSectionFragment newInstance(String param1, String param2) {
        BestSellerSectionFragment fragment = new BestSellerSectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when a host-taking constructor was used without setArguments, and
        // the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Builds one Order from the list with a fixed id, name, description, note and total, the first
     * URL as its address, and one ProductImage per URL. The list must hold at least one element,
     * because get(0) throws IndexOutOfBoundsException on an empty list.
     */
    public Order createProduct(List<String> listaimagens){
        List<ProductImage> productImages = new ArrayList<>();
        Order order = new Order();
        br.com.pelverex.model.order.Note note = new Note();

        note.setText("Categoria do produto");
        order.setNote(note);
        order.setId(Long.valueOf(8));
        order.setDescription("Samsung  S9 Cinza Dual Chip Android 9.0 - Full HD 8GB - Leitor de iris - TouchScreen");
        order.setName("Samsung  S9 Cinza Dual Chip Android 9.0 - Full HD 8GB - Leitor de iris - TouchScreen");
        order.setAddress(listaimagens.get(0));
        order.setTotal(2329.99f);

        // Positions are 1-based: five URLs give images with positions 1 to 5 in list order.
        for(int i = 0; i < listaimagens.size(); i++){
            ProductImage productImage = new ProductImage();
            productImage.setPosition(i+1);
            productImage.setUrl(listaimagens.get(i));
            productImages.add(productImage);
        }
        order.setItems(productImages);
        order.hashCode();
        return order;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_best_seller_section, container, false);

        TextView titleSection = view.findViewById(R.id.title_section);

        // This is the section's card, and tapping it only shows the in_implementation string as a
        // short toast.
        ConstraintLayout constraintLayout = view.findViewById(R.id.card_best_sellers);
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), R.string.in_implementation, Toast.LENGTH_SHORT).show();
            }
        });

        viewPager = view.findViewById(R.id.view_pager_best_sellers);
        indicator = view.findViewById(R.id.circle_best_sellers_indicator_images);

        // The list holds five copies of the same URL, so each pager block below adds five pages.
        List<String> listaimagens = new ArrayList<>();
        for(int i = 0; i < 5; i++){
            listaimagens.add("https://brmotorola.vteximg.com.br/arquivos/ids/160777-700-700/01-moto-g7-power-32gb-azul-navy.png?v=636854936980570000");
        }

        // The child fragment manager ties the card fragments' lifecycle to this fragment rather
        // than to the host activity.
        pagerAdapter = new TwoPagerAdapter(getChildFragmentManager());
        // On the home screen the title is the best_sellers string rendered as HTML, and each card
        // gets the home activity.
        if(MainHomeActivity.isActive()) {
            titleSection.setText(Html.fromHtml(getString(R.string.best_sellers)));
            for (String imagens : listaimagens) {
                Fragment productBestSellersFragment = new ProductBestSellersFragment(mainHomeActivity);
                Bundle args = new Bundle();
                // createProduct gets the whole list rather than the loop element, so every page
                // receives an equal Order, though a fresh one is built for each page.
                args.putSerializable("PRODUTO_JSON", createProduct(listaimagens));
                productBestSellersFragment.setArguments(args);
                pagerAdapter.addFragment(productBestSellersFragment, "");
            }
        }
        // This check is separate from the home case, so if both activities report active the
        // adapter holds ten pages.
        if(ProductDetailsActivity.isActive()){
            // Full width with wrap-content height lets the padded title span the row. setPadding
            // takes pixels, so the 32 and 50 gaps change size with screen density.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            titleSection.setLayoutParams(params);
            titleSection.setPadding(32, 50,32, 50);
            String titleText = "Quem <strong>viu</strong>, viu <strong>também</strong>";
            titleSection.setText(Html.fromHtml(titleText));
            // On the details screen the card is removed from layout, and each page receives the
            // details activity instead.
            constraintLayout.setVisibility(View.GONE);
            for (String imagens : listaimagens) {
                Fragment productBestSellersFragment = new ProductBestSellersFragment(productDetailsActivity);
                Bundle args = new Bundle();
                args.putSerializable("PRODUTO_JSON", createProduct(listaimagens));
                productBestSellersFragment.setArguments(args);
                pagerAdapter.addFragment(productBestSellersFragment, "");
            }
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Jump to the last page once the second-to-last one is reached
                if(position >= pagerAdapter.getCount() -2){
                    // With five pages, count minus two is 3, so reaching index 3 moves straight on
                    // to index 4.
                    viewPager.setCurrentItem(pagerAdapter.getCount() -1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binding builds one dot per page, so the removal below must come after it; with five
        // pages, four dots remain.
        indicator.setViewPager(viewPager);
        // Hide the indicator dot of the last page
        indicator.removeViewAt(pagerAdapter.getCount() -1);

        return view;
    }
}
