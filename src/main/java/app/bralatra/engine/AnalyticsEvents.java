/*
 * Static helpers that other code calls directly, plus a small ValueSupplier. One helper pins a
 * widget's edges to its container margins in the constraint solver. Others dispatch coroutine and
 * database errors. A family of analytics loggers each builds an array of name/value pairs and
 * hands it, under a fixed event name, to AnalyticsLogger.Analytics.logAnalyticsEvent. The $default
 * loggers take a trailing bit mask and null or reset the parameters whose bits are set before
 * logging. It also holds navigation and fragment attribute id arrays, HTTP-method and bit-flag
 * predicates, and get(), which reads the current AppPreferences value.
 */
package app.bralatra.engine;

import android.content.Intent;

import app.bralatra.lite.R;

import collect.Iterables;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.perf.metrics.Trace;

import db.PerformanceTracer;

import dialog.DialogResult;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import kotlin.ExceptionsKt;
import kotlin.Pair;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerImplKt;

import layout.Anchor;
import layout.Widget;
import layout.WidgetContainer;

import prefs.AppPreferences;

import firebase.AnalyticsLogger;
import firebase.Authentication;

import solver.EquationSystem;

import tasks.ConfigHolder;
import tasks.ConfigSource;
import tasks.ValueSupplier;

import tracking.AnalyticsTracker;

import util.JobLauncher;

