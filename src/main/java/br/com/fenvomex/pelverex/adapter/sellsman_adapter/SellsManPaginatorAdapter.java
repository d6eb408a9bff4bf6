/*
 * Shows a row of page numbers, one per Integer in the list. A tap passes the Integer stored in
 * that row to the ItemClick callback, not the row's adapter position, so the list may hold any
 * page values in any order.
 */
package br.com.fenvomex.pelverex.adapter.sellsman_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.interfaces.ItemClick;

import java.util.List;

public class SellsManPaginatorAdapter extends RecyclerView.Adapter<SellsManPaginatorAdapter.ViewHolder> {



    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView mTxtNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtNumber = itemView.findViewById(R.id.val_paginator);

        }
    }

    private Context context;
    private List<Integer> items;
    private ItemClick itemClick;

    public SellsManPaginatorAdapter(Context context, List<Integer> items, ItemClick itemClick)
    {
        this.context = context;
        this.items = items;
        this.itemClick = itemClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // val is final so that the anonymous listener can capture it. Each row therefore reports
        // its own number even after the holder is reused for another position, because a new
        // listener replaces the old one on every bind.
        final Integer val = items.get(position);
        holder.mTxtNumber.setText(String.valueOf(val));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 itemClick.onItemClick(val);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The row layout is inflated without attaching it, and RecyclerView adds it to the parent
        // itself. The position argument is actually the view type and is not used.
        View v = LayoutInflater.from(context).inflate(R.layout.item_paginator,viewGroup,false);
        return new ViewHolder(v);
    }
}
