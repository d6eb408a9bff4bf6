/*
 * Shows a product's evaluation tab. newInstance stores the product in the arguments under
 * "PRODUCT", and onCreate reads it back into the product field. Because the product lives in the
 * arguments, it is restored when the framework re-creates the fragment. The view is a plain
 * inflated layout.
 */
package br.com.fenvomex.pelverex.fragment.product_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.model.protuct.Produto;

public class ProductAvaliationFragment extends Fragment {

    Produto product;

    /**
     * The empty constructor lets the framework re-create the fragment; callers pass the product
     * through newInstance.
     */
    public ProductAvaliationFragment() {
    }

    public static ProductAvaliationFragment newInstance(Produto product) {
        Bundle args = new Bundle();
        args.putSerializable("PRODUCT", product);
        ProductAvaliationFragment productAvaliationFragment = new ProductAvaliationFragment();
        productAvaliationFragment.setArguments(args);
        return productAvaliationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, product stays null.
        if (getArguments() != null) {
            product = (Produto) getArguments().getSerializable("PRODUCT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_avaliation_product, container, false);
    }
}
