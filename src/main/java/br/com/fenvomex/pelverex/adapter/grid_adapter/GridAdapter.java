/*
 * Feeds a grid with sample product cells. getCount rebuilds urlsImage with five copies of one
 * image URL and reports 5, and getView inflates a new cell on every call without using
 * convertView. Each cell gets a favourite toggle and a click that opens ProductDetailsActivity
 * with an Order built from urlsImage under the "PRODUTO_JSON" key. The click reads urlsImage,
 * which only getCount creates.
 */
package br.com.fenvomex.pelverex.adapter.grid_adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.pelverex.model.order.Note;
import br.com.pelverex.model.order.Order;
import br.com.pelverex.model.order.ProductImage;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.product_details.ProductDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> urlsImage;

    public Integer[] mThumbIds = {
            R.drawable.smartphone, R.drawable.smartphone, R.drawable.smartphone,
            R.drawable.smartphone, R.drawable.smartphone, R.drawable.smartphone,
            R.drawable.smartphone
    };

    public GridAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        // A fresh list is made on each call, so the count stays at 5 rather than growing by five
        // every time the grid asks.
        urlsImage = new ArrayList<>();
        int i = 0;
        while (i < 5) {
            urlsImage.add("https://brmotorola.vteximg.com.br/arquivos/ids/160777-700-700/01-" +
                    "moto-g7-power-32gb-azul-navy.png?v=636854936980570000");
            i++;
        }
        return urlsImage.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; the grid works only through getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent, so layout params from the XML root are not applied. Because
        // every call builds a new view, favourite state set on an earlier cell is lost when the
        // grid asks for that position again.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        View item;
        item = inflater.inflate(R.layout.fragment_product_best_sellers, null);

        FrameLayout frameLayout = item.findViewById(R.id.frame_product);

        TextView textView = item.findViewById(R.id.product_previous_value);
        // OR-ing keeps the existing paint flags and adds strike-through to the previous price.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        final ImageView fav = item.findViewById(R.id.fav);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each cell's icon keeps its own state.
                if (fav.isSelected()) {
                    fav.setSelected(false);
                    fav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_new_favorite));
                } else {
                    fav.setSelected(true);
                    fav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_new_favorite_selected));
                }
            }
        });

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext.getApplicationContext(), ProductDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The Order is built at click time from whatever urlsImage holds then, and is
                // stored as a Serializable.
                bundle.putSerializable("PRODUTO_JSON", createProduct(urlsImage));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        return item;
    }

    /**
     * Builds a fixed sample Order whose address is the first URL and whose images list every URL
     * with 1-based positions, so five URLs give positions 1 to 5. An empty list makes imgs.get(0)
     * throw IndexOutOfBoundsException.
     */
    public Order createProduct(List<String> imgs) {
        Note note = new Note();
        note.setText("Categoria do produto");

        Order product = new Order();
        product.setNote(note);
        product.setId(8L);
        product.setDescription("Samsung  S9 Cinza Dual Chip Android 9.0 - Full HD 8GB - Leitor de iris - TouchScreen");
        product.setName("Samsung  S9 Cinza Dual Chip Android 9.0 - Full HD 8GB - Leitor de iris - TouchScreen");
        product.setAddress(imgs.get(0));
        product.setTotal(2329.99f);

        List<ProductImage> productImageList = new ArrayList<>();

        int i = 0;
        while (i < imgs.size()) {
            ProductImage productImage = new ProductImage();
            productImage.setPosition(i + 1);
            productImage.setUrl(imgs.get(i));
            productImageList.add(productImage);
            i++;
        }

        product.setItems(productImageList);
        product.hashCode();
        return product;
    }

}
