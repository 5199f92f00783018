/*
 * Static one-line helpers that build an SNIHostName or set one BitmapFactory.Options field; they
 * share no state.
 */
package androidx.tracing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import javax.net.ssl.SNIHostName;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static SNIHostName m(String str) {
        // Throws if the name is null or not a valid host name.
        return new SNIHostName(str);
    }

    public static void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        // Sets the output field, not the requested input color space.
        options.outColorSpace = colorSpace;
    }

    public static void m() {
    }
}
