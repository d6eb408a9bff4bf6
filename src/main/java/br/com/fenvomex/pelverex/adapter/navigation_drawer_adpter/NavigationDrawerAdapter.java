/*
 * Fills a navigation drawer list that four screens use. Each constructor records one host
 * activity, and a tap on a row passes its position and model to that host's
 * navigatingStartActivities. Rows flagged as the logout button get their own layout through the
 * view type, and all other rows use the plain drawer layout, with both read through the same
 * holder. Binding copies the model's title, and optionally its icon and background, into the row.
 */
package br.com.fenvomex.pelverex.adapter.navigation_drawer_adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.departaments.DepartamentsActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;
import br.com.fenvomex.pelverex.activity.sellsman.SellsManActivity;
import br.com.fenvomex.pelverex.model.NavigationDrawerModel;

import java.util.ArrayList;

public class NavigationDrawerAdapter {

    /**
     * Static, so it can be created without an outer NavigationDrawerAdapter instance.
     */
    public static class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {

        ArrayList<NavigationDrawerModel> arrayList;
        Context context;
        /**
         * Host activities; through the constructors below exactly one is non-null for a given
         * adapter and the others stay null.
         */
        MainHomeActivity mainHomeActivity;
        DepartamentsActivity departamentsActivity;
        ProductsViewsActivity productsViewsActivity;
        SellsManActivity sellsManActivity;


        /**
         * The constructors differ only in which host field they set; overload resolution picks one
         * from the static type of the third argument.
         */
        public NavigationAdapter(Context context, ArrayList<NavigationDrawerModel> arrayList,
                                 MainHomeActivity mainHomeActivity) {
            this.context = context;
            this.arrayList = arrayList;
            this.mainHomeActivity = mainHomeActivity;
        }

        public NavigationAdapter(Context context, ArrayList<NavigationDrawerModel> arrayList,
                                 DepartamentsActivity departamentsActivity) {
            this.context = context;
            this.arrayList = arrayList;
            this.departamentsActivity = departamentsActivity;
        }

        public NavigationAdapter(Context context, ArrayList<NavigationDrawerModel> arrayList,
                                 ProductsViewsActivity productsViewsActivity) {
            this.context = context;
            this.arrayList = arrayList;
            this.productsViewsActivity = productsViewsActivity;
        }

        public NavigationAdapter(Context context, ArrayList<NavigationDrawerModel> arrayList,
                                 SellsManActivity sellsManActivity) {
            this.context = context;
            this.arrayList = arrayList;
            this.sellsManActivity = sellsManActivity;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The logout row's type is its layout id; every other type uses the plain drawer row.
            if (viewType == R.layout.item_logout_drawer) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_logout_drawer, parent, false);
                return new NavigationAdapter.ViewHolder(view);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.item_drawer, parent, false);
            return new NavigationAdapter.ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final NavigationDrawerModel itemList = arrayList.get(position);
            // The background drawable is applied only when the model asks for a bottom line, and
            // an icon id of 0 means no icon, which leaves whatever the inflated layout shows.
            if (itemList.isShowLineBottom()) holder.rootView.setBackground(itemList.getDrawable());
            if (itemList.getIcon() != 0) holder.navIcon.setImageResource(itemList.getIcon());
            holder.navTitle.setText(itemList.getTitle());
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hosts are checked in a fixed order and the first non-null one handles the
                    // tap; if no host was set the tap does nothing. The position is the one
                    // captured at bind time.
                    if (mainHomeActivity != null)
                        mainHomeActivity.navigatingStartActivities(position, itemList);
                    else if (departamentsActivity != null)
                        departamentsActivity.navigatingStartActivities(position, itemList);
                    else if (productsViewsActivity != null)
                        productsViewsActivity.navigatingStartActivities(position, itemList);
                    else if (sellsManActivity != null)
                        sellsManActivity.navigatingStartActivities(position, itemList);

                }
            });

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The row marked as the logout button (Sair) maps to the logout layout; every other row
            // has its position as its own type.
            if (arrayList.get(position).isLogoutButton()) return R.layout.item_logout_drawer;
            // Non-logout rows use their position as type, so a holder is reused only for the same
            // row, while all logout rows share one type.
            return position;
        }

        /**
         * Both drawer layouts must contain root_view as a LinearLayout plus nav_icon and
         * nav_title, because this one holder looks these ids up whichever layout was inflated.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView navIcon;
            TextView navTitle;
            LinearLayout rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.root_view);
                navIcon = itemView.findViewById(R.id.nav_icon);
                navTitle = itemView.findViewById(R.id.nav_title);
            }
        }
    }

}
