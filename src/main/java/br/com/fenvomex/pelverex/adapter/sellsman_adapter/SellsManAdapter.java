/*
 * Binds a list of seller search results to cards that show a rounded photo, a capitalized name and
 * store, and a masked phone number. Tapping a card copies that seller's fields into the shared
 * SellsManSingleton and finishes the activity hosting the given fragment, so the choice is handed
 * on through the singleton and not through an activity result. Rows slide in from the left only
 * when their position is higher than any position bound before; lastPosition carries that
 * high-water mark across binds.
 */
package br.com.fenvomex.pelverex.adapter.sellsman_adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.fragment.sellsman.SellsManFragment;
import br.com.fenvomex.pelverex.model.SellsManSingleton;
import br.com.fenvomex.pelverex.model.objects_response.sellsman.Result;
import br.com.fenvomex.pelverex.util.Functions;
import br.com.fenvomex.pelverex.util.TelefoneMask;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.facebook.FacebookSdk;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import java.util.List;

public class SellsManAdapter extends RecyclerView.Adapter<SellsManAdapter.ViewHolder> {

    private Context context;
    private List<Result> items;
    private SellsManFragment sellsManFragment;
    /**
     * Starts at -1 so that position 0 counts as new and animates on its first bind.
     */
    private int lastPosition = -1;

    public SellsManAdapter(Context context, List<Result> items, SellsManFragment sellsManFragment)
    {
        this.context = context;
        this.items = items;
        this.sellsManFragment = sellsManFragment;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView itemName,itemStore,itemPhone;
        ImageView itemImage;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.sellsman_image);
            itemName = itemView.findViewById(R.id.sellsman_name);
            itemPhone = itemView.findViewById(R.id.sellsman_phone);
            itemStore =  itemView.findViewById(R.id.sellsman_store);
        }

        public void clearAnimation()
        {
            itemView.clearAnimation();
        }
    }

    /**
     * A row animates only when scrolling reaches a new, higher position; rows bound again after
     * scrolling back appear without motion. The duration grows with the position: position 0 gets
     * 300 ms and position 4 gets (4+1)*300 = 1500 ms. The animation is loaded from
     * FacebookSdk.getApplicationContext() and not from the adapter's context field.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // Here is the key method to apply the animation
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), android.R.anim.slide_in_left);
            animation.setDuration((position+1) * 300);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final Result item = items.get(position);

        // A new transformation is built on every bind: a 1dp white border, 10dp corners, and oval
        // off, so the photo stays a rounded rectangle.
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.WHITE)
                .borderWidthDp(1)
                .cornerRadiusDp(10)
                .oval(false)
                .build();

        // fit() sizes the image to the ImageView's measured bounds. The same logo is shown while
        // loading and again if the photo fails to load.
        Picasso.with(context)
                .load(item.getPhoto())
                .fit()
                .transform(transformation)
                .placeholder(R.drawable.armazem_logo)
                .error(R.drawable.armazem_logo)
                .into(holder.itemImage);


        String name = Functions.capitalize(item.getName(), false);
        String store = Functions.capitalize(item.getStore(), false);
        String phone = TelefoneMask.formatPhoneNumber(item.getPhone());

        holder.itemName.setText(name);
        holder.itemPhone.setText(phone);
        holder.itemStore.setText(store);

        // The listener captures this row's item. Its fields are written to the singleton before
        // finish() is called, so the selection is stored before the activity closes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SellsManSingleton instance = SellsManSingleton.getInstance();
                instance.setId(item.getId());
                instance.setName(item.getName());
                instance.setPhone(item.getPhone());
                instance.setPhoto(item.getPhoto());
                instance.setStore(item.getStore());

               sellsManFragment.getActivity().finish();
            }
        });

        // The animation runs after the texts and the listener are set, so the row slides in with
        // its content already filled in.
        setAnimation(holder.itemView,position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second parameter is RecyclerView's view type, which is ignored here. attachToRoot is
        // false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_sellsman,viewGroup,false);
        return new ViewHolder(v);
    }
}
