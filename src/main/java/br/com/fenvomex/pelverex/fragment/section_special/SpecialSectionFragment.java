/*
 * Shows a carousel of banner cards. onCreateView inflates the layout and renders the HTML title.
 * It then gives a PagerAdapter one CardSpecialSectionFragment per URL in a local list, each
 * carrying its URL in its arguments, and binds the ViewPager and CircleIndicator to that adapter.
 */
package br.com.fenvomex.pelverex.fragment.section_special;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.adapter.pager_adapter.PagerAdapter;
import br.com.fenvomex.pelverex.app.AppController;
import br.com.fenvomex.pelverex.fragment.banners.SlideShowHomeFragment;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

@SuppressWarnings("unused")
public class SpecialSectionFragment extends Fragment {

    private ImageView mImagemBottom;
    private SlideShowHomeFragment.OnFragmentInteractionListener mListener;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private MainHomeActivity mainHomeActivity;
    private AppController app;
    private ImageView imagePrev;
    private ImageView imageNext;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * The two strings go into the argument Bundle, so they survive the fragment being recreated;
     * onCreate reads them back under the same keys.
     */
    public static SpecialSectionFragment newInstance(String param1, String param2) {
        SpecialSectionFragment fragment = new SpecialSectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment is built with the no-arg constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_special_section, container, false);

        TextView title = view.findViewById(R.id.title_section);
        // Html.fromHtml lets the string resource carry inline markup, which a plain setText would
        // show as literal tags.
        title.setText(Html.fromHtml(getString(R.string.special_section)));

        viewPager = view.findViewById(R.id.view_pager_special_section);
        indicator = view.findViewById(R.id.circle_special_indicator_images);

        // The child fragment manager ties the card fragments' lifecycles to this fragment rather
        // than to the activity.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());

        List<String> mImagesAux = new ArrayList<>();

        // The loop count sets how many pages, and so how many indicator dots, appear; all three
        // entries use the same address.
        for (int i = 0; i < 3; i++) {
            mImagesAux.add("https://i1.wp.com/www.blog.example/wp-content/uploads/2019/05/maxresdefault-4.jpg?fit=800%2C450&ssl=1");
        }

        for (String imageURL : mImagesAux) {
            Fragment frg = new CardSpecialSectionFragment();
            Bundle bundle = new Bundle();
            // Each card receives its image address under this key in its own arguments.
            bundle.putString("IMAGE_URL_BANNER", imageURL);
            frg.setArguments(bundle);
            adapter.addFragment(frg, "");
        }

        viewPager.setAdapter(adapter);
        // The indicator is bound after setAdapter so it can read the page count from the pager's
        // adapter.
        indicator.setViewPager(viewPager);

        return view;
    }
}
