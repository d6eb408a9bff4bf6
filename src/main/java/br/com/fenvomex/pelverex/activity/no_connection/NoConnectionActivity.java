/*
 * Blocking screen shown while offline: it listens for connectivity broadcasts from onCreate until
 * onDestroy and finishes itself as soon as the base-class network check reports a connection.
 */
package br.com.fenvomex.pelverex.activity.no_connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.util.BaseActivity;

public class NoConnectionActivity extends BaseActivity {

    NetworkChangedReceiver mNetworkReceiver ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connection);

        mNetworkReceiver = new NetworkChangedReceiver();
        registerNetworkBroadcastForNougat();
    }

    private void registerNetworkBroadcastForNougat() {
        // Registered at runtime, so the receiver lives only as long as this activity and has to be
        // unregistered in onDestroy.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        unregisterNetworkChanges();
    }

    protected void unregisterNetworkChanges() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it keeps teardown from crashing.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public class NetworkChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isNetworkAvailable(context)) finish();
        }
    }
}
