/*
 * Displays one order: its number, an address card for either the pickup store or the delivery
 * address, a five-step status track and the list of ordered items. onCreate restores the
 * serialized Request and a Brazilian-format DecimalFormat. onCreateView inflates the layout and
 * calls initViews, which fills the address card, then runs setStatusSeekbar and finally
 * listProducts. The status track is styled by index through two parallel lists, listThumbs and
 * listTextStatus, which initViews builds before setStatusSeekbar reads them.
 */
package br.com.fenvomex.pelverex.fragment.requests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.requests.RequestsActivity;
import br.com.fenvomex.pelverex.adapter.request_details_adapter.RequestDetailsAdapter;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.objects_response.address.ShippingAddress;
import br.com.fenvomex.pelverex.model.objects_response.orders.Request;
import br.com.fenvomex.pelverex.model.objects_response.orders.Store;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RequestsDetailsFragment extends Fragment implements IViewsActions {

    // Views
    TextView mTxtNumberRequest, mTxtTitle, mTxtCep, mTxtAddress, mTxtComplement, mTxtReference, mTxtPhone;
    RecyclerView recyclerView;
    /**
     * The five status labels; label i sits under thumb i of the track.
     */
    TextView mSeekbarStaus1, mSeekbarStaus2, mSeekbarStaus3, mSeekbarStaus4, mSeekbarStaus5;
    View mThumb1, mThumb2, mThumb3, mThumb4, mThumb5;
    /**
     * Separate views that replace thumbs 2 and 4 when the status is 1 or 3: the plain thumb is
     * hidden and this one is made visible.
     */
    View mThumb2Active, mThumb4Active;
    SeekBar mSeekbar;

    // Helpers
    private DecimalFormat decimalFormat;
    View view;
    RequestsActivity requestsActivity;
    /**
     * Status step shown on the track. It starts at 0 and is only replaced by a status in 0 to 4,
     * so an out-of-range status leaves it at 0 on first display.
     */
    int value = 0;
    /**
     * Filled in initViews in step order, so index i refers to the same step here and in
     * listTextStatus.
     */
    private List<View> listThumbs = new ArrayList<>();
    private List<TextView> listTextStatus = new ArrayList<>();
    private Request request;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, request stays null and initViews fails on it, so the fragment
            // must be created through newInstance.
            request = (Request) getArguments().getSerializable("REQUEST");
        }
        Locale locale = new Locale("pt", "BR");
        decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(locale));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_requests_details, container, false);
        initViews();
        return view;
    }

    /**
     * Shows the items of the order in the list
     */
    private void listProducts() {
        // Depends on recyclerView having been found in initViews, which is why initViews calls
        // this last.
        RequestDetailsAdapter requestDetailsAdapter = new RequestDetailsAdapter(this, request.getOrder().getItems());
        Objects.requireNonNull(recyclerView).setAdapter(requestDetailsAdapter);
    }

    @Override
    public void initViews() {
        requestsActivity = (RequestsActivity) getActivity();

        mSeekbarStaus1 = view.findViewById(R.id.seekbar_status_1);
        mSeekbarStaus2 = view.findViewById(R.id.seekbar_status_2);
        mSeekbarStaus3 = view.findViewById(R.id.seekbar_status_3);
        mSeekbarStaus4 = view.findViewById(R.id.seekbar_status_4);
        mSeekbarStaus5 = view.findViewById(R.id.seekbar_status_5);

        mThumb1 = view.findViewById(R.id.thumb1);
        mThumb2 = view.findViewById(R.id.thumb2);
        mThumb3 = view.findViewById(R.id.thumb3);
        mThumb4 = view.findViewById(R.id.thumb4);
        mThumb5 = view.findViewById(R.id.thumb5);
        mThumb2Active = view.findViewById(R.id.thumb2_active);
        mThumb4Active = view.findViewById(R.id.thumb4_active);
        mSeekbar = view.findViewById(R.id.seekbar);

        // Both lists are cleared first because initViews runs each time the view is recreated.
        // Without the clear, the lists would keep the old layout's views at indices 0 to 4.
        listThumbs.clear();
        listThumbs.add(mThumb1);
        listThumbs.add(mThumb2);
        listThumbs.add(mThumb3);
        listThumbs.add(mThumb4);
        listThumbs.add(mThumb5);

        listTextStatus.clear();
        listTextStatus.add(mSeekbarStaus1);
        listTextStatus.add(mSeekbarStaus2);
        listTextStatus.add(mSeekbarStaus3);
        listTextStatus.add(mSeekbarStaus4);
        listTextStatus.add(mSeekbarStaus5);

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mTxtNumberRequest = view.findViewById(R.id.number_request);
        mTxtNumberRequest.setText(request.getId());

        mTxtTitle = view.findViewById(R.id.card_title);
        mTxtCep = view.findViewById(R.id.card_cep);
        mTxtAddress = view.findViewById(R.id.card_address);
        mTxtComplement = view.findViewById(R.id.card_complement);
        mTxtReference = view.findViewById(R.id.card_reference);
        mTxtPhone = view.findViewById(R.id.card_phone);

        // Only the first shipping group is checked. When it has a store, the card shows that
        // store's address; otherwise it shows the order's shipping address.
        if (request.getShippingGroups().get(0).getStore() != null) {
            mTxtTitle.setText(requestsActivity.getResources().getString(R.string.txt_address_store));
            Store store = request.getShippingGroups().get(0).getStore();
            mTxtCep.setText(store.getPostalCode());
            mTxtAddress.setText(store.getAddress1() + " " + store.getCity());
            mTxtComplement.setText(store.getName());
            // The store's fax number fills the reference field.
            mTxtReference.setText(store.getFaxNumber());
            mTxtPhone.setText(store.getPhoneNumber());
        } else {
            ShippingAddress shippingAddress = request.getShippingAddress();
            String address = shippingAddress.getAddress1();
            String[] result = new String[0];

            // Address1 is split on commas into street, number and complement. Example: "Main St,
            // 12, Apt 3" gives ["Main St", " 12", " Apt 3"]. Case 3 then shows "Main St  12" and,
            // after dropping the leading blank, "Apt 3".
            if (address.split(",").length > 0) {
                result = address.split(",");
            }

            mTxtTitle.setText(requestsActivity.getResources().getString(R.string.txt_address_shipping));
            mTxtCep.setText(shippingAddress.getPostalCode());

            // Lengths other than 1, 2 or 3 match no case, which leaves the address and complement
            // fields as the layout sets them.
            switch (result.length) {
                case 1: /** 0 - Endereco **/
                    mTxtAddress.setText(address);
                    mTxtComplement.setText("-");
                    break;
                case 2: /** 0 - Endereco /1 - Numero **/
                    mTxtAddress.setText(result[0] + " " + result[1]);
                    mTxtComplement.setText("-");
                    break;
                case 3: /** 0 - Endereco/ 1 - Numero / 2 - Complemento **/
                    mTxtAddress.setText(result[0] + " " + result[1]);
                    String complemento = result[2];
                    // Only the first character is checked, so at most one leading blank is
                    // removed.
                    String primeiroCaracter = complemento.substring(0, 1);
                    // Drops the blank left after the comma
                    if (primeiroCaracter.trim().isEmpty()) {
                        mTxtComplement.setText(complemento.substring(1));
                    } else {
                        mTxtComplement.setText(complemento);
                    }
                    break;
            }

            mTxtReference.setText(shippingAddress.getAddress2());
            mTxtPhone.setText(shippingAddress.getPhoneNumber());
        }

        // Must run after the lists above are filled, since it styles views by their index in them.
        setStatusSeekbar();

        listProducts();
    }

    @Override
    public void initActions() {

    }

    /**
     * Stores the request under "REQUEST", the key onCreate reads back.
     */
    public static RequestsDetailsFragment newInstance(Request request) {
        RequestsDetailsFragment fragment = new RequestsDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("REQUEST", request);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Moves the seekbar to the order's status and restyles the five steps. Steps before the
     * current one get the yellow indicator, the current one is highlighted with a black 12 sp
     * label, and later ones stay gray.
     */
    private void setStatusSeekbar() {
        try {
            if (request.getStatusRequest() >= 0 && request.getStatusRequest() < 5) {
                value = request.getStatusRequest();
            }
            // Reading the progress back makes value whatever the seekbar accepted, since SeekBar
            // clamps progress to its own range.
            mSeekbar.setProgress(value);
            value = mSeekbar.getProgress();
        } catch (NullPointerException e) {
            mSeekbar.setProgress(0);
            value = mSeekbar.getProgress();
        }

        switch (value) {
            // Step 0 highlights only the first thumb and its label; every other thumb is gray.
            case 0:
                for (int i = 0; i < listThumbs.size(); i++) {

                    if (i == 0) {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_active);
                        listTextStatus.get(i).setTextColor(requestsActivity.getResources().getColor(R.color.black));
                        // setTextSize with a plain number uses sp units.
                        listTextStatus.get(i).setTextSize(12);
                    } else {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_gray);
                    }
                }
                break;
            case 1:
                for (int i = 0; i < listThumbs.size(); i++) {

                    if (i == 0) {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_yellow);
                    } else if (i == 1) {
                        listThumbs.get(i).setVisibility(View.GONE);
                        mThumb2Active.setVisibility(View.VISIBLE);
                        listTextStatus.get(i).setTextColor(requestsActivity.getResources().getColor(R.color.black));
                        listTextStatus.get(i).setTextSize(12);
                    } else {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_gray);
                    }

                }
                break;
            case 2:
                for (int i = 0; i < listThumbs.size(); i++) {
                    // For step 2, indices 0 and 1 turn yellow, index 2 is highlighted, and 3 and 4
                    // stay gray.
                    if (i <= 1) {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_yellow);
                    } else if (i == 2) {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_active);
                        listTextStatus.get(i).setTextColor(requestsActivity.getResources().getColor(R.color.black));
                        listTextStatus.get(i).setTextSize(12);
                    } else {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_gray);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < listThumbs.size(); i++) {
                    if (i <= 2) {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_yellow);
                    } else if (i == 3) {
                        listThumbs.get(i).setVisibility(View.GONE);
                        mThumb4Active.setVisibility(View.VISIBLE);
                        listTextStatus.get(i).setTextColor(requestsActivity.getResources().getColor(R.color.black));
                        listTextStatus.get(i).setTextSize(12);
                    } else {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_gray);
                    }
                }
                break;
            // At the last step every label turns black and enlarged, and the final thumb gets the
            // finish drawable instead of the active one.
            case 4:
                for (int i = 0; i < listThumbs.size(); i++) {
                    listTextStatus.get(i).setTextColor(requestsActivity.getResources().getColor(R.color.black));
                    listTextStatus.get(i).setTextSize(12);

                    if (i <= 3) {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_yellow);
                    } else if (i == 4) {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_active_finish);
                    } else {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_gray);
                    }
                }
                break;
        }
    }
}
