/*
 * A Robolectric test that drives Home's scan menu item through the camera permission, a synthetic
 * camera frame and the product search the decoded code starts. The scanner activity is opened from
 * the captured intent, given the camera permission, then paused and resumed, and only after that
 * is its camera expected to be previewing. frame paints a CODE 128 barcode into an NV21 buffer the
 * size of the camera's preview, and feeding it through the preview callback makes the activity
 * decode it, show it, start the search and finish. The camera is read through its field named
 * "camera" by reflection, so the test depends on that field name.
 */
package br.com.fenvomex.pelverex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.activity.barcode_scanner.ScannedBarcodeActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.activity.search.SearchProductActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Home's scan item: the camera's frame is decoded and the product search opens for the code. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {

    @Rule
    public ShopRule shop = new ShopRule();

    @Test
    public void scannedCodeIsShownAndSearched() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Idling lets the toolbar menu be inflated before the scan item is triggered.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_bar_cod, 0);
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScannedBarcodeActivity.class.getName(), scan.getComponent().getClassName());

        // The camera opens once the user allows it.
        ActivityController<ScannedBarcodeActivity> controller = Robolectric.buildActivity(ScannedBarcodeActivity.class, scan).setup();
        ScannedBarcodeActivity scanner = controller.get();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(scanner).getLastRequestedPermission().requestedPermissions));
        // Before the permission is granted no camera may be held.
        assertNull(ReflectionHelpers.getField(scanner, "camera"));
        shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by calling onRequestPermissionsResult directly with request code
        // 1.
        scanner.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The pause and resume cycle is what makes the activity pick up the granted camera.
        controller.pause().resume();
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        // The decoded code must be shown, sent on as the query of an ACTION_SEARCH intent, and the
        // scanner must finish.
        shadowOf(camera).invokePreviewCallback(frame(camera, "Smartphone"));
        assertEquals("Smartphone", ((TextView) scanner.findViewById(R.id.txt_barcode_value)).getText().toString());
        Intent search = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("Smartphone", search.getStringExtra(SearchManager.QUERY));
        assertTrue(scanner.isFinishing());

        SearchProductActivity results = Robolectric.buildActivity(SearchProductActivity.class, search).setup().get();
        RecyclerView list = results.findViewById(R.id.list_products_result);
        // The search for the scanned code must list two products.
        ShopRule.idleUntil(() -> list.getChildCount() == 2);
    }

    /** An NV21 preview frame of the camera's preview size showing the code as CODE 128 bars. */
    private static byte[] frame(Camera camera, String code) throws Exception {
        // NV21 holds a luma byte per pixel followed by interleaved chroma at half resolution in
        // each direction, so 3/2 bytes per pixel: 640×480 would give 307200 + 153600 = 460800
        // bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 255 makes the frame white, and chroma 128 leaves it without colour.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // The bars are half the preview's width and a quarter of its height, and are centred by
        // the offsets below.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, size.width / 2, size.height / 4);
        int left = (size.width - bars.getWidth()) / 2;
        int top = (size.height - bars.getHeight()) / 2;
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // Only luma is written: each set module becomes a black pixel while its chroma
                    // stays neutral.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
