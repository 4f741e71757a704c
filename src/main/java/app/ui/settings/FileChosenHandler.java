package app.ui.settings;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;

import app.bralatra.engine.DialogHelper;
import app.bralatra.engine.ToneSelection;
import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import db.PerformanceTracer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import firebase.AnalyticsLogger;
import model.ToneSource;
import util.FileNames;

import com.google.firebase.perf.metrics.Trace;

import java.util.Objects;

/**
 * Handles the file picker result for a ToneSettingItem by switching its tone to the chosen file.
 */
public final class FileChosenHandler extends he.a_2 implements Function1 {
    public FileChosenHandler(Object obj) {
        super(1, obj, ToneSettingItem.class, "onFileChoosed", "onFileChoosed(Landroidx/activity/result/ActivityResult;)Lkotlin/Unit;", 8);
    }

    @Override
    public final Object invoke(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        ToneSettingItem item = (ToneSettingItem) this.a;
        Objects.requireNonNull(item);
        Trace trace = PerformanceTracer.startTrace("TSIVM.onFileChoosed");
        try {
            // -1 is RESULT_OK. A cancelled pick does nothing and shows no message.
            if (activityResult != null && activityResult.getResultCode() == -1) {
                Intent intent = activityResult.getData();
                if (intent != null) {
                    Uri data = intent.getData();
                    if (data != null) {
                        AnalyticsLogger logger = AnalyticsLogger.INSTANCE;
                        logger.log("Tone opening: " + data);
                        NavigationHelper navigation = NavigationHelper.INSTANCE;
                        // Flag 1 is read permission. Persisting it keeps the file readable after
                        // the app restarts.
                        navigation.getAppContext().getContentResolver().takePersistableUriPermission(data, 1);
                        String name = FileNames.getDisplayName(navigation.getAppContext(), data);
                        // unchanged stays true only when it was already true and the same file was
                        // picked again.
                        item.unchanged = item.unchanged && Intrinsics.areEqual(item.tone.uri, data);
                        ToneSource source = item.tone.source;
                        Intrinsics.checkNotNullParameter(source, "source");
                        // Keeps the previous tone source and replaces only the uri and display
                        // name.
                        item.tone = new ToneSelection.FromFile(source, data, name);
                        logger.log("Tone opened: " + item.tone);
                        item.onToneChanged();
                    } else {
                        DialogHelper.showMessage(R.string.msg_cannotopenfile);
                    }
                } else {
                    DialogHelper.showMessage(R.string.msg_cannotopenfile);
                }
            }
        } catch (Throwable e) {
            // Any failure is logged rather than rethrown, and the trace is still stopped below.
            WTApplication.Companion.logException(e, "TSIVM.onFileChoosed", false);
        }
        trace.stop();
        return Unit.INSTANCE;
    }
}
