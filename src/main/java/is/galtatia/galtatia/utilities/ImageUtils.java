/*
 * Two bitmap helpers: one tints an image by drawing it through a SRC_IN colour filter onto a new
 * ARGB_8888 bitmap, the other copies the bytes behind a Uri into the app's cache folder. The copy
 * runs on a new thread, reading from a URL stream for http and https Uris and from the content
 * resolver for any other scheme. Its outcome reaches BitmapToFileListener through a Handler bound
 * to the main looper, so the callback may touch views.
 */
package is.galtatia.galtatia.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import timber.log.Timber;

public class ImageUtils {

    /**
     * Receives the copied file on the main thread, or null when any step of the copy threw.
     */
    public interface BitmapToFileListener {
        void finishedWithFile(File file);
    }

    /**
     * Returns a copy of src with every pixel set to color, keeping its alpha.
     */
    public static Bitmap changeImageColor(Bitmap src, int color) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps the filter colour only where the source has alpha, so transparent areas
        // stay transparent and soft edges keep their partial alpha.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(src, 0, 0, paint);
        return result;
    }

    /**
     * Copies the media at uri into the cache folder on a background thread, then hands the file
     * (null on failure) to the listener on the main thread.
     */
    public static void getFileForFrescoImage(final Context context, final Uri uri, final BitmapToFileListener listener) {
        // The Handler is built here on the calling thread but bound to the main looper, so the
        // later post reaches the UI thread whichever thread called this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                String name = uri.getLastPathSegment();
                // Keeps the suffix from the last dot: "cat.photo.png" gives ".png". A segment with
                // no dot, or a null segment, falls back to ".gif".
                String extension = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".gif";
                try {
                    String scheme = uri.getScheme();
                    InputStream in = "http".equals(scheme) || "https".equals(scheme)
                            ? new URL(uri.toString()).openStream()
                            : context.getContentResolver().openInputStream(uri);
                    // getExternalCacheDir returns null when shared storage is unavailable, and
                    // then the internal cache is used. The name is fixed per extension, so a later
                    // copy with the same extension replaces an earlier one.
                    File out = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "shared_image" + extension);
                    OutputStream os = new FileOutputStream(out);
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns -1 at end of stream, and only the count actually read on each
                    // pass is written, so a short final chunk adds no stale bytes.
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                    os.close();
                    in.close();
                    file = out;
                } catch (Exception e) {
                    // Any exception, from opening the stream to writing the file, leaves file
                    // null, and that null is what the listener receives.
                    Timber.e(e, "Could not copy image %s", uri);
                }
                // The anonymous Runnable can capture only a final local, and file is reassigned
                // inside the try.
                final File result = file;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.finishedWithFile(result);
                    }
                });
            }
        }).start();
    }
}
