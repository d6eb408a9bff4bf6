/*
 * Shows a product's attributes as a two-column table of name and value, reading the names in order
 * from a key list and looking each value up in a map. Both columns go through the capitalize
 * helper and are set in bold and regular fonts from the app assets, and the rows alternate between
 * white and light gray backgrounds.
 */
package br.com.fenvomex.pelverex.adapter.product_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.util.Fonts;
import br.com.fenvomex.pelverex.util.Functions;

import java.util.List;
import java.util.Map;

public class AttributesProductAdapter extends RecyclerView.Adapter<AttributesProductAdapter.ViewHolder> {
    private List<String> keys;
    private Map<String, String> attributes;
    private Context context;

    public AttributesProductAdapter(Context context, List<String> keys, Map<String, String> attributes) {
        this.keys = keys;
        this.attributes = attributes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the map, while binding indexes the key list, so keys must hold
        // at least as many entries as the map.
        return attributes.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String key = keys.get(position);
        // A key that is absent from the map yields null here, and that null is passed on to the
        // capitalize helper.
        String value = attributes.get(key);
        holder.attrKey.setText(Functions.capitalize(key, true));
        holder.attrValue.setText(Functions.capitalize(value, true));

        holder.attrKey.setTypeface(Fonts.getBold(context.getAssets()));
        holder.attrValue.setTypeface(Fonts.getRegular(context.getAssets()));

        // Alterna a cor de fundo das linhas
        if (position % 2 == 0) {
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.layout.setBackgroundColor(ContextCompat.getColor(context, R.color.bright_gray));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_attributes, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView attrKey;
        TextView attrValue;
        LinearLayout layout;

        ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.attribute_item_layout);
            attrKey = itemView.findViewById(R.id.attribute_key);
            attrValue = itemView.findViewById(R.id.attribute_value);
        }
    }
}
