/*
 * Inflates the static empty-messages layout as a fragment with no state of its own, created
 * through newInstance.
 */
package br.com.fenvomex.pelverex.fragment.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

public class MessagesEmptyFragment extends BaseFragmentUtil {

    public static MessagesEmptyFragment newInstance() {
        return new MessagesEmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_messages_empty, container, false);
    }
}
