/*
 * Shows the user-data form in the default layout, titling the toolbar by login state and closing
 * with the to_up/to_down transition.
 */
package br.com.fenvomex.pelverex.activity.my_datas;

import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.fragment.my_dadas.MyDatasFragment;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.util.BaseActivity;

public class MyDatasActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View view) {
        // Any click handed to this listener acts as back.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        // One screen serves both cases: an authorized token gets the meus_dados title, otherwise
        // the cadastrar title, and the same fragment loads either way.
        String titulo = TokenSingleton.getInstance().isAuthorized() ? getResources().getString(R.string.meus_dados) : getResources().getString(R.string.cadastrar);
        initToolbar(titulo);
        setFragmentMyDatas();
    }

    public void setFragmentMyDatas() {
        addFragment(R.id.fragments_loader, MyDatasFragment.newInstance());
    }
}
