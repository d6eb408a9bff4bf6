/*
 * Binds shipping addresses to item_address cards for either a billing or a shipping address
 * fragment; the constructor used decides which fragment receives popup-menu clicks. Context and
 * the AddressActivity are taken from that fragment at construction, and the cast requires the
 * fragment to be hosted by an AddressActivity. When isFinishshop is true, tapping a card passes
 * its address to the activity's returnToFinishShoppingActivity. Each row slides in once, the first
 * time its position is bound, tracked by lastPosition.
 */
package br.com.fenvomex.pelverex.adapter.address_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.address.AddressActivity;
import br.com.fenvomex.pelverex.fragment.address.AddressBillingFragment;
import br.com.fenvomex.pelverex.fragment.address.AddressShippingFragment;
import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ShippingAddresses> listAddresses;
    private AddressBillingFragment addressBillingFragment;
    private AddressShippingFragment addressShippingFragment;
    private AddressActivity addressActivity;
    private boolean isFinishshop;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public AddressAdapter(
            ArrayList<ShippingAddresses> listAddresses,
            AddressBillingFragment addressBillingFragment,
            boolean isFinishshop
    ) {
        this.listAddresses = listAddresses;
        this.addressBillingFragment = addressBillingFragment;
        this.context = addressBillingFragment.getContext();
        this.addressActivity = (AddressActivity) addressBillingFragment.getActivity();
        this.isFinishshop = isFinishshop;
    }

    public AddressAdapter(
            ArrayList<ShippingAddresses> listAddresses,
            AddressShippingFragment addressShippingFragment,
            boolean isFinishshop
    ) {
        this.listAddresses = listAddresses;
        this.addressShippingFragment = addressShippingFragment;
        this.context = addressShippingFragment.getContext();
        this.addressActivity = (AddressActivity) addressShippingFragment.getActivity();
        this.isFinishshop = isFinishshop;
    }

    /**
     * Only positions beyond lastPosition animate, so scrolling back does not replay the slide. The
     * duration grows with position, 200 * (position + 1) ms: position 0 takes 200 ms, and position
     * 4 takes 1000 ms.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            anim.setDuration(200 * (position + 1));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return listAddresses.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShippingAddresses address = listAddresses.get(position);
        String strFullAddress = address.getAddress1();
        // address1 is split on its first two commas. One part is shown as is. With two or three
        // parts, the first two are joined by a space and a third part becomes the complement, so
        // "Rua A,123,Apto 4, bloco B" shows "Rua A 123" with "Apto 4, bloco B".
        String[] arrAddress = strFullAddress.split(",", 3);
        // A split with a positive limit yields one to three parts (an empty string gives one), so
        // these cases cover every result and no default is needed.
        switch (arrAddress.length) {
            case 2:
                strFullAddress = arrAddress[0] + " " + arrAddress[1];
                // falls through: no complement part
            case 1:
                holder.txtAddress.setText(strFullAddress);
                holder.txtComplement.setText("-");
                break;
            case 3:
                strFullAddress = arrAddress[0] + " " + arrAddress[1];
                holder.txtAddress.setText(strFullAddress);
                holder.txtComplement.setText(
                        arrAddress[2].substring(0, 1).isEmpty() ? arrAddress[2].substring(1)
                                : arrAddress[2]
                );
                break;
        }
        // The district shows "-" when the county is null or empty.
        holder.txtDistrict.setText(
                address.getCounty() == null || address.getCounty().isEmpty() ? "-" :
                        address.getCounty()
        );
        holder.txtCep.setText(address.getPostalCode());
        // Exactly one of the two fragments is set by the constructors, so the shipping fragment
        // gets the click when present, otherwise the billing fragment.
        holder.btPopupMenu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addressShippingFragment != null)
                            addressShippingFragment.onPopupMenuClick(view, position, address);
                        else
                            addressBillingFragment.onPopupMenuClick(view, position, address);
                    }
                }
        );

        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside the finish-shopping flow, tapping a card does nothing.
                        if (isFinishshop)
                            addressActivity.returnToFinishShoppingActivity(address);
                    }
                }
        );
        setAnimation(holder.itemView, position);
    }

    @Override
    public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, with attachToRoot false because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_address, parent, false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Stopping the slide on detach keeps a recycled card from reappearing mid-animation.
        holder.clearAnimation();
    }

    /**
     * Looks up the card's views once per inflated layout so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtAddress, txtComplement, txtDistrict, txtCep;
        ImageButton btPopupMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAddress = itemView.findViewById(R.id.card_endereco);
            txtComplement = itemView.findViewById(R.id.card_complemento);
            txtDistrict = itemView.findViewById(R.id.card_bairro);
            txtCep = itemView.findViewById(R.id.card_cep);
            btPopupMenu = itemView.findViewById(R.id.card_popup_menu);
        }

        public void clearAnimation()
        {
            itemView.clearAnimation();
        }
    }
}
