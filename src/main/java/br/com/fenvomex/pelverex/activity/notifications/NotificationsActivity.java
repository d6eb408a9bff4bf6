/*
 * Shows the notifications list inside the default layout with a titled toolbar; any click routed
 * to this activity acts as back, and back closes with the to_up/to_down transition.
 */
package br.com.fenvomex.pelverex.activity.notifications;

import android.os.Bundle;
import android.view.View;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.fragment.notifications.NotificationsFragment;
import br.com.fenvomex.pelverex.util.BaseActivity;

public class NotificationsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.to_up, R.anim.to_down);
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        initToolbar(getString(R.string.notificacoes));
        setFragmentNotifications();
    }

    /**
     * Called from onCreate after setContentView, so the fragments_loader container already exists
     * when the fragment is added.
     */
    public void setFragmentNotifications() { addFragment(R.id.fragments_loader , NotificationsFragment.newInstance()); }
}
