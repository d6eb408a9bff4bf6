/*
 * Base Application holding app-wide state: a lazily built Picasso with an LRU memory cache, a
 * lazily created SharedPreferencesUtil, a Bundle handed between screens, and a reference to
 * itself. Each configure method creates its object only while the field is still null, so the
 * first size or name passed wins and later arguments are ignored. mInstance is assigned only in
 * onCreate, so configurePicassoInstances and getInstance depend on onCreate having already run.
 */
package br.com.fenvomex.pelverex.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Bundle;

import br.com.fenvomex.pelverex.util.SharedPreferencesUtil;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

@SuppressLint("Registered")
public class BaseApp<T> extends Application implements Serializable {

    private static final long serialVersionUID = -4689531906159652870L;

    private BaseApp<T> mInstance;
    private Bundle backStackData;
    private SharedPreferencesUtil spu;
    private Picasso picasso;

    public void clearBackStackData() {
        this.backStackData = null;
    }

    public void configurePicassoInstances(int sizeInMB) {
        if (this.picasso == null) {
            // The size is converted to bytes, e.g. 50 gives 50 * 1024 * 1024 = 52,428,800; because
            // this is int arithmetic, any value of 2048 or more overflows.
            LruCache c = new LruCache(sizeInMB * 1024 * 1024);
            this.picasso = new Picasso.Builder(mInstance).memoryCache(c).build();
        }
    }

    public void configureSharedPreferences(String nameSPU) {
        if (this.spu == null) {
            this.spu = new SharedPreferencesUtil(nameSPU, this);
        }
    }

    public Bundle getBackStackData() {
        return this.backStackData;
    }

    public T getInstance() {
        return (T) mInstance;
    }

    // Use this method always to call Picasso
    public synchronized Picasso getPicasso() {
        return this.picasso;
    }

    public SharedPreferencesUtil getSpu() {
        return this.spu;
    }

    public boolean hasBackStackData() {
        return this.backStackData != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public void setBackStackData(Bundle backStackData) {
        this.backStackData = backStackData;
    }
}
