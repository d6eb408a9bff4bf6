/*
 * Lets the user search stores by postal code and hands the chosen store back to the calling
 * activity. The list fragment is added in onCreate, and each search forwards the typed code to it.
 * setFragmentStoreSelected swaps in a detail fragment and keeps a reference to it. That reference
 * marks whether the detail is showing: Back clears it, and a new search first goes back so the
 * results land in the list fragment. returnToFinishShoppingActivity sets RESULT_OK with the store
 * under "ARGS_STORE" and closes.
 */
package br.com.fenvomex.pelverex.activity.take_out_from_store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.finish_shopping.FinishShoppingActivity;
import br.com.fenvomex.pelverex.fragment.take_out_from_store.StoreSelectedFragment;
import br.com.fenvomex.pelverex.fragment.take_out_from_store.TakeOutFromStoreFragment;
import br.com.fenvomex.pelverex.model.objects_response.stores.Stores;
import br.com.fenvomex.pelverex.util.BaseActivity;

public class TakeOutFromStoreActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputSearch;

    private StoreSelectedFragment storeSelectedFragment;
    private TakeOutFromStoreFragment takeOutFromStoreFragment;

    /**
     * Read from the "IDS_PRODUCT" extra; stays null when the extra is missing.
     */
    private String idsProduct;

    private void setFragmentTakeOutFromStore() {
        takeOutFromStoreFragment = TakeOutFromStoreFragment.newInstance();
        addFragment(R.id.fragments_loader, takeOutFromStoreFragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the reference tells searchStores the detail fragment is no longer on screen, so
        // it will not go back a second time.
        storeSelectedFragment = null;
    }

    //User click Back Button
    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_from_store);
        initToolbar(getString(R.string.retirar_em_loja));

        if (getIntent() != null)
            idsProduct = getIntent().getStringExtra("IDS_PRODUCT");

        inputSearch = findViewById(R.id.input_search_store);
        AppCompatButton buttonSearchStore = findViewById(R.id.btn_search_store);

        setFragmentTakeOutFromStore();

        buttonSearchStore.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyboard is closed before searching so it does not cover the
                        // results.
                        closeKeyBoard();
                        searchStores();
                    }
                }
        );
    }

    /**
     * The Intent only carries the result data for the activity that started this one; whoever
     * reads it must use the key "ARGS_STORE".
     */
    public void returnToFinishShoppingActivity(Stores store) {
        Intent intent = new Intent(this, FinishShoppingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARGS_STORE", store);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    void searchStores() {
        String zip = inputSearch.getText().toString();
        // Only emptiness is checked, so input such as " " is still sent to the search.
        if (!zip.isEmpty()) {
            // When the detail fragment is showing, going back first restores the list fragment
            // that receives the new results.
            if (storeSelectedFragment != null)
                onBackPressed();
            takeOutFromStoreFragment.searchStore(zip);
        }
        else {
            showAlert(
                    TakeOutFromStoreActivity.this,
                    getBaseContext().getResources().getString(R.string.error_title_information),
                    getBaseContext().getResources().getString(R.string.msg_info_cep)
            );
        }
    }

    public void setFragmentStoreSelected(Stores store) {
        storeSelectedFragment = StoreSelectedFragment.newInstance(store);
        changeFragment(storeSelectedFragment, true, R.id.fragments_loader);
    }
}
