/*
 * Shows the list of departments, one row per department with its icon and name. Tapping a row
 * tells the hosting DepartamentsActivity to set its toolbar title to that department's name and to
 * show the sub-departments for that department's slug. The slug is passed from binding to the
 * click handler through the row view's tag.
 */
package br.com.fenvomex.pelverex.adapter.departaments_adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.departaments.DepartamentsActivity;
import br.com.fenvomex.pelverex.model.DepartamentsModel;

import java.util.List;

public class DepartamentsAdapter extends RecyclerView.Adapter<DepartamentsAdapter.ViewHolder> {

    List<DepartamentsModel> departaments;
    Context context;
    DepartamentsActivity departamentsActivity;

    /**
     * The same activity object is used both to inflate rows and to receive clicks, so this adapter
     * needs a DepartamentsActivity as its host.
     */
    public DepartamentsAdapter(List<DepartamentsModel> departaments, DepartamentsActivity context) {
        this.departaments = departaments;
        this.departamentsActivity = context;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView;
        ImageView mIconDepartament;
        TextView mNameDepartament;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.departament_item_layout);
            mIconDepartament = itemView.findViewById(R.id.dep_item_icon);
            mNameDepartament = itemView.findViewById(R.id.dep_item_name);

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_departaments, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The slug is stored on the row's tag so that the click handler reads it from the view
        // that was tapped.
        holder.itemView.setTag(departaments.get(position).getSlug());
        holder.mNameDepartament.setText(departaments.get(position).getNameDepartament());
        holder.mIconDepartament.setImageResource(departaments.get(position).getIcone());

        // Each bind attaches a new listener, which replaces the one left from the item this
        // recycled row showed before. The listener takes the name from the position captured at
        // bind time and the slug from the tag.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String slug = (String) holder.itemView.getTag();
                String nameDepartament = departaments.get(position).getNameDepartament();

                departamentsActivity.changeToolbarTitle(nameDepartament);
                departamentsActivity.setFragmentSubDepartaments(slug);
            }
        });

    }

    @Override
    public int getItemCount() {
        return departaments.size();
    }


}
