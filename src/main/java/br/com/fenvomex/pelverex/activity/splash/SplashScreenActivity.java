/*
 * Shows the splash layout, then after two seconds starts the main home screen and finishes itself,
 * so Back from the home screen does not return here. Below Android O the screen is also forced to
 * portrait.
 */
package br.com.fenvomex.pelverex.activity.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Portrait is requested only below API 26 (O); from API 26 on, no orientation is requested
        // here.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // showData runs on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                showData();
            }
        }, 2000);
    }

    protected void showData() {
        startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
        // Finishing removes the splash from the back stack once the home screen is started.
        finish();
    }
}
