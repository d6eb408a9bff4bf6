/*
 * Lists the user's orders as cards in a RecyclerView. Each card shows the cart name, a five-step
 * progress bar for the order's status and a nested list of the order's items. Binding copies the
 * status into the shared statusValue field and resets the five step markers and labels. It then
 * recolours them by status and nests a MyRequestsItemsAdapter for the order's items. Tapping a
 * card passes its Request to the hosting RequestsActivity, and cards slide in from the left the
 * first time each position is bound in increasing order.
 */
package br.com.fenvomex.pelverex.adapter.requests_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.requests.RequestsActivity;
import br.com.fenvomex.pelverex.fragment.requests.RequestsFragment;
import br.com.fenvomex.pelverex.model.objects_response.cart.Items;
import br.com.fenvomex.pelverex.model.objects_response.orders.Request;

import java.util.ArrayList;
import java.util.List;

public class MyRequestsAdapter extends RecyclerView.Adapter<MyRequestsAdapter.ViewHolder> {

    private List<Request> listRequests;

    private Context context;
    /**
     * Holds the status of the card being bound. When a request's status is outside 0 to 4 it is
     * not overwritten, so the card shows the status left by the previous bind, or 0 before any
     * bind.
     */
    int statusValue = 0;
    private RequestsFragment requestsFragment;
    RequestsActivity requestsActivity;

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;


