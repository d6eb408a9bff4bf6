/*
 * Shows the user's orders by fetching full details for each order summary it receives. onCreate
 * requests every order whose state is neither PENDING_PAYMENT nor REMOVED. Each successful
 * response is parsed into a Request, added to listRequests, sorted by order date and shown through
 * a new adapter. The activity reference, set in initViews and cleared in onDestroy, gates every
 * callback, so responses arriving while it is null are ignored.
 */
package br.com.fenvomex.pelverex.fragment.requests;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.requests.RequestsActivity;
import br.com.fenvomex.pelverex.adapter.requests_adapter.MyRequestsAdapter;
import br.com.fenvomex.pelverex.constant.Constants;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.objects_response.orders.Items;
import br.com.fenvomex.pelverex.model.objects_response.orders.Request;
import br.com.fenvomex.pelverex.model.objects_response.orders.Requests;
import br.com.fenvomex.pelverex.service.request.RequestService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RequestsFragment extends Fragment implements IService, IViewsActions {

    View view;
    /**
     * Created in onCreate with this fragment as the callback for its responses.
     */
    RequestService service;

    RequestsActivity activity;

    /**
     * Grows by one Request per successful response and is re-sorted each time.
     */
    List<Request> listRequests = new ArrayList<>();

    MyRequestsAdapter adapter;

    RecyclerView recyclerView;

    Requests requests;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new RequestService(this);
        if (getArguments() != null) {
            requests = (Requests)getArguments().getSerializable("REQUESTS");
            listRequests.clear();
            for (Items request : requests.getItems()) {
                // Example: three summaries, one of them PENDING_PAYMENT, start two requests and
                // lead to two onSuccessServer calls.
                if (!request.getState().equals("PENDING_PAYMENT") && !request.getState().equals("REMOVED") ){
                    service.get(request.getOrderId());
                }
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_requests, container, false);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    @Override
    public void initViews() {
        // requireNonNull throws if the fragment is not attached. Loading stays on until the
        // delayed runnable after a response clears it.
        activity = (RequestsActivity) Objects.requireNonNull(getActivity());
        activity.setLoading(true);
        recyclerView = view.findViewById(R.id.recycler_view_requests);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initActions() {

    }

    public static RequestsFragment newInstance(Requests requests) {
        RequestsFragment fragment = new RequestsFragment();
        Bundle args = new Bundle();
        args.putSerializable("REQUESTS", requests);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSuccessServer(JsonObject jsonObject, int serviceId) {
        if (activity != null) {
            // 2: response to the order detail request
            if (serviceId == Constants.GET) {
                Gson gson = new Gson();
                Request request = gson.fromJson(jsonObject, Request.class);
                listRequests.add(request);

                // Sorting after every add keeps the list ordered by
                // Request.Comparators.ORDER_DATE, whatever order the responses arrive in.
                Collections.sort(listRequests, Request.Comparators.ORDER_DATE);

                // A fresh adapter is attached for each response, so the list redraws with all
                // orders received so far.
                adapter = new MyRequestsAdapter(listRequests, this);
                recyclerView.setAdapter(adapter);

                // The Handler posts to the current thread's looper, and loading is hidden 2000 ms
                // after each response. activity is checked again because the fragment may be
                // destroyed during the delay.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            activity.setLoading(false);
                        }

                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onErrorServer(String title, String msg) {
        // Error callbacks show dialogs through the host activity only while it is attached.
        if (activity != null) {
            activity.showAlert(activity, title, msg);
        }
    }

    @Override
    public void onFailureServer() {
        if (activity != null) {
            activity.showFailureServer(activity);
        }
    }

    @Override
    public void onSessionExpired() {
        if (activity != null) {
            activity.showAlertEndSession(activity, activity.getResources().getString(R.string.error_title_expired),
                    activity.getResources().getString(R.string.error_msg_expired));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after at least one response, so only then is the list reattached
        // and loading cleared on return.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            activity.setLoading(false);
        }
    }
}
