/*
 * Scans a barcode with the legacy Camera API and hands its text to the product search. onCreate
 * registers for surface events and asks for the camera permission. onResume opens the camera once
 * the permission is held, binds it to the surface if the surface already exists (otherwise
 * surfaceCreated binds it later) and starts the preview with this activity as frame callback. Each
 * frame goes through the shared ZXing reader, and the first decoded code is shown, sent as a
 * search query, and closes the screen. onPause stops and releases the camera, so every resume
 * opens it afresh.
 */
package br.com.fenvomex.pelverex.activity.barcode_scanner;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.search.SearchProductActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Opens the camera, decodes the barcode seen in the preview frames and searches the products for
 * its code.
 */
public class ScannedBarcodeActivity extends AppCompatActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Request code that ties the answer in onRequestPermissionsResult to the request made in
     * onCreate.
     */
    private static final int REQUEST_CAMERA = 1;

    private Camera camera;
    /**
     * The preview surface while it exists; null before surfaceCreated and after surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;
    private TextView txtBarcodeValue;
    /**
     * One reader shared by every frame; onPreviewFrame resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode);
        txtBarcodeValue = findViewById(R.id.txt_barcode_value);
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
        // From Android 6 the camera needs the user's consent at run time.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted, the onResume that follows opens the camera; refused, there is nothing to scan.
        if (requestCode == REQUEST_CAMERA
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The camera from the last resume was released in onPause, so this activity holds at most
        // one camera at a time.
        camera = Camera.open();
        // The surface may already exist, e.g. when it outlived the permission dialog.
        if (surfaceHolder != null) {
            surfaceCreated(surfaceHolder);
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stop and release so no frame reaches this activity
            // for a released camera. Nulling the field makes a second onPause do nothing and keeps
            // surfaceCreated from binding a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Takes the first width*height bytes as the luminance plane, the whole frame as the crop,
        // unmirrored; the camera's default NV21 preview data starts with that Y plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Stops further frames, so a second decode cannot start another search before finish
            // takes effect.
            camera.setPreviewCallback(null);
            txtBarcodeValue.setText(result.getText());

            Intent intent = new Intent(this, SearchProductActivity.class);
            intent.setAction(Intent.ACTION_SEARCH);
            // The code goes out as the query of a standard search intent.
            intent.putExtra(SearchManager.QUERY, result.getText());
            startActivity(intent);
            finish();
        } catch (NotFoundException e) {
            // No code in this frame: wait for the next one.
        } finally {
            // Runs after each attempt, found or not, so nothing from one frame carries into the
            // next.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        try {
            if (camera != null) {
                // Before onResume opens the camera this only stores the holder, and onResume binds
                // it later.
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }
}
