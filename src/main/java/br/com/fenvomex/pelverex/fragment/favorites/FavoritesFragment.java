/*
 * Shows a list of favourite items in a vertical RecyclerView, filled with three sample orders
 * built in code. onCreateView stores the host activity, sets up the list view and then calls
 * listFavorites. listFavorites fills listItems and either binds a FavoritesAdapter to it or asks
 * the host activity to switch to its empty-favorites screen. The fragment must be hosted by a
 * FavoritesActivity, since the host is cast to that type.
 */
package br.com.fenvomex.pelverex.fragment.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.pelverex.model.order.Note;
import br.com.pelverex.model.order.Order;
import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.favorites.FavoritesActivity;
import br.com.fenvomex.pelverex.adapter.favorites_adapter.FavoritesAdapter;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends BaseFragmentUtil {

    RecyclerView mRecycleVier;
    List<Order> listItems;
    FavoritesAdapter adapter;
    /**
     * The host activity, set in onCreateView; listFavorites calls back into it when there are no
     * items.
     */
    FavoritesActivity favoritesActivity;

    /**
     * Each entry is an Order whose Note carries the category label, with description, name, an
     * image link in the address field, and price set directly.
     */
    private void listFavorites() {
        Note note1 = new Note();
        note1.setText("Celulares");
        Order order1 = new Order();
        order1.setNote(note1);
        order1.setDescription("Smartphone Samsung Galaxy S9 Preto Dual Chip, Android 8.0, Câmera 12MP, 4GB " +
                "RAM e Processador Octa-Core, 128GB, Cinza, Tela Infinita de 5,8");
        order1.setName("Descrição do produto Samsung Galaxy S9 Dual " +
                "Chip, Android 8.0, Câmera 12MP, 4GB RAM e Proce");
        order1.setAddress("https://static.carrefour.com.br/medias/sys_master/images/images/h2a/h0f/h00/h00/13922252783646.jpg");
        order1.setTotal(2890.99f);

        Note note2 = new Note();
        note2.setText("Eletroportáteis");
        Order order2 = new Order();
        order2.setNote(note2);
        order2.setDescription("Cafeteira Pratic Nc-25 17 - 127v - Mondial");
        order2.setName("Descrição do produto cafeteira Pratic Nc-25 17 - 127v - Mondial");
        order2.setAddress("https://images-americanas.b2w.io/produtos/01/00/item/133341/7/133341749_1GG.jpg");
        order2.setTotal(1760.90f);

        Note note3 = new Note();
        note3.setText("Móveis");
        Order order3 = new Order();
        order3.setNote(note3);
        order3.setDescription("Guarda-Roupa Casal Madesa City 3 Portas de Correr com Espelho");
        order3.setName("Descrição do produto guarda-Roupa Casal Madesa City 3 Portas de Correr com Espelho");
        order3.setAddress("https://images-americanas.b2w.io/produtos/01/00/img/72098/8/72098880_1GG.jpg");
        order3.setTotal(1660.00f);

        // A new list is made on each call, so earlier items are not carried over when the view is
        // rebuilt.
        listItems = new ArrayList<>();
        listItems.add(order1);
        listItems.add(order2);
        listItems.add(order3);

        if (!listItems.isEmpty()) {
            // The adapter gets this fragment and the list; the RecyclerView already has its layout
            // manager from onCreateView.
            adapter = new FavoritesAdapter(this, listItems);
            mRecycleVier.setAdapter(adapter);
        } else {
            favoritesActivity.setFragmentEmptyFavorites();
        }

    }

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_favorites, container, false);

        // The cast throws ClassCastException if the host is not a FavoritesActivity, and the value
        // must be stored before listFavorites runs.
        this.favoritesActivity = (FavoritesActivity) getActivity();

        mRecycleVier = mView.findViewById(R.id.recycler_view);
        mRecycleVier.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleVier.setHasFixedSize(true);

        listFavorites();

        return mView;
    }

}
