/*
 * Lists stores as cards showing the name, a one-line address built from street, city and state,
 * the postal code, and an embedded Google map centred on the store with a marker. A card's
 * dropdown button toggles a map panel: it rotates the arrow, fades the map and calls dropDown,
 * whose second stage tweens the panel height between 0 and 400. The panel's open or closed state
 * lives only in the holder's views, and binding does not reset it. Cards slide in from the bottom
 * the first time their position is bound.
 */
package br.com.fenvomex.pelverex.adapter.our_stores;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.model.objects_response.stores.Stores;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class OurStoresAdapter extends RecyclerView.Adapter<OurStoresAdapter.ViewHolder> {

    private final Context context;
    private final List<Stores> listStores;
    /**
     * Highest position already animated; -1 lets the first card animate.
     */
    private int lastPosition = -1;

    public OurStoresAdapter(Context context, List<Stores> listStores) {
        this.context = context;
        this.listStores = listStores;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtCity;
        final TextView txtAddress;
        final TextView txtCep;
        private final ImageButton btDropDown;
        private final LinearLayout cardMap;
        final MapView mapView;

        ViewHolder(View itemView) {
            super(itemView);
            txtCity = itemView.findViewById(R.id.card_district);
            txtAddress = itemView.findViewById(R.id.card_address);
            txtCep = itemView.findViewById(R.id.card_cep);

            btDropDown = itemView.findViewById(R.id.card_button_dropdown);
            cardMap = itemView.findViewById(R.id.card_map);
            mapView = itemView.findViewById(R.id.map_view);
            btDropDown.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.card_button_dropdown) {
                // Closing hides the panel at once and turns the arrow back to 0 degrees while the
                // map fades out over one second; the height collapse starts only after dropDown's
                // first stage ends, so it runs on a panel that is already invisible.
                if (cardMap.getVisibility() == View.VISIBLE) {
                    dropDown(cardMap, 0);
                    cardMap.setVisibility(View.INVISIBLE);
                    btDropDown.animate().rotation(0).start();
                    mapView.animate().alpha(0).setDuration(1000).start();
                } else {
                    // Opening makes the panel visible before its height grows, so the growth is
                    // seen, and turns the arrow 180 degrees.
                    cardMap.setVisibility(View.VISIBLE);
                    btDropDown.animate().rotation(180).start();
                    dropDown(cardMap, 400);
                    mapView.animate().alpha(1000).setDuration(1000).start();
                }
            }
        }

    }

    // Grows the card to the given height, or collapses it from 400 when the height is 0
    private void dropDown(LinearLayout v, int valor) {
        // This animate() changes no property, so it only serves to fire onAnimationEnd, where the
        // height tween starts; setListener replaces any listener an earlier toggle left on the
        // view's shared animator.
        v.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                int[] tempValue;
                // A positive target grows from 0 to it, for example 400 gives {0, 400}; any other
                // value collapses from a fixed 400 to 0, whatever the current height.
                if (valor > 0) {
                    tempValue = new int[]{0, valor};
                } else {
                    tempValue = new int[]{400, 0};
                }
                ValueAnimator animator = ValueAnimator.ofInt(tempValue);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Every frame writes the animated value into the height and reassigns the
                        // layout params so the change causes a relayout; the bottom padding of 40
                        // is set again each time.
                        int value = (int) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.height = value;
                        v.setLayoutParams(layoutParams);
                        v.setPadding(0, 0, 0, 40);
                    }
                });
                animator.setDuration(100);
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();

    }

    @Override
    public OurStoresAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_stores, parent, false);
        return new OurStoresAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return listStores.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Stores stores = listStores.get(position);
        holder.txtCity.setText(stores.getName());
        // For example city "Campinas" and state "SP" give "Campinas/SP", which is appended to
        // address1 and also kept for the marker snippet.
        final String cityUf = stores.getCity() + "/" + stores.getStateAddress();
        String completeAddress = stores.getAddress1() + " " + cityUf;
        holder.txtAddress.setText(completeAddress);
        holder.txtCep.setText(stores.getPostalCode());

        // The map view is created on every bind with no saved state; the callback runs once the
        // map is ready and uses the store captured from this bind.
        holder.mapView.onCreate(null);
        holder.mapView.getMapAsync(googleMap -> {
            // The coordinates go through their text form before parsing, so a value whose text is
            // not a number throws NumberFormatException inside the callback.
            double lat = Double.parseDouble(String.valueOf(stores.getLatitude()));
            double lng = Double.parseDouble(String.valueOf(stores.getLongitude()));
            LatLng location = new LatLng(lat, lng);
            // Every marker gets the same fixed title, and only the snippet changes per store.
            googleMap.addMarker(new MarkerOptions()
                    .position(location)
                    .title("Loja Exemplo")
                    .snippet(cityUf));
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 18));
        });

        holder.mapView.postInvalidate();
        setAnimation(holder.itemView, position);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond the furthest one animated so far slide in, for example position 3
        // takes (3 + 1) * 300 = 1200 ms; the animation is loaded with the Facebook SDK's
        // application context, so that SDK must be initialized first.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.slide_in_bottom);
            animation.setDuration((position + 1) * 300);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

}
