/*
 * Shows a banner slideshow for an internal department. onCreate stores the application object, and
 * onCreateView inflates the layout, finds the pager, indicator and arrow views, and reads the
 * department code from the arguments. configureScreen then turns each image link into its own
 * ImageBannerFragment page, sets the adapter on the pager and hooks up the indicator and the two
 * arrows. The arrows wrap around: previous on the first page jumps to the last page, and next on
 * the last page jumps to the first. configureScreen must run after the views are found and
 * codDepIntern is set, because it reads both.
 */
package br.com.fenvomex.pelverex.fragment.banners;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter;
import br.com.fenvomex.pelverex.app.AppController;
import br.com.fenvomex.pelverex.fragment.banner.ImageBannerFragment;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class SlideShowDepartamentInternFragment extends Fragment {
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private ImageView mImagemBottom;

    //Custom Arrows
    private ImageView imagePrev;
    private ImageView imageNext;

    //Intern Department
    private int codDepIntern;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private AppController app;

    public SlideShowDepartamentInternFragment() {
        // Required empty public constructor
    }

    /**
     * Methods to perform when first started
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This cast needs an attached activity whose Application is an AppController, or onCreate
        // throws.
        app = (AppController) getActivity().getApplication();
    }

    /**
     * Methods required when inflating
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_slide_show_departaments_intern, container, false);

        mImagemBottom = v.findViewById(R.id.banner_image);

        viewPager = v.findViewById(R.id.view_pager_banner_slider);

        indicator = v.findViewById(R.id.circle_indicator_images);

        imagePrev = v.findViewById(R.id.left_nav);

        imageNext = v.findViewById(R.id.right_nav);

        Bundle bundle = getArguments();
        // The fragment must have an arguments bundle here. A missing COD key gives 0, so a
        // fragment built with newInstance gets code 0.
        codDepIntern = bundle.getInt("COD", 0);
        configureScreen();

        return v;
    }

    /**
     * Construct and configure All slides **SlideShow**
     */
    private void configureScreen()
    {
        // If the fragment is detached, the pager gets no adapter and the arrows get no listeners.
        if(getActivity() == null)
        {
            return;
        }

        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());

        List<String> images = new ArrayList<>();

        // The slide list is fixed in code, so the pager always has three pages, one per link in
        // the order added.
        images.add("https://ccstore-prod-z6oa.oracleoutsourcing.com/file/v5366671603899313434/general/banner-principal.png");
        images.add("https://i1.wp.com/www.blog.example/wp-content/uploads/2019/05/maxresdefault-4.jpg?fit=800%2C450&ssl=1");
        images.add("https://scontent-atl3-1.cdninstagram.com/vp/89ead1a7d8093f2822b4c18081b2dcd3/5E008F9D/t51.2885-15/e35/s480x480/67745615_162602428194573_8417586608699022015_n.jpg?_nc_ht=scontent-atl3-1.cdninstagram.com");

        for (String link: images)
        {
            //Aqui serão colocadas as imagens manipuladas no fragment
            Fragment f = new ImageBannerFragment();
            // Each page gets its own bundle with the department code and its one link, so the
            // pages never share arguments.
            Bundle bundle = new Bundle();
            bundle.putInt("COD_DEP_INTERN", codDepIntern);
            bundle.putString("IMAGE_URL_BANNER", link);
            f.setArguments(bundle);
            pagerAdapter.addFragment(f, "");
        }

        viewPager.setAdapter(pagerAdapter);

        // The indicator is attached only after setAdapter, once the pager's pages exist.
        indicator.setViewPager(viewPager);

        //Move arrows pager
        imagePrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This wraps around. With three pages, pressing previous on page 0 calls
                // setCurrentItem(2).
                if(viewPager.getCurrentItem() == 0 )
                {
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                }
                else
                {
                    // On any other page, the pager is asked to move one step left.
                    viewPager.arrowScroll(View.FOCUS_LEFT);
                }
            }
        });

        imageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This wraps around. With three pages, pressing next on page 2 (count 3 minus 1)
                // goes back to page 0.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1)
                {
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
     * Stores only the two string params under ARG_PARAM1 and ARG_PARAM2, so onCreateView finds no
     * COD key and uses 0.
     */
    public static SlideShowDepartamentInternFragment newInstance(String param1, String param2) {
        SlideShowDepartamentInternFragment fragment = new SlideShowDepartamentInternFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards the uri only while a listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so that it is not called once the fragment has left its
        // activity.
        mListener = null;
    }
}