public class AnalyticsEvents implements ValueSupplier {
    /**
     * instance and supplier are two separate objects of this class, and the class has no instance
     * fields, so either one can serve the instance methods.
     */
    public static final AnalyticsEvents instance = new AnalyticsEvents();
    /**
     * Attribute id arrays shaped like styleable sets: when an array is passed to
     * obtainStyledAttributes, the position of each id is the index used to read its value back, so
     * reordering entries shifts those indexes.
     */
    public static final int[] NAV_ACTION_ATTRS = {android.R.attr.id, R.attr.destination, R.attr.enterAnim, R.attr.exitAnim,
            R.attr.launchSingleTop, R.attr.popEnterAnim, R.attr.popExitAnim, R.attr.popUpTo, R.attr.popUpToInclusive,
            R.attr.popUpToSaveState, R.attr.restoreState};
    public static final int[] NAV_ARGUMENT_ATTRS = {android.R.attr.name, android.R.attr.defaultValue, R.attr.argType, R.attr.nullable};
    public static final int[] NAV_DEEP_LINK_ATTRS = {android.R.attr.autoVerify, R.attr.action, R.attr.mimeType, R.attr.uri};
    public static final int[] NAV_GRAPH_ATTRS = {R.attr.startDestination};
    public static final int[] NAVIGATOR_ATTRS = {android.R.attr.label, android.R.attr.id, R.attr.route};
    public static boolean[] flags = new boolean[3];
    public static final AnalyticsEvents supplier = new AnalyticsEvents();
    public static final int[] FRAGMENT_CONTAINER_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.tag};

    // index 0 of the behaviour arrays is the horizontal axis, index 1 the vertical one
    public static void applyMatchParent(WidgetContainer container, EquationSystem system, Widget widget) {
        // Both resolutions start at -1, so an axis that the checks below skip stays marked -1;
        // each handled axis is set to 2.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;
        // The horizontal axis is pinned only when the container's behaviour on it is not 2 and the
        // widget's is 4. The left edge sits at the left margin and the right edge at the container
        // width minus the right margin, e.g. width 400 with margins 16 and 24 gives edges 16 and
        // 376 and a width of 360.
        if (container.dimensionBehaviors[0] != 2 && widget.dimensionBehaviors[0] == 4) {
            int left = widget.left.margin;
            int right = container.getWidth() - widget.right.margin;
            Anchor leftAnchor = widget.left;
            // Fresh solver variables are created for both anchors before the equalities that fix
            // them to the computed positions.
            leftAnchor.solverVariable = system.createVariable(leftAnchor);
            Anchor rightAnchor = widget.right;
            rightAnchor.solverVariable = system.createVariable(rightAnchor);
            system.addEquality(widget.left.solverVariable, left);
            system.addEquality(widget.right.solverVariable, right);
            widget.horizontalResolution = 2;
            widget.x = left;
            // If the span is below minWidth, only the stored width grows; the equalities added
            // above still hold the edges at left and right.
            int width = widget.width = right - left;
            int minWidth = widget.minWidth;
            if (width < minWidth) {
                widget.width = minWidth;
            }
        }
        // Same pinning for the vertical axis, using the container height and the top and bottom
        // margins.
        if (container.dimensionBehaviors[1] != 2 && widget.dimensionBehaviors[1] == 4) {
            int top = widget.top.margin;
            int bottom = container.getHeight() - widget.bottom.margin;
            Anchor topAnchor = widget.top;
            topAnchor.solverVariable = system.createVariable(topAnchor);
            Anchor bottomAnchor = widget.bottom;
            bottomAnchor.solverVariable = system.createVariable(bottomAnchor);
            system.addEquality(widget.top.solverVariable, top);
            system.addEquality(widget.bottom.solverVariable, bottom);
            // The baseline is also fixed, at top plus baselineDistance, when the widget has a
            // positive baseline distance or its visibility is 8.
            if (widget.baselineDistance > 0 || widget.visibility == 8) {
                Anchor baselineAnchor = widget.baseline;
                baselineAnchor.solverVariable = system.createVariable(baselineAnchor);
                system.addEquality(widget.baseline.solverVariable, widget.baselineDistance + top);
            }
            widget.verticalResolution = 2;
            widget.y = top;
            int height = widget.height = bottom - top;
            int minHeight = widget.minHeight;
            // Clamped to minHeight the same way as the width, without moving the bottom equality.
            if (height < minHeight) {
                widget.height = minHeight;
            }
        }
    }

    /**
     * Passes a coroutine failure to the CoroutineExceptionHandler found in the context. With no
     * handler, or when that handler itself throws, it falls back to handleCoroutineExceptionImpl.
     */
    public static final void dispatchCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerError) {
            // A handler that rethrows the very exception it was given passes it on unchanged.
            // Otherwise the handler's error is wrapped and the original is attached as suppressed,
            // so both reach the fallback.
            if (exception != handlerError) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                ExceptionsKt.addSuppressed(wrapped, exception);
                exception = wrapped;
            }
            CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
            return;
        }
        CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
    }

    /**
     * Logs every database observation error as a message, then decides whether to report it. Codes
     * -7, -6 and -3 are reported only while a user is signed in, after an auth check job is
     * launched, and are dropped otherwise; any other code is always reported.
     */
    public static final void handleDatabaseObservationException(DatabaseError error, String s) {
        int code = error.getCode();
        boolean reportError = false;
        boolean authError = code == -7 || code == -6 || code == -3;
        DatabaseException exception = error.toException();
        // The trace spans the whole handling and is stopped at the end.
        Trace trace = PerformanceTracer.startTrace("DBOEH.handleDatabaseObservationException");
        AnalyticsLogger.Analytics.logMessage("wta_dbobs_exception", s);
        if (authError) {
            if (Authentication.INSTANCE.isSignedIn()) {
                // The auth check job carries the same text s that was logged above.
                JobLauncher.launch("dbAuthChkAuth", 60, new AuthCheckTask(s, null));
                reportError = true;
            }
        } else {
            reportError = true;
        }
        if (reportError) {
            AnalyticsLogger.logDatabaseError(exception, s);
        }
        trace.stop();
    }

    /**
     * Logs the skipped option item and the elapsed value under the key "ellapsed"; the "value"
     * pair is always sent as null.
     */
    public static void logSelectContentSkip(String str, long j) {
        AnalyticsLogger.Analytics.logAnalyticsEvent("select_content_skip", new Pair[]{new Pair("item_name", str), new Pair("value", null), new Pair("content_type", "optionItem"), new Pair("ellapsed", Long.valueOf(j))}, false);
    }

    /**
     * Bit 1<<k of i resets the k-th parameter, counting from 0, to null for k from 2 to 9; str and
     * str2 have no bit and are always logged. For example, i = 12 (4 + 8) drops num and str3. The
     * boolean, when present, is logged through AppUtils.toTriState.
     */
    public static void logCreateIntent$default(String str, String str2, Integer num, String str3, Boolean bool, String str4, String str5, String str6, String str7, String str8, int i) {

        if ((i & 4) != 0) {
            num = null;
        }
        if ((i & 8) != 0) {
            str3 = null;
        }
        if ((i & 16) != 0) {
            bool = null;
        }
        String str9 = (i & 32) != 0 ? null : str4;
        String str10 = (i & 64) != 0 ? null : str5;
        String str11 = (i & 128) != 0 ? null : str6;
        String str12 = (i & 256) != 0 ? null : str7;
        String str13 = (i & 512) != 0 ? null : str8;
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_create_intent", new Pair[]{new Pair("class", str), new Pair("intentid", str2), new Pair("schalarmid", num), new Pair("message", str3), new Pair("ispreview", bool != null ? Integer.valueOf(androidx.activity.AppUtils.toTriState(bool)) : null), new Pair("alarmid", str9), new Pair("puid", str10), new Pair("schalarmtype", str11), new Pair("alarmtype", str12), new Pair("opentype", str13)}, false);
    }

    /**
     * Bits 2, 4 and 8 of i null str2, str3 and l in turn, e.g. i = 6 logs only the channel and the
     * occurrence. groupTitle is always sent as null.
     */
    public static void logCreateNotification$default(String str, String str2, String str3, Long l, int i) {

        if ((i & 2) != 0) {
            str2 = null;
        }
        if ((i & 4) != 0) {
            str3 = null;
        }
        if ((i & 8) != 0) {
            l = null;
        }
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_create_notification", new Pair[]{new Pair("channel", str), new Pair("title", str2), new Pair("content", str3), new Pair("occurrence", l), new Pair("groupTitle", null)}, false);
    }

    /**
     * Bits 2 and 4 null the button and the result, bits 8 and 16 reset appear and auto to false,
     * and bit 32 nulls checked. The dialog result is logged by its enum ordinal, so reordering the
     * DialogResult constants changes the logged numbers.
     */
    public static void logPopup$default(String str, String str2, DialogResult dialogResult, boolean z, boolean z2, Boolean bool, int i) {

        if ((i & 2) != 0) {
            str2 = null;
        }
        DialogResult dialogResult2 = (i & 4) != 0 ? null : dialogResult;
        if ((i & 8) != 0) {
            z = false;
        }
        if ((i & 16) != 0) {
            z2 = false;
        }
        Boolean bool2 = (i & 32) != 0 ? null : bool;
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_popup", new Pair[]{new Pair("title", str), new Pair("button", str2), new Pair("result", dialogResult2 != null ? Integer.valueOf(dialogResult2.ordinal()) : null), new Pair("appear", Integer.valueOf(androidx.activity.AppUtils.toTriState(z))), new Pair("auto", Integer.valueOf(androidx.activity.AppUtils.toTriState(z2))), new Pair("checked", bool2 != null ? Integer.valueOf(androidx.activity.AppUtils.toTriState(bool2)) : null)}, false);
    }

    @Override
    public Object get() {
        ConfigSource configSource = ConfigHolder.source;
        // The result is read from AppPreferences.current on each call, not cached here.
        return AppPreferences.current.get().value();
    }

    /**
     * Each flag is logged through AppUtils.toTriState, under is_ok and is_blocking.
     */
    public void logAppUpdateResult(boolean z, boolean z2) {
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_app_update_result", new Pair[]{new Pair("is_ok", Integer.valueOf(androidx.activity.AppUtils.toTriState(z))), new Pair("is_blocking", Integer.valueOf(androidx.activity.AppUtils.toTriState(z2)))}, false);
    }

    /**
     * The event name joins the transport name of i with the access type, e.g. access type "read"
     * gives a name ending in "_read". The access type is also logged as a pair. This is the only
     * logger here that passes true as the last argument.
     */
    public void logDbOperation(int i, String str, String str2, String str3, int i2) {
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_db_" + EnumNames.getTransportName(i) + '_' + str, new Pair[]{new Pair("access_type", str), new Pair("collection_name", str3), new Pair("document_count", i2), new Pair("event_title", str2)}, true);
    }

    public void logActivityResult(int i, int i2, Intent intent) {
        AnalyticsLogger analytics = AnalyticsLogger.Analytics;
        Pair[] pairs = new Pair[3];
        pairs[0] = new Pair("request_code", i);
        pairs[1] = new Pair("result_code", i2);

        // For a non-null intent, the action, data string and data URI are gathered, nulls are
        // dropped and the rest are joined by Iterables.join; a null intent logs null data.
        pairs[2] = new Pair("data", intent != null ? Iterables.join(Iterables.filterNotNull(AnalyticsTracker.listOf(new String[]{intent.getAction(), intent.getDataString(), intent.getData() == null ? null : intent.getData().toString()})), null, null, null, null, 63) : null);
        analytics.logAnalyticsEvent("wta_lifecycle_handleresult", pairs, false);
    }

    public void logOldVersion(int versionCurrent, int version_available, int version_warned, int version_blocked, int version_manual, int version_forced, boolean block) {
        AnalyticsLogger analytics = AnalyticsLogger.Analytics;
        StringBuilder eventName = new StringBuilder("wta_oldversion_");
        // block picks the event name, "wta_oldversion_block" when true and "wta_oldversion_warn"
        // otherwise; the six version numbers are logged unchanged.
        eventName.append(block ? "block" : "warn");
        analytics.logAnalyticsEvent(eventName.toString(), new Pair[]{new Pair("version_current", versionCurrent), new Pair("version_available", version_available), new Pair("version_warned", version_warned), new Pair("version_blocked", version_blocked), new Pair("version_manual", version_manual), new Pair("version_forced", version_forced)}, false);
    }

    public void logToast(String message, boolean is_long, String exc_msg) {
        // is_success is derived from exc_msg: a null exception message counts as success.
        AnalyticsLogger.Analytics.logAnalyticsEvent("wta_toast", new Pair[]{new Pair("message", message), new Pair("is_success", Integer.valueOf(androidx.activity.AppUtils.toTriState(exc_msg == null))), new Pair("is_long", Integer.valueOf(androidx.activity.AppUtils.toTriState(is_long))), new Pair("exc_msg", exc_msg)}, false);
    }

    /**
     * Appends one item. It goes through function1 when one is given; otherwise CharSequences and
     * null are appended as they are, a Character as a single char, and anything else via
     * String.valueOf. A null item reaches Appendable.append(CharSequence) and so appends the text
     * "null".
     */
    public static final <T, A extends Appendable> void appendItem(A a, T t, Function1<? super T, ? extends CharSequence> function1) throws IOException {

        if (function1 != null) {
            a.append((CharSequence) function1.invoke(t));
            return;
        }
        if (t == null ? true : t instanceof CharSequence) {
            a.append((CharSequence) t);
        } else if (t instanceof Character) {
            a.append(((Character) t).charValue());
        } else {
            a.append((CharSequence) String.valueOf(t));
        }
    }

    /**
     * True when every bit of flag is set in value, e.g. value 6 gives true with flag 2 but false
     * with flag 3; a flag of 0 always gives true.
     */
    public static final boolean hasAllFlags(int value, int flag) {

        return (value & flag) == flag;
    }

    /**
     * Maps a KClass to its Java class, swapping a primitive class for its wrapper, e.g. int to
     * Integer and void to Void; non-primitive classes come back as they are. The cast requires a
     * KClass that is a ClassBasedDeclarationContainer, or it throws ClassCastException.
     */
    public static final Class<?> toBoxedClass(KClass kClass) {
        Class<?> type = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "boolean":
                return Boolean.class;
            case "byte":
                return Byte.class;
            case "char":
                return Character.class;
            case "double":
                return Double.class;
            case "float":
                return Float.class;
            case "int":
                return Integer.class;
            case "long":
                return Long.class;
            case "short":
                return Short.class;
            case "void":
                return Void.class;
            default:
                return type;
        }
    }

    /**
     * Exact, case-sensitive match against POST, PATCH, PUT, DELETE and MOVE, so a lower-case
     * "post" gives false.
     */
    public static boolean isBodyMethod(String method) {
        return method.equals("POST") || method.equals("PATCH") || method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE");
    }

    /**
     * True for every method other than GET and HEAD, including unknown names and a lower-case
     * "get".
     */
    public static boolean isUnsafeMethod(String method) {
        return (method.equals("GET") || method.equals("HEAD")) ? false : true;
    }

    /**
     * Wraps one element, null included, in the immutable single-element set from
     * Collections.singleton.
     */
    public static final <T> Set<T> singletonSet(T t) {
        Set<T> singleton = Collections.singleton(t);
        return singleton;
    }

    /**
     * Maps 0 to 4 onto 1 to 5, adding one, and returns 0 for any other input, negatives included.
     */
    public static int indexPermutation(int permutationOfN) {

        switch (permutationOfN) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 0;
        }
    }
}
