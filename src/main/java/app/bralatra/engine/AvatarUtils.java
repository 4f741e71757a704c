package app.bralatra.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import firebase.AnalyticsLogger;
import app.bralatra.connection.RemoteConfig;
import app.bralatra.navigation.NavigationHelper;
import com.google.firebase.perf.metrics.Trace;
import com.squareup.picasso.PicassoProvider;
import db.PerformanceTracer;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import kotlin.io.CloseableKt;

public final class AvatarUtils {
    /**
     * WEBP_LOSSY exists only on newer API levels. Older levels fall back to the plain WEBP
     * constant.
     */
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Build.VERSION.SDK_INT >= 31 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
    public static final AvatarUtils INSTANCE = null;

    /**
     * Uses NavigationHelper.defaultName when oe.h_2.x accepts the given name. Parts for which
     * oe.h_2.x returns true are dropped.
     */
    public static final String initialsOf(String name) {
        String displayName = null;
        if (!oe.h_2.x(name)) {
            displayName = name;
        }
        if (displayName == null) {
            displayName = (String) NavigationHelper.defaultName.getValue();
        }
        Iterable parts = oe.j_2.L(displayName, new String[]{" "}, 0, 6);
        ArrayList arrayList = new ArrayList();
        Iterator it = parts.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            String part = (String) next;
            if (!oe.h_2.x(part)) {
                arrayList.add(next);
            }
        }
        String initials;
        // Worked cases for the kept parts: ["ann","lee"] gives "AL". A single part of one
        // character is doubled, so ["x"] gives "XX". If no part is kept, get(0) throws
        // IndexOutOfBoundsException.
        if (arrayList.size() > 1) {
            initials = new StringBuilder().append(((String) arrayList.get(0)).charAt(0)).append(((String) arrayList.get(1)).charAt(0)).toString();
        } else if (((String) arrayList.get(0)).length() > 1) {
            String first = (String) arrayList.get(0);
            le.c_2 range = new le.c_2(0, 1);
            initials = first.substring(range.h().intValue(), range.g().intValue() + 1);
        } else {
            initials = new StringBuilder().append(((String) arrayList.get(0)).charAt(0)).append(((String) arrayList.get(0)).charAt(0)).toString();
        }
        // Locale.ROOT keeps the result the same on every device locale.
        Locale locale = Locale.ROOT;
        String upperCase = initials.toUpperCase(locale);
        return upperCase;
    }

    /**
     * Returns null for a null uri. Otherwise it returns the image bytes or throws; it never
     * returns null for a non-null uri.
     */
    public static final byte[] readImageBytes(Uri uri) {
        Trace trace = PerformanceTracer.startTrace("PAH.getByteArrayOfOpenedImage");
        if (uri == null) {
            trace.stop();
            return null;
        }
        AnalyticsLogger.INSTANCE.logToCrashlytics("Creating bitmap...");
        // One remote-config value sets both width and height.
        int avatarDimension = RemoteConfig.INSTANCE.getConfig().getAvatarDimension();
        jd.t_2 picasso = jd.t_2.o;
        // The shared jd.t_2.o is built at most once. It is checked again under the class lock so
        // two threads cannot both build it.
        if (picasso == null) {
            synchronized (jd.t_2.class) {
                picasso = jd.t_2.o;
                if (picasso == null) {
                    Context context = PicassoProvider.a;
                    // Fails when PicassoProvider.a has not been set before the first call.
                    if (context == null) {
                        throw new IllegalStateException("context == null");
                    }
                    Context applicationContext = context.getApplicationContext();
                    jd.s_2 downloader = new jd.s_2(applicationContext);
                    jd.o_2 cache = new jd.o_2(applicationContext);
                    jd.v executor = new jd.v();
                    jd.t_2.e_2 transformer = jd.t_2.e_2.a;
                    jd.a0_2 stats = new jd.a0_2(cache);
                    picasso = new jd.t_2(applicationContext, new jd.i_2(applicationContext, executor, jd.t_2.n, downloader, cache, stats), cache, transformer, stats);
                    jd.t_2.o = picasso;
                }
            }
        }
        Objects.requireNonNull(picasso);
        jd.x requestCreator = new jd.x(picasso, uri);
        requestCreator.b.a(avatarDimension, avatarDimension);
        Bitmap bitmap;
        boolean onMainThread = true;
        requestCreator.b.e = true;
        requestCreator.b.f = 17;
        long nanoTime = System.nanoTime();
        StringBuilder sb = jd.e0_2.a;
        // The thread check runs after the request is configured but before anything is loaded.
        // Callers must use a background thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            onMainThread = false;
        }
        if (onMainThread) {
            throw new IllegalStateException("Method call should not happen from the main thread.");
        }
        jd.w_2.a_2 requestBuilder = requestCreator.b;
        // With neither builder field set, no request is made and bitmap stays null. This leads to
        // the "Cannot create bitmap." exception below.
        if (!(requestBuilder.a == null && requestBuilder.b == 0 ? false : true)) {
            bitmap = null;
        } else {
            jd.w_2 request = requestCreator.a(nanoTime);
            String key = jd.e0_2.c(request, new StringBuilder());
            jd.l_2 action = new jd.l_2(picasso, request, key);
            bitmap = jd.c_2.e(picasso, picasso.e, picasso.f, picasso.g, action).f();
        }
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Closeable closeable = byteArrayOutputStream;
            byte[] byteArray;
            try {
                ByteArrayOutputStream outputStream = (ByteArrayOutputStream) closeable;
                // Quality 70 applies to the lossy WebP encoding.
                bitmap.compress(COMPRESS_FORMAT, 70, outputStream);
                byteArray = outputStream.toByteArray();
            } catch (Throwable th) {
                CloseableKt.closeFinally(closeable, th);
                throw th;
            }
            CloseableKt.closeFinally(closeable, null);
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
