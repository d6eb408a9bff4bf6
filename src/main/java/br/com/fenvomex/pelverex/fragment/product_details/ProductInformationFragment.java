/*
 * Shows a product's description and its technical sheet as a list sorted by attribute name.
 * newInstance stores the product in the arguments and onCreate reads it back. onCreateView
 * inflates the layout, finds the views in initViews and then fills them in initAttributes, which
 * depends on the views already found.
 */
package br.com.fenvomex.pelverex.fragment.product_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.adapter.product_adapter.AttributesProductAdapter;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.protuct.Produto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class ProductInformationFragment extends Fragment implements IViewsActions {

    private TextView mTextDescription;
    private RecyclerView mRecyclerViewAtributos;

    Produto product;

    View view;

    /**
     * Copies the keys of getFichaTecnica and sorts them in natural String order, so "Peso", "Cor"
     * and "Altura" become "Altura", "Cor" and "Peso". The adapter gets that order plus the whole
     * map to look up each value. A null product, sheet or context throws NullPointerException,
     * which is caught and printed, leaving the description and list empty.
     */
    private void initAttributes() {

        try {

            ArrayList<String> attributesList = new ArrayList<>(this.product.getFichaTecnica().keySet());
            Collections.sort(attributesList);

            this.mTextDescription.setText(this.product.getDescricao());

            AttributesProductAdapter adapter = new AttributesProductAdapter(Objects.requireNonNull(this.getContext()), attributesList, this.product.getFichaTecnica());

            this.mRecyclerViewAtributos.setAdapter(adapter);

        } catch (NullPointerException e) {

            e.printStackTrace();
        }
    }

    public static ProductInformationFragment newInstance(Produto produto) {

        Bundle args = new Bundle();
        args.putSerializable("PRODUCT", produto);
        ProductInformationFragment fragment = new ProductInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initActions() {

    }

    @Override
    public void initViews() {

        this.mTextDescription = this.view.findViewById(R.id.text_description);
        this.mRecyclerViewAtributos = this.view.findViewById(R.id.list_atributos_produto);

        this.mRecyclerViewAtributos.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // Declares that the list's size doesn't depend on its item changes, letting RecyclerView
        // skip relayouts of the list itself.
        this.mRecyclerViewAtributos.setHasFixedSize(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without arguments, product stays null, and the catch in initAttributes leaves the page
        // empty.
        if (this.getArguments() != null) {

            this.product = (Produto) this.getArguments().getSerializable("PRODUCT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.view = inflater.inflate(R.layout.fragment_product_informations, container, false);

        initViews();

        initAttributes();

        return view;
    }
}
