/*
 * Application subclass that initializes the Facebook SDK after the base setup in onCreate and,
 * whenever Picasso is requested, builds the shared instance with a 50 MB memory cache if it does
 * not exist yet.
 */
package br.com.fenvomex.pelverex.app;

import android.content.Context;

import com.facebook.FacebookSdk;

import com.squareup.picasso.Picasso;

public class AppController extends BaseApp<AppController> {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapters read FacebookSdk.getApplicationContext().
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    // Use this method always to call Picasso
    @Override
    public synchronized Picasso getPicasso() {
        // BaseApp builds Picasso only while its field is null, so 50 MB applies on the first call
        // and later calls just return the existing instance.
        configurePicassoInstances(50);
        return super.getPicasso();
    }
}