    /**
     * Context and host activity are read from the fragment once, here. The cast requires the
     * fragment's host to be a RequestsActivity.
     */
    public MyRequestsAdapter(List<Request> listRequests, RequestsFragment requestsFragment) {
        this.context = requestsFragment.getContext();
        this.requestsFragment = requestsFragment;
        this.listRequests = listRequests;
        requestsActivity = (RequestsActivity) requestsFragment.getActivity();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Só anima itens em posições ainda não animadas.
        if (position > lastPosition) {

            Animation animation = AnimationUtils.loadAnimation(requestsFragment.getContext(),
                    android.R.anim.slide_in_left);
            // Later positions slide in more slowly: position 0 takes 100 ms and position 4 takes
            // 500 ms.
            animation.setDuration((position + 1) * 100);

            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which the adapter holds by reference, so
        // changes to it show only after a notify call.
        return listRequests.size();

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Final so the click listener can capture it. The listener is set again on every bind, so
        // a recycled card opens the request it now shows.
        final Request item = listRequests.get(position);
        // The status views of the card being bound.
        List<View> listThumbs = holder.listThumbs;
        List<TextView> listTextStatus = holder.listTextStatus;

        // The overlay covering the card takes the tap, so the whole card opens the details.
        holder.overlayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestsActivity.setFragmentRequestsDetails(item);
            }
        });

        holder.mNumeroPedido.setText(item.getCartName());

        // If reading the status throws NullPointerException, the catch puts the bar and
        // statusValue at 0.
        try {
            if (item.getStatusRequest() >= 0 && item.getStatusRequest() < 5) {
                statusValue = item.getStatusRequest();
            }

            // Reading the progress back gives the value the bar accepted after clamping to its own
            // range, so the markers below follow what the bar shows.
            holder.mSeekbar.setProgress(statusValue);
            statusValue = holder.mSeekbar.getProgress();
        } catch (NullPointerException e) {
            holder.mSeekbar.setProgress(0);
            statusValue = holder.mSeekbar.getProgress();
        }

        // A recycled card first goes back to the layout's plain steps, so no marker or label of
        // the order it showed before stays.
        for (int i = 0; i < listThumbs.size(); i++) {
            listThumbs.get(i).setVisibility(View.VISIBLE);
            listTextStatus.get(i).setTextColor(requestsActivity.getResources().getColor(R.color.status_label_gray));
            listTextStatus.get(i).setTextSize(10);
        }
        // The two separate active markers stand in for steps 2 and 4 only for statuses 1 and 3, so
        // they start hidden.
        holder.mThumb2Active.setVisibility(View.GONE);
        holder.mThumb4Active.setVisibility(View.GONE);

        // Steps before the status are yellow, the status step is highlighted with a black 12sp
        // label, and later steps are gray. Example: status 2 gives steps 0 and 1 yellow, step 2
        // active and steps 3 and 4 gray.
        switch (statusValue) {
            case 0:
                for (int i = 0; i < listThumbs.size(); i++) {
                    if (i == 0) {

                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_active);
                        listTextStatus.get(i).setTextColor(requestsActivity.getResources().getColor(R.color.black));
                        listTextStatus.get(i).setTextSize(12);

                    } else {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_gray);
                    }
                }
                break;

            // For steps 1 and 3 the small thumb is hidden and the separate active view is shown,
            // instead of changing the thumb's background.
            case 1:
                for (int i = 0; i < listThumbs.size(); i++) {

                    if (i == 0) {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_yellow);
                    } else if (i == 1) {
                        listThumbs.get(i).setVisibility(View.GONE);
                        holder.mThumb2Active.setVisibility(View.VISIBLE);

                        listTextStatus.get(i).setTextColor(requestsActivity.getResources().getColor(R.color.black));
                        listTextStatus.get(i).setTextSize(12);

                    } else {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_gray);
                    }
                }
                break;

            case 2:
                for (int i = 0; i < listThumbs.size(); i++) {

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
                        holder.mThumb4Active.setVisibility(View.VISIBLE);
                        listTextStatus.get(i).setTextColor(requestsActivity.getResources().getColor(R.color.black));
                        listTextStatus.get(i).setTextSize(12);

                    } else {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_gray);
                    }
                }
                break;

            // The last status turns every label black and gives the final step its finish drawable
            // instead of the active one.
            case 4:
                for (int i = 0; i < listThumbs.size(); i++) {
                    listTextStatus.get(i).setTextColor(requestsActivity.getResources().getColor(R.color.black));
                    listTextStatus.get(i).setTextSize(12);

                    if (i <= 3) {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_yellow);    //Thumb Amarelo
                    } else if (i == 4) {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_active_finish);
                    } else {
                        listThumbs.get(i).setBackgroundResource(R.drawable.seekbar_thumb_indicator_gray);
                    }
                }
                break;
        }

        setAnimation(holder.itemView, position);

        // A new layout manager and a new item adapter are made on every bind, so a recycled card
        // never keeps the previous order's items. Passing the fragment makes the nested adapter
        // inflate its layout with a status area.
        holder.recyclerViewItems.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.recyclerViewItems.setLayoutManager(layoutManager);

        List<Items> items = listRequests.get(position).getOrder().getItems();

        holder.recyclerViewItems.setAdapter(new MyRequestsItemsAdapter(context, items, requestsFragment));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the view to the parent
        // itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_my_request, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stops a slide-in that is still running when the card leaves the window, so it does not carry
     * on when the holder is reused.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        holder.clearAnimation();
    }


    /**
     * Looks up every view of one card once. The thumb and label lists let the bind loops address
     * steps by index.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout overlayCard;
        TextView mNumeroPedido, mSeekbarStaus1, mSeekbarStaus2, mSeekbarStaus3, mSeekbarStaus4, mSeekbarStaus5;
        View mThumb1, mThumb2, mThumb3, mThumb4, mThumb5, mThumb2Active, mThumb4Active;
        SeekBar mSeekbar;
        RecyclerView recyclerViewItems;
        /**
         * Both lists hold this card's five entries in step order, index 0 to 4, matching status
         * values 0 to 4.
         */
        List<View> listThumbs = new ArrayList<>();
        List<TextView> listTextStatus = new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);
            overlayCard = itemView.findViewById(R.id.overlay_card);
            mNumeroPedido = itemView.findViewById(R.id.numero_pedido);
            mSeekbarStaus1 = itemView.findViewById(R.id.seekbar_status_1);
            mSeekbarStaus2 = itemView.findViewById(R.id.seekbar_status_2);
            mSeekbarStaus3 = itemView.findViewById(R.id.seekbar_status_3);
            mSeekbarStaus4 = itemView.findViewById(R.id.seekbar_status_4);
            mSeekbarStaus5 = itemView.findViewById(R.id.seekbar_status_5);
            mThumb1 = itemView.findViewById(R.id.thumb1);
            mThumb2 = itemView.findViewById(R.id.thumb2);
            mThumb3 = itemView.findViewById(R.id.thumb3);
            mThumb4 = itemView.findViewById(R.id.thumb4);
            mThumb5 = itemView.findViewById(R.id.thumb5);
            mThumb2Active = itemView.findViewById(R.id.thumb2_active);
            mThumb4Active = itemView.findViewById(R.id.thumb4_active);
            mSeekbar = itemView.findViewById(R.id.seekbar);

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

            recyclerViewItems = itemView.findViewById(R.id.recyclerview_requests_items);

        }

        public void clearAnimation() {
            itemView.clearAnimation();
        }

    }

    public void setStatusSeekbar() {
    }

}
