/*
 * Home section listing TV and audio products. onCreateView binds the views and the "see more"
 * action, then requests the "ofertas_da_semana" list. onSuccessServer parses the reply into
 * Products and keeps the items whose nested parent categories match one of three repository ids,
 * tagging each with that id. configureScreen then fills the ViewPager with up to twelve
 * ProductTvAudioFragment pages, each of which loads its own product details. onDestroy clears
 * activity, and the callbacks skip their work after that.
 */
package br.com.fenvomex.pelverex.fragment.section_tv_and_audio;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.protuct.Items;
import br.com.fenvomex.pelverex.model.protuct.ParentCategory;
import br.com.fenvomex.pelverex.model.protuct.Products;
import br.com.fenvomex.pelverex.service.product.ProductService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

@SuppressWarnings({"unused", "Convert2Lambda"})
public class SectionTvAudioFragment extends Fragment implements IService, IViewsActions {

    ViewPager viewPager;
    CircleIndicator indicator;
    ProgressBar loading;
    TextView textView;
    ConstraintLayout seeMore;
    //------------------
    MainHomeActivity activity;
    View view;
    //------------------
    List<Items> listTvsAudios = new ArrayList<>();
    List<Items> itemsList;

    void configureScreen() {
        if (getActivity() == null) return;
        updateViewPager(listTvsAudios);
    }

    @Override
    public void initActions() {
        seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full product list for the "tv-e-video" slug, passed under
                // "SLUG_DEP_INTERN".
                Intent intent = new Intent(getContext(), ProductsViewsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SLUG_DEP_INTERN", "tv-e-video");
                intent.putExtras(bundle);
                startActivity(intent);
                // The transition override must follow startActivity to apply to the launch that
                // was just requested.
                getActivity().overridePendingTransition(R.anim.to_up, R.anim.to_down);
            }
        });
    }

    @Override
    public void initViews() {

        activity = (MainHomeActivity) getActivity();
        viewPager = view.findViewById(R.id.view_pager_tv_and_audio);
        indicator = view.findViewById(R.id.indicator_tv_and_audio);
        loading = view.findViewById(R.id.progressbar_tv_and_audio);
        textView = view.findViewById(R.id.title_tv_and_audio);
        // Html.fromHtml renders the markup held in the title string.
        textView.setText(Html.fromHtml(getContext().getResources().getString(R.string.title_sec_tvs_and_audio)));
        seeMore = view.findViewById(R.id.card_more_tv_and_audio);
        //-----------------------------------------------------------
        loading.setVisibility(View.VISIBLE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        //-----------------------------
        view = inflater.inflate(R.layout.fragment_section_tv_and_audio, container, false);
        //-----------------------------
        initViews();
        initActions();
        //----------------------------------------------------------
        service = new ProductService(this);
        // Requests the "ofertas_da_semana" list. The loading spinner shown in initViews is hidden
        // on success or failure.
        service.getList("ofertas_da_semana", 0, 36);
        //----------------------------------------------------------
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    ProductService service;

    // Server errors leave the screen as it is, spinner included; only success and failure hide it.
    @Override
    public void onErrorServer(String msg, String msgLocal) {

    }

    @Override
    public void onFailureServer() {
        // A failure stops the spinner; home asks for the list again on resume and on refresh.
        if (activity != null) {
            loading.setVisibility(View.GONE);
        }
    }

    // A session expiry changes nothing in this section.
    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSuccessServer(JsonObject jsonObject, int method) {
        if (activity != null) {
            Gson gson = new Gson();
            itemsList = gson.fromJson(jsonObject, Products.class).getItems();
            // Cleared before filtering so only this reply's matches remain.
            listTvsAudios.clear();
            for (Items i : itemsList) {
                // Walks each item's parent categories and their fixed parents. An item is added
                // once for every matching entry, and its category ends up as the last match; an
                // item matching both "tv-e-video" and "tecnologia" appears twice, tagged
                // "tecnologia".
                for (int categoryIndex = 0; categoryIndex < i.getParentCategories().size(); categoryIndex++) {
                    for (ParentCategory p : i.getParentCategories().get(categoryIndex).getFixedParentCategories()) {
                        if ("tv-e-video".equals(p.getRepositoryId())
                                || "tv-e-audio".equals(p.getRepositoryId())
                                || "tecnologia".equals(p.getRepositoryId())) {
                            i.setCategory(p.getRepositoryId());
                            listTvsAudios.add(i);
                        }
                    }
                }
            }
            // The pager is built only after filtering finishes, and the spinner is hidden
            // afterwards.
            configureScreen();
            loading.setVisibility(View.GONE);
        }
    }

    void updateViewPager(List<Items> items) {

        // getChildFragmentManager throws if the fragment has no activity. configureScreen checks
        // this before calling.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());

        // the pager shows at most the first 12 products
        for (int i = 0; i < items.size(); i++) {
            // With 20 matches, pages 0 to 11 are added and the loop stops at i = 12; with fewer
            // than 12, every match becomes a page.
            if (i != 12) {
                // Each page gets its own item and, once created, makes its own product request.
                Fragment frg = ProductTvAudioFragment.newInstance(items.get(i));
                adapter.addFragment(frg, "");
            } else {
                break;
            }
        }

        viewPager.setAdapter(adapter);
        // Bound after setAdapter so the dots match the new page count.
        indicator.setViewPager(viewPager);


    }



}
