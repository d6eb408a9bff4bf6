/*
 * Shows sub-department names as rows, using the activity to inflate them. At bind time each row's
 * tag is set to a slug made from its name. A tap passes the row view to OnItemListener, so the
 * listener reads the slug from the tag.
 */
package br.com.fenvomex.pelverex.adapter.departaments_adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.departaments.DepartamentsActivity;

import java.util.ArrayList;

public class DepartamentsSubAdapter extends RecyclerView.Adapter<DepartamentsSubAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> listSubDepartaments;
    private DepartamentsActivity departamentsActivity;
    private OnItemListener onItemListener;

    /**
     * Receives the tapped row view rather than a position, with the slug stored as its tag.
     */
    public interface OnItemListener {
        void itemClick(View view);
    }

    public DepartamentsSubAdapter(ArrayList<String> listSubDepartaments,
                                  DepartamentsActivity departamentsActivity,
                                  OnItemListener onItemListener) {
        this.listSubDepartaments = listSubDepartaments;
        this.context = departamentsActivity;
        this.departamentsActivity = departamentsActivity;
        this.onItemListener = onItemListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mNameSubDep;
        OnItemListener onItemListener;

        public ViewHolder(View itemView, OnItemListener onItemListener) {
            super(itemView);
            this.onItemListener = onItemListener;
            // The listener is attached once when the holder is created, so binding only has to
            // update the text and the tag.
            itemView.setOnClickListener(this);
            mNameSubDep = itemView.findViewById(R.id.dep_sub_item_name);
        }

        @Override
        public void onClick(View v) {
            onItemListener.itemClick(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_sub_departaments, parent, false);

        return new ViewHolder(view, onItemListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Only spaces are replaced, and the text is lowercased with the default locale. For
        // example, "Cama Mesa e Banho" becomes "cama-mesa-e-banho".
        String slug = listSubDepartaments.get(position).replace(" ", "-").toLowerCase();

        holder.itemView.setTag(slug);
        holder.mNameSubDep.setText(listSubDepartaments.get(position));
    }


    @Override
    public int getItemCount() {
        return listSubDepartaments.size();
    }
}
