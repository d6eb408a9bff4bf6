/*
 * Shows a banner slideshow in either the home layout or the internal-department layout, picked
 * from the HOME and DEP_INTERN arguments that onCreate reads. onCreate must run before
 * onCreateView, since both the layout choice and the image list come from the fields it fills.
 * configureScreen builds one ImageBannerFragment page per image. When an IMGS_DEP_INTERN list was
 * given, each entry is appended to a fixed site prefix; otherwise a single built-in banner link is
 * used. The department slug is passed to every page when present, and the prev/next arrows wrap
 * between the first and last pages.
 */
package br.com.fenvomex.pelverex.fragment.banners;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter;
import br.com.fenvomex.pelverex.app.AppController;
import br.com.fenvomex.pelverex.fragment.banner.ImageBannerFragment;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SlideShowHomeFragment extends Fragment {
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private ImageView mImagemBottom;

    //Custom Arrows
    private ImageView imagePrev;
    private ImageView imageNext;
    private View view;

    /**
     * Both flags default to false, and onCreate overwrites them from the arguments.
     */
    private boolean home = false;
    private boolean depIntern = false;

    //Intern Department
    private String nameDepIntern;
    /**
     * A list of image paths from the arguments. A null value means no list was given, which makes
     * configureScreen use the built-in banner.
     */
    private ArrayList<String> images;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private MainHomeActivity mainHomeActivity;

    private AppController app;

    public SlideShowHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Methods to perform when first started
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments must be set. Missing boolean keys read as false, and missing string and
        // list keys read as null.
        home = bundle.getBoolean("HOME");
        depIntern = bundle.getBoolean("DEP_INTERN");
        nameDepIntern = bundle.getString("SLUG_DEP_INTERN");
        images = bundle.getStringArrayList("IMGS_DEP_INTERN");

        // Needs an attached activity whose Application is an AppController.
        app = (AppController) getActivity().getApplication();
    }

    /**
     * Methods required when inflating
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(home || !depIntern)
        {
            // The home layout is used when HOME is true or DEP_INTERN is false. For example, HOME
            // true with DEP_INTERN true still gives the home layout, and only HOME false with
            // DEP_INTERN true reaches the other branch.
            view = inflater.inflate(R.layout.fragment_slide_show_home, container, false);
        }
        else
        {
            // Inside this else, depIntern is always true, so this check always passes.
            if (depIntern)
            {
                view = inflater.inflate(R.layout.fragment_slide_show_departaments_intern, container, false);
            }
        }

        // The same view ids are looked up whichever layout was inflated.
        mImagemBottom = view.findViewById(R.id.banner_image);

        viewPager = view.findViewById(R.id.view_pager_banner_slider);

        indicator = view.findViewById(R.id.circle_indicator_images);

        imagePrev = view.findViewById(R.id.left_nav);

        imageNext = view.findViewById(R.id.right_nav);

        configureScreen();

        return view;
    }

    /**
     * Construct and configure All slides **SlideShow**
     */
    private void configureScreen()
    {
        if(getActivity() == null)
        {
            return;
        }

        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());

        // This local list shadows the field, so the argument list is reached as this.images below.
        List<String> images = new ArrayList<>();

        // The fallback holds one link, so without an argument list the pager has one page.
        images.add("https://assets.example/banner1.png");

        // An empty but non-null list takes this branch and adds no pages at all. It does not fall
        // back to the built-in banner.
        if (this.images != null)
        {
            for (String link: this.images)
            {
                //Aqui serão colocadas as imagens manipuladas no fragment
                Fragment f = new ImageBannerFragment();
                Bundle bundle = new Bundle();
                // Pages get the SLUG_DEP_INTERN key only when a slug was passed.
                if (nameDepIntern != null)
                {
                    bundle.putString("SLUG_DEP_INTERN", nameDepIntern);
                }
                // Entries are treated as paths and joined to the site prefix with no separator
                // added, so each entry must start with its own slash.
                bundle.putString("IMAGE_URL_BANNER", "https://www.shop.example" + link);
                f.setArguments(bundle);
                pagerAdapter.addFragment(f, "");
            }
        }
        else
        {
            for (String link: images)
            {
                //Aqui serão colocadas as imagens manipuladas no fragment
                Fragment f = new ImageBannerFragment();
                Bundle bundle = new Bundle();
                if (nameDepIntern != null)
                {
                    bundle.putString("SLUG_DEP_INTERN", nameDepIntern);
                }
                // Fallback links are already complete and are passed unchanged.
                bundle.putString("IMAGE_URL_BANNER", link );
                f.setArguments(bundle);
                pagerAdapter.addFragment(f, "");
            }
        }

        viewPager.setAdapter(pagerAdapter);

        // The indicator is attached after the adapter is set, so it sees the pages just built.
        indicator.setViewPager(viewPager);

        //Move arrows pager
        imagePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(viewPager.getCurrentItem() == 0 )
                {
                    // Previous on page 0 jumps to the last page. For example, with four pages it
                    // goes to page 3.
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                }
                else
                {
                    viewPager.arrowScroll(View.FOCUS_LEFT);
                }
            }
        });

        imageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1)
                {
                    // Next on the last page returns to page 0. With a single page, both arrows
                    // stay on page 0.
                    viewPager.setCurrentItem(0);
                }
                else
                {
                    viewPager.arrowScroll(View.FOCUS_RIGHT);
                }
            }
        });
    }

    /**
     * Interactions
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Puts only param1 and param2. onCreate then reads HOME and DEP_INTERN as false from these
     * arguments, and the home layout is shown.
     */
    public static SlideShowHomeFragment newInstance(String param1, String param2) {
        SlideShowHomeFragment fragment = new SlideShowHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calls the listener only when one is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared on detach so it is not called once the fragment has left its
        // activity.
        mListener = null;
    }
}
