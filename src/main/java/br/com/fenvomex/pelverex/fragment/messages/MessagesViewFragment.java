/*
 * Displays a single message. Its title and text come in as fragment arguments built by newInstance
 * and are bound to two TextViews when the view is created.
 */
package br.com.fenvomex.pelverex.fragment.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

/**
 * Shows one message: its title and its text.
 */
public class MessagesViewFragment extends BaseFragmentUtil {

    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    private static final String ARG_TITLE = "TITLE";
    private static final String ARG_MESSAGE = "MESSAGE";

    public static MessagesViewFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        MessagesViewFragment fragment = new MessagesViewFragment();
        // The data travels in arguments rather than fields, so it survives the system recreating
        // the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages_view, container, false);

        TextView title = view.findViewById(R.id.message_view_title);
        TextView message = view.findViewById(R.id.message_view_text);

        // Without arguments the views keep the layout's text. An absent key sets null, which a
        // TextView shows as empty.
        if (getArguments() != null) {
            title.setText(getArguments().getString(ARG_TITLE));
            message.setText(getArguments().getString(ARG_MESSAGE));
        }

        return view;
    }
}
