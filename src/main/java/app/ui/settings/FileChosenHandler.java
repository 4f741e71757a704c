/*
 * Handles the result of a file-picking activity for a ToneSettingItem. On success it keeps read
 * access to the picked uri, looks up its display name, replaces the item's tone selection with the
 * same source, and refreshes the item's UI. Cancelled results are ignored, and an OK result
 * without a uri shows a "cannot open file" toast. All of it runs inside a performance trace, and
 * exceptions are logged instead of thrown.
 */
package app.ui.settings;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResult;

import app.bralatra.engine.DialogHelper;
import app.bralatra.engine.ToneHelper;
import app.bralatra.engine.ToneSource;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import db.PerformanceTracer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import firebase.AnalyticsLogger;

import com.google.firebase.perf.metrics.Trace;

import java.util.Objects;

public final class FileChosenHandler extends FunctionReferenceImpl implements Function1 {
    public FileChosenHandler(Object obj) {
        // Binds to the receiver passed in, which invoke casts back to ToneSettingItem.
        super(1, obj, ToneSettingItem.class, "onFileChoosed", "onFileChoosed(Landroidx/activity/result/ActivityResult;)Lkotlin/Unit;", 8);
    }

    @Override
    public final Object invoke(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        ToneSettingItem item = (ToneSettingItem) this.receiver;
        Objects.requireNonNull(item);
        Trace trace = PerformanceTracer.startTrace("TSIVM.onFileChoosed");
        try {
            // -1 is Activity.RESULT_OK; any other code, such as a cancel, does nothing.
            if (activityResult != null && activityResult.getResultCode() == -1) {
                Intent intent = activityResult.getData();
                if (intent != null) {
                    Uri data = intent.getData();
                    if (data != null) {
                        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
                        logger.log("Tone opening: " + data);
                        NavigationHelper navigation = NavigationHelper.INSTANCE;
                        // Flag 1 is read access; persisting it keeps the uri readable after the
                        // app restarts.
                        navigation.getAppContext().getContentResolver().takePersistableUriPermission(data, 1);
                        String name = displayName(navigation.getAppContext(), data);
                        // The selection survives only if the item was already selected and the
                        // same uri was picked again.
                        item.isSelected = item.isSelected && Intrinsics.areEqual(item.selection.uri, data);
                        ToneSource source = item.selection.source;
                        Intrinsics.checkNotNullParameter(source, "source");
                        item.selection = new ToneHelper.ToneData(source, data, name);
                        logger.log("Tone opened: " + item.selection);
                        item.updateUi();
                    } else {
                        DialogHelper.INSTANCE.showToastResource(R.string.msg_cannotopenfile);
                    }
                } else {
                    DialogHelper.INSTANCE.showToastResource(R.string.msg_cannotopenfile);
                }
            }
        } catch (Throwable e) {
            // Caught here so the trace below is still stopped and invoke still returns Unit.
            WTApplication.logError(e, "TSIVM.onFileChoosed", false);
        }
        trace.stop();
        return Unit.INSTANCE;
    }

    /** The file's display name from its provider, or the uri's last path segment. */
    private static String displayName(android.content.Context context, Uri uri) {
        // The cursor is closed by try-with-resources. A null cursor, no rows or a null name column
        // falls through to the uri's last path segment.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }
}
