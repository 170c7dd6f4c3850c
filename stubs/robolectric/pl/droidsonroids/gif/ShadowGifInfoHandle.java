/*
 * Stand-in for android-gif-drawable's native GIF decoder, which is built for Android devices
 * only and can't be loaded on the Robolectric host. Registered in robolectric.properties. It
 * loads no library and opens no file: every open fails as the native decoder's open does for a
 * file it can't read, so GifImageView shows its image as a plain ImageView does.
 */
package pl.droidsonroids.gif;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor)
            throws GifIOException {
        throw new GifIOException(GifError.OPEN_FAILED.errorCode, "no native GIF decoder on this host");
    }
}
