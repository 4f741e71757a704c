/*
 * Holds two avatar helpers. initialsOf turns a display name into a two-letter upper-case label.
 * readImageBytes loads an image Uri through Picasso, scales and centre-crops it to a square of the
 * remotely configured avatar size, and compresses it to WebP bytes. readImageBytes blocks while
 * loading and wraps its work in a performance trace, which it stops before it returns null,
 * returns bytes or throws its own IllegalStateException.
 */
package app.bralatra.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import firebase.AnalyticsLogger;
import app.bralatra.connection.RemoteConfig;
import app.bralatra.navigation.NavigationHelper;
import com.google.firebase.perf.metrics.Trace;
import com.squareup.picasso.Picasso;
import db.PerformanceTracer;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class AvatarUtils {
    /**
     * API 31 and later use WEBP_LOSSY, since plain WEBP is deprecated there; on older versions
     * WEBP is lossy at any quality below 100.
     */
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Build.VERSION.SDK_INT >= 31 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
    public static final AvatarUtils INSTANCE = null;

    /**
     * Uses the default user name when the given name is null or blank. Blank parts are
     * dropped.
     */
    public static final String initialsOf(String name) {
        String displayName = null;
        if (name != null && !StringsKt.isBlank(name)) {
            displayName = name;
        }
        if (displayName == null) {
            displayName = NavigationHelper.INSTANCE.getDefaultUserName();
        }
        // Splits on single spaces only, so a double space yields an empty part; the loop below
        // drops empty and blank parts.
        Iterable parts = StringsKt.split(displayName, new String[]{" "}, false, 0);
        ArrayList arrayList = new ArrayList();
        Iterator it = parts.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            String part = (String) next;
            if (!StringsKt.isBlank(part)) {
                arrayList.add(next);
            }
        }
        String initials;
        // With two or more parts, the first letters of the first two are used, e.g. "mary ann
        // smith" gives "ma", then "MA".
        if (arrayList.size() > 1) {
            initials = new StringBuilder().append(((String) arrayList.get(0)).charAt(0)).append(((String) arrayList.get(1)).charAt(0)).toString();
        } else if (((String) arrayList.get(0)).length() > 1) {
            String first = (String) arrayList.get(0);
            initials = first.substring(0, 2);
        } else {
            initials = new StringBuilder().append(((String) arrayList.get(0)).charAt(0)).append(((String) arrayList.get(0)).charAt(0)).toString();
        }
        // Locale.ROOT makes the upper-casing independent of the device language, so for example a
        // Turkish locale does not change how "i" is converted.
        Locale locale = Locale.ROOT;
        String upperCase = initials.toUpperCase(locale);
        return upperCase;
    }

    /**
     * Returns null for a null Uri; otherwise it either returns compressed bytes or throws.
     */
    public static final byte[] readImageBytes(Uri uri) throws IOException {
        Trace trace = PerformanceTracer.startTrace("PAH.getByteArrayOfOpenedImage");
        if (uri == null) {
            trace.stop();
            return null;
        }
        AnalyticsLogger.INSTANCE.logToCrashlytics("Creating bitmap...");
        int avatarDimension = RemoteConfig.INSTANCE.getConfig().getAvatarDimension();
        // Picasso.get() needs PicassoProvider's context. get() must not run on the main thread
        // and returns null when nothing was loaded, which leads to the "Cannot create bitmap."
        // exception below. centerCrop crops around the centre.
        Bitmap bitmap = Picasso.get().load(uri).resize(avatarDimension, avatarDimension).centerCrop().get();
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Closeable closeable = byteArrayOutputStream;
            byte[] byteArray;
            try {
                ByteArrayOutputStream outputStream = (ByteArrayOutputStream) closeable;
                // Compresses at quality 70 in the format chosen by API level.
                bitmap.compress(COMPRESS_FORMAT, 70, outputStream);
                byteArray = outputStream.toByteArray();
            } catch (Throwable th) {
                // Matches Kotlin's use block: the stream is closed on both paths, and any close
                // failure is attached to an exception that is already being thrown.
                CloseableKt.closeFinally(closeable, th);
                throw th;
            }
            CloseableKt.closeFinally(closeable, null);
            // Logs the final compressed size, e.g. "Bitmap created: 8123 byte".
            AnalyticsLogger.INSTANCE.logToCrashlytics("Bitmap created: " + byteArray.length + " byte");
            trace.stop();
            return byteArray;
        } else {
            IllegalStateException illegalStateException = new IllegalStateException("Cannot create bitmap.".toString());
            trace.stop();
            throw illegalStateException;
        }
    }
}
