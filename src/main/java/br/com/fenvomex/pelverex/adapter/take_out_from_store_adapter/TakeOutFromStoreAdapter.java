/*
 * Lists store locations as clickable cards, each showing the store's name, a one-line address and
 * a postal code. A tap sends the whole Stores object to the ItemClick callback. The list is
 * supplied later through setList rather than through the constructor, and rows slide in once per
 * new, higher position, as recorded in lastPosition.
 */
package br.com.fenvomex.pelverex.adapter.take_out_from_store_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.interfaces.ItemClick;
import br.com.fenvomex.pelverex.model.objects_response.stores.Stores;

import com.facebook.FacebookSdk;

import java.util.List;

public class TakeOutFromStoreAdapter extends RecyclerView.Adapter<TakeOutFromStoreAdapter.ViewHolder> {
    /**
     * Holds the highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    /**
     * Stays null until setList is called. getItemCount reads it directly, so the list must be set
     * before the RecyclerView asks for its size.
     */
    private List<Stores> listStores;
    private final Context context;
    ItemClick itemClick;

    public TakeOutFromStoreAdapter(Context context, ItemClick itemClick) {
        this.context = context;
        this.itemClick = itemClick;
    }

    /**
     * Animates only positions above lastPosition. The duration is (position+1)*300 ms, for example
     * 900 ms at position 2.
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
        return listStores.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final Stores store = listStores.get(position);
        // The address is built by joining the street line, the city and the state with single
        // spaces, for example "Rua X 10 Cidade UF". A null part shows up as the text "null".
        final String address = store.getAddress1()+ " "+ store.getCity()+" "+store.getStateAddress();
        // The store name goes into the view found by the id card_district.
        holder.txtCity.setText(store.getName());
        holder.txtAddress.setText(address);
        holder.txtCep.setText(store.getPostalCode());

        setAnimation(holder.itemView, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured Stores object is passed to the callback, so the receiver gets the
                // full record and not just the position.
                itemClick.onItemClick(store);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_take_out_from_store,viewGroup,false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtCity,txtInfo,txtAddress,txtCep;

        ViewHolder(View view){
            super(view);
            txtCity = view.findViewById(R.id.card_district);
            txtInfo = view.findViewById(R.id.card_info);
            txtAddress = view.findViewById(R.id.card_address);
            txtCep = view.findViewById(R.id.card_cep);
        }
    }

    /**
     * Only swaps the reference. It does not call notifyDataSetChanged, so the caller must refresh
     * the view after replacing the list.
     */
    public void setList(List<Stores> listStores) {
        this.listStores = listStores;
    }
}
