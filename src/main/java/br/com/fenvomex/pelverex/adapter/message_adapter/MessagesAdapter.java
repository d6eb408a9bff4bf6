/*
 * Binds message items to rows that show only the title, and passes a tap on a row to the hosting
 * messages activity with that item's title and description. The activity is taken from the
 * fragment once, at construction, and every row's click handler shares it. Rows slide in from the
 * left the first time their position is bound, and each row below takes longer than the one above
 * it.
 */
package br.com.fenvomex.pelverex.adapter.message_adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.pelverex.model.order.MessageItem;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.messages.MessagesActivity;
import br.com.fenvomex.pelverex.fragment.messages.MessagesFragment;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    private List<MessageItem> itens;
    /**
     * Highest position already animated; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    private MessagesFragment messagesFragment;
    MessagesActivity messagesActivity;

    /**
     * The fragment must already be attached to a MessagesActivity: another activity type fails
     * this cast, and a detached fragment leaves the field null for the click handler.
     */
    public MessagesAdapter(List<MessageItem> itens, MessagesFragment messagesFragment) {
        this.itens = itens;
        this.messagesFragment = messagesFragment;
        messagesActivity = (MessagesActivity) messagesFragment.getActivity();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_message, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final MessageItem item = itens.get(position);

        viewHolder.tvTitle.setText(item.getTitle());

        // The listener captures the item from this bind, so a tap opens the message the row
        // currently shows.
        viewHolder.itemHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "--------------------------");
                messagesActivity.setFragmentOpenMessage(item.getTitle(), item.getDescription());
            }
        });

        setAnimation(viewHolder.itemView, position);
    }

    private void setAnimation(View itemView, int position) {
        // Only positions beyond the furthest one animated so far play the slide, so scrolling back
        // up does not replay it; for example position 2 gets (2 + 1) * 300 = 900 ms.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(messagesFragment.getContext(),
                    android.R.anim.slide_in_left);
            animation.setDuration((position + 1) * 300);
            itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Every position is its own view type, so RecyclerView reuses a row only for the same
     * position, while creation ignores the type and inflates one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return itens.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivMainImage;
        ImageView ivStatus;
        View itemHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivMainImage = itemView.findViewById(R.id.ivMainImage);
            ivStatus = itemView.findViewById(R.id.ivStatus);
            itemHolder = itemView.findViewById(R.id.itemHolder);
        }

        public void clearAnimation() {
            itemView.clearAnimation();
        }

    }

}
