/*
 * Renders the privacy policy string resource as styled text in a single TextView.
 */
package br.com.fenvomex.pelverex.fragment.privacity_polity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

/**
 * Shows the privacy policy text, kept as a string resource with HTML markup.
 */
public class PrivacityPolityFragment extends BaseFragmentUtil {

    public PrivacityPolityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacity_polity, container, false);

        TextView text = view.findViewById(R.id.privacity_policy_text);
        // Html.fromHtml turns the resource's markup into styled spans. getString needs the
        // fragment attached, which holds during onCreateView.
        text.setText(Html.fromHtml(getString(R.string.privacity_policy_text)));

        return view;
    }
}
