/*
 * Shows message items in a RecyclerView hosted by a MessagesActivity. onCreateView binds the views
 * and gives the list a vertical linear layout, then every onResume rebuilds the list through
 * listMessages. A non-empty list is shown through a MessagesAdapter. An empty list is not shown
 * with this fragment's own views; instead the host activity's setFragmentEmptyMessages is called.
 */
package br.com.fenvomex.pelverex.fragment.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.pelverex.model.order.MessageItem;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.messages.MessagesActivity;
import br.com.fenvomex.pelverex.adapter.message_adapter.MessagesAdapter;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import java.util.ArrayList;
import java.util.List;

public class MessagesFragment extends BaseFragmentUtil {

    private ImageView imgMessage;
    private LinearLayout layoutMesageEmpty;
    private TextView tvNoMessages;

    private RecyclerView mRecyclerView;
    private MessagesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private MessagesActivity messagesActivity;


    public static MessagesFragment newInstance() {
        return new MessagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_messages, container, false);

        // The cast requires the host to be a MessagesActivity, and any other host throws
        // ClassCastException here; listMessages relies on this reference later.
        messagesActivity = (MessagesActivity) getActivity();

        imgMessage = v.findViewById(R.id.img_message);
        layoutMesageEmpty = v.findViewById(R.id.layout_mensage_empty);
        tvNoMessages = v.findViewById(R.id.tvNoMessages);

        mRecyclerView = v.findViewById(R.id.rvMessages);

        // Tells RecyclerView that adapter content changes never alter its own dimensions, so it
        // can skip a full relayout on item changes.
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, after onCreateView has bound mRecyclerView and
        // messagesActivity, both of which listMessages needs.
        listMessages();
    }

    public void listMessages() {

        // Each call builds a fresh list, so nothing carries over between resumes.
        List<MessageItem> list = new ArrayList<>();

        // Teste
        list.add(new MessageItem("1", "Título 1", "mensagem 1"));
        list.add(new MessageItem("2", "Título 2", "mensagem 2"));
        list.add(new MessageItem("3", "Título 3", "mensagem 3"));

        // Teste lista vazia
        list.clear();

        // A non-empty list gets a new adapter that replaces any earlier one. An empty list leaves
        // the RecyclerView's adapter untouched and hands the empty state to the host activity.
        if (list.size() > 0) {
            mAdapter = new MessagesAdapter(list, this);
            mRecyclerView.setAdapter(mAdapter);
        }
        else {
            messagesActivity.setFragmentEmptyMessages();
        }
    }

}
