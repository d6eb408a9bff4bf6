/*
 * Static loaders that each build a Typeface from a font file under the app's fonts asset folder,
 * one method per weight and style.
 */
package br.com.fenvomex.pelverex.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Each call decodes the asset again and returns a new Typeface; nothing is cached, so callers that
 * reuse a face can keep the result.
 */
public final class Fonts {

    public static Typeface getBold(AssetManager assetManager) {
        // The path is relative to the assets root that assetManager reads; a missing file makes
        // createFromAsset throw a RuntimeException.
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-Bold.ttf");
    }

    public static Typeface getBoldCondensed(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-BoldCondensed.ttf");
    }

    public static Typeface getBoldCondensedItalic(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-BoldCondensedItalic.ttf");
    }

    public static Typeface getBoldItalic(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-BoldItalic.ttf");
    }

    public static Typeface getCondensed(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-Condensed.ttf");
    }

    public static Typeface getCondensedItalic(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-CondensedItalic.ttf");
    }

    public static Typeface getItalic(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-Italic.ttf");
    }

    public static Typeface getLight(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-Light.ttf");
    }

    public static Typeface getMedium(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-Medium.ttf");
    }

    public static Typeface getRegular(AssetManager assetManager) {
        // Follows the same pattern as the other loaders: one asset path per method, so adding a
        // style means adding a file under fonts and a matching method.
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-Regular.ttf");
    }

    public static Typeface getSemiBold(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-Bold.ttf");
    }

    public static Typeface getSemiBoldItalic(AssetManager assetManager) {
        return Typeface.createFromAsset(assetManager, "fonts/Roboto-BoldItalic.ttf");
    }
}
