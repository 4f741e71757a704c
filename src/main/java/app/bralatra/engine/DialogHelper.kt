/*
 * Shows toasts and alert dialogs from any thread on top of the activity that ActivityTracker
 * reports, and logs when they appear and how they close. showAlert and showAlertDialog suspend in
 * suspendCancellableCoroutine while a Runnable posted with runOnUiThread builds the dialog, and a
 * click or cancel listener resumes the waiting coroutine. launchMessageDialog,
 * launchMessageDialogStart and showMessageDialog start showAlert in a coroutine on the activity's
 * lifecycleScope and return the Job, so their callers don't wait for the answer. showIfDue
 * throttles toasts per tag through the in-memory recentMessages map, then goes through
 * showToastResource to showToast, which posts the toast from GlobalScope on the main dispatcher.
 */
package app.bralatra.engine

import firebase.AnalyticsLogger
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.bralatra.dialog.DialogResult
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.bralatra.infrastructure.WTApplication
import app.bralatra.data.toMillis
import androidx.activity.resString
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import app.bralatra.navigation.ActivityTracker
import app.bralatra.navigation.TimeConstants
import com.google.firebase.Timestamp
import kotlin.coroutines.resume

object DialogHelper {
        /**
         * Maps a showIfDue tag to the time its toast was last let through; only showIfDue reads or
         * writes it.
         */
        private var recentMessages: LinkedHashMap<String, Timestamp> = LinkedHashMap<String, Timestamp>()


        /**
         * Shows the string resource as a long toast unless the same tag was let through less than
         * s seconds ago. Example: s = 60 and the tag was last shown at T ms, so it shows again
         * only once T + 60000 <= now + TimeConstants.timeOffset.
         */
        @JvmStatic
        fun showIfDue(
                s: Int,
                tag: String,
                @StringRes messageID: Int
        ) {
                // A tag with no entry yet counts as due, so the first call for any tag always
                // shows.
                val timestamp = recentMessages[tag]
                val inThePast = if (timestamp == null) true else {
                        timestamp.toMillis() + 1000 * s <= System.currentTimeMillis() + TimeConstants.timeOffset
                }

                if (!inThePast)
                        return

                // The time is stored before the toast is posted, so a second call straight after
                // is suppressed even though showToast runs asynchronously and may still fail.
                recentMessages[tag] = Timestamp.now()

                //note that timestamps are cached in memory only,
                //so after a restart of the app the messages may be repeated

                showToastResource(messageID)

        }


        /** 1. Show an alert dialog with this configuration
         * 2. REQUIRES ACTIVITY TO EXIST!
         *
         * [tag] a code or name for the dialog that will appear in Firebase logs
         *
         * [titleID] optional, or use [title]
         *
         * [textID] optional, or use [text]
         *
         * [btnPositiveID] optional
         *
         * [btnNegativeID] optional
         *
         * [btnNeutralID] optional
         *
         * [btnPositiveTextColor] optional
         *
         * [btnNegativeTextColor] optional
         *
         * [iconID] drawable resource
         *
         * By default it will show an OK and a Cancel button.
         *
         * */
        @Suppress("LongParameterList")
        suspend fun showAlert(
                tag: String,
                @StringRes titleID: Int? = null,
                title: String? = null,
                @StringRes textID: Int? = null,
                text: String? = null,
                @StringRes btnPositiveID: Int = android.R.string.ok,
                @StringRes btnNegativeID: Int? = android.R.string.cancel,
                @StringRes btnNeutralID: Int? = null,
                btnPositiveTextColor: Int? = null,
                btnNegativeTextColor: Int? = null,
                @DrawableRes iconID: Int? = null
        ): Boolean {

                // The appearance is logged before the activity is looked up, so it is written even
                // when no dialog ends up on screen.
                AnalyticsEvents.logPopup(title = tag, appear = true)

                // Suspends until a button is clicked or the dialog is cancelled, which counts as
                // negative. Only the positive button yields true;
                // neutral and negative yield false.
                return suspendCancellableCoroutine<Boolean> { cont ->
                        try {
                                // Null until the first callback; then true for the positive button
                                // and false for anything else. The listener captures this local,
                                // so each showAlert call has its own guard.
                                var answered: Boolean? = null

                                // One listener serves the positive, negative and neutral buttons
                                // and also cancellation, which ClickAlertRunnable reports as
                                // BUTTON_NEGATIVE.
                                val callback = object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                                dialog.dismiss()

                                                // Maps the pressed button back to its string
                                                // resource for the log. A cancel arrives as
                                                // BUTTON_NEGATIVE and so logs btnNegativeID, which
                                                // is null on an OK-only dialog.
                                                val resultAlert =
                                                        when (which) {
                                                                DialogInterface.BUTTON_POSITIVE -> btnPositiveID
                                                                DialogInterface.BUTTON_NEUTRAL -> btnNeutralID
                                                                else -> btnNegativeID
                                                        }

                                                // resume only once, even if more clicks arrive
                                                if (answered == null) {
                                                        answered = which == DialogInterface.BUTTON_POSITIVE
                                                        cont.resume(which == DialogInterface.BUTTON_POSITIVE)
                                                }

                                                // Logged on every callback, including any that come
                                                // after the one that resumed the coroutine.
                                                logPopupResult(tag, resultAlert)
                                        }
                                }

                                // If this throws, the outer catch resumes the caller with the
                                // exception while the continuation is still active.
                                val act = ActivityTracker.requireActivity()

                                // With context = null the runnable looks up the activity again
                                // when it runs on the UI thread, rather than using the act
                                // captured here.
                                val runThis = ClickAlertRunnable(
                                        titleID = titleID,
                                        title = title,
                                        textID = textID,
                                        text = text,
                                        btnPositiveID = btnPositiveID,
                                        btnNegativeID = btnNegativeID,
                                        btnNeutralID = btnNeutralID,
                                        btnClickListener = callback,
                                        iconID = iconID,
                                        context = null,
                                        btnPosTxtColor = btnPositiveTextColor,
                                        btnNegTxtColor = btnNegativeTextColor
                                )

                                try {
                                        // The coroutine stays suspended until the listener resumes
                                        // it; an exception from posting is reported here and does
                                        // not reach the outer catch.
                                        act.runOnUiThread(runThis)
                                } catch (e: Throwable) {
                                        WTApplication.reportError(e, "routs-alertD", false)
                                }
                        } catch (e: Throwable) {
                                // A continuation that is already resumed or cancelled can't take
                                // the failure, so it is only logged.
                                if (!cont.isActive) {
                                        AnalyticsLogger.logEventWithValue(
                                                "wta_EXCEPTION_alertdialog",
                                                e.message
                                        )
                                        AnalyticsLogger.logToCrashlytics("Inactive continuation resume with exception.")
                                } else {
                                        AnalyticsLogger.logException(e, null, false)
                                        // The failure is handed to the caller, so showAlert throws
                                        // e instead of returning a Boolean.
                                        cont.resumeWith(Result.failure(e))
                                }
                        }
                }

        }


        /**
         * Shows an alert and suspends until it is answered: POSITIVE, NEGATIVE or NEUTRAL (the
         * neutral button, or the dialog closed without a button). The title resource, or else the
         * message resource, is what the result log names for NEUTRAL. Colours are colour
         * resources. REQUIRES ACTIVITY TO EXIST!
         */
        @Suppress("LongParameterList")
        suspend fun showAlertDialog(
                tag: String,
                @StringRes messageId: Int? = null,
                stringMessage: String? = null,
                @StringRes titleId: Int? = null,
                header: String? = null,
                @StringRes positiveMsgId: Int = android.R.string.ok,
                @StringRes negativeMsgId: Int? = android.R.string.cancel,
                @StringRes neutralMsgId: Int? = null,
                negativeTextColorResId: Int? = null,
                negativeBackgroundColorResId: Int? = null,
                positiveTextColorResId: Int? = null,
                positiveBackgroundColorResId: Int? = null,
                dismissible: Boolean? = null
        ): DialogResult = suspendCancellableCoroutine { cont ->
                val dismissibleRef = Ref.ObjectRef<Boolean>().apply { element = dismissible }
                // The title resource, or the message resource when there is no title, is the id
                // handed to the continuation for the result log; dismissible travels boxed in a
                // Ref.ObjectRef.
                val callback = ShowAlertDialogContinuation(cont, dismissibleRef, titleId ?: messageId, positiveMsgId, negativeMsgId, tag)
                try {
                        // AlertRunnable gets the colour resources in the order negative text,
                        // negative background, positive text, positive background.
                        ActivityTracker.requireActivity().runOnUiThread(
                                AlertRunnable(
                                        titleId, header, messageId, stringMessage,
                                        positiveMsgId, negativeMsgId, neutralMsgId, callback,
                                        negativeTextColorResId, negativeBackgroundColorResId,
                                        positiveTextColorResId, positiveBackgroundColorResId
                                )
                        )
                } catch (e: Throwable) {
                        // No activity: the caller gets the failure instead of waiting forever.
                        if (cont.isActive) cont.resumeWithException(e)
                }
        }

        /**
         * Builds and shows the dialog of showAlert on the UI thread; every button reports to the
         * one click listener. Button text colours are colour resources.
         */
        private class ClickAlertRunnable(
                @StringRes private val titleID: Int?,
                private val title: String?,
                @StringRes private val textID: Int?,
                private val text: String?,
                @StringRes private val btnPositiveID: Int,
                @StringRes private val btnNegativeID: Int?,
                @StringRes private val btnNeutralID: Int?,
                private val btnClickListener: DialogInterface.OnClickListener,
                @DrawableRes private val iconID: Int?,
                private val context: Context?,
                private val btnPosTxtColor: Int?,
                private val btnNegTxtColor: Int?
        ) : Runnable {
                /**
                 * Builds a new AlertDialog each time it runs; it must run on the UI thread, which
                 * is why showAlert posts it with runOnUiThread.
                 */
                override fun run() {
                        // In showAlert context is null, so this uses whatever activity is current
                        // when the runnable actually runs.
                        val builder = AlertDialog.Builder(context ?: ActivityTracker.requireActivity())
                        titleID?.let { builder.setTitle(it) }
                        // A string title or text is set after the resource, so it wins when both
                        // are given.
                        title?.let { builder.setTitle(it) }
                        textID?.let { builder.setMessage(it) }
                        text?.let { builder.setMessage(it) }
                        iconID?.let { builder.setIcon(it) }
                        // The positive button is always added; negative and neutral only when
                        // their ids are non-null, so btnNegativeID = null yields an OK-only
                        // dialog.
                        builder.setPositiveButton(btnPositiveID, btnClickListener)
                        btnNegativeID?.let { builder.setNegativeButton(it, btnClickListener) }
                        btnNeutralID?.let { builder.setNeutralButton(it, btnClickListener) }
                        val dialog = builder.create()
                        // Back press or a touch outside cancels the dialog; reporting that as
                        // BUTTON_NEGATIVE resumes the waiting showAlert with false rather than
                        // leaving it suspended.
                        dialog.setOnCancelListener { btnClickListener.onClick(it, DialogInterface.BUTTON_NEGATIVE) }
                        // The text colours go to AlertShowListener at show time, with null for
                        // both background colours.
                        dialog.setOnShowListener(AlertShowListener(dialog, btnNegTxtColor, null, btnPosTxtColor, null))
                        dialog.show()
                }
        }

        /**
         * Starts a coroutine on the activity's lifecycleScope with the Default dispatcher that
         * shows an OK-only dialog with a string title, and returns the Job without waiting for the
         * answer. Failures are reported under "job-bg-mesdiagstart2".
         */
        @JvmStatic
        fun launchMessageDialog(
                tag: String,
                title: String
        ): Job? {
                val scope = ActivityTracker.requireActivity().lifecycleScope
                return scope?.launch(
                        Dispatchers.Default + WTApplication.coroutineExceptionHandler
                ) {
                        // The try inside coroutineScope turns a failure of showAlert into a
                        // report, so it does not reach the exception handler of the launch.
                        coroutineScope {
                                try {
                                        showAlert(tag = tag, title = title, btnNegativeID = null)
                                } catch (e: Throwable) {
                                        WTApplication.reportError(e, "job-bg-mesdiagstart2", false)
                                }
                        }
                }
        }


        /**
         * Shows an OK-only dialog with a title and a text without waiting (MessageDialogBackgroundJob).
         * Returns null when the activity has no scope.
         */
        @JvmStatic
        fun showMessageDialog(
                tag: String,
                text: String,
                title: String
        ): Job? {
                // Because the scope is the activity's lifecycleScope, the dialog's coroutine is
                // cancelled together with that lifecycle.
                val scope = ActivityTracker.requireActivity().lifecycleScope
                return scope.launch(
                        Dispatchers.Default + WTApplication.coroutineExceptionHandler
                ) {
                        // jobNo becomes "bg-mesdiag-" plus the tag, so a failure for tag "x" is
                        // reported as "job-bg-mesdiag-x".
                        MessageDialogBackgroundJob("bg-mesdiag-$tag", tag, title, text)
                }
        }

        /**
         * Like launchMessageDialog, but the title is a string resource and the default OK and
         * Cancel buttons stay; the Boolean answer is discarded. Failures are reported under
         * "job-bg-mesdiagstart1".
         */
        @JvmStatic
        fun launchMessageDialogStart(
                tag: String,
                titleID: Int
        ): Job? {
                val scope = ActivityTracker.requireActivity().lifecycleScope
                return scope?.launch(
                        Dispatchers.Default + WTApplication.coroutineExceptionHandler
                ) {
                        coroutineScope {
                                try {
                                        showAlert(tag = tag, titleID = titleID)
                                } catch (e: Throwable) {
                                        WTApplication.reportError(e, "job-bg-mesdiagstart1", false)
                                }
                        }
                }
        }

        /** Show message as toast, with a 5s timeout
         *
         * [text] the message to show
         *
         * [textLong] Boolean: show toast longer or shorter */

        @Suppress("SameParameterValue")
        @JvmStatic
        fun showToast(
                text: String,
                textLong: Boolean
        ) {
                // GlobalScope keeps the toast independent of any activity lifecycle, and
                // Dispatchers.Main lets Toast be created from whatever thread called.
                GlobalScope.launch(
                        Dispatchers.Main
                                + WTApplication.coroutineExceptionHandler
                ) {
                        coroutineScope {
                                try {
                                        // If the block exceeds 5000 ms, withTimeout throws
                                        // TimeoutCancellationException, which the outer catch
                                        // reports.
                                        withTimeout(5 * 1000L) {
                                                try {
                                                        val dur = if (textLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT

                                                        // The application context is used, so a toast can
                                                        // appear without a current activity.
                                                        Toast.makeText(ActivityTracker.getAppContext(), text, dur).show()

                                                        AnalyticsEvents.logToast(text, textLong, null)
                                                } catch (bex: Throwable) {
                                                        // A failure while showing is logged as a toast event
                                                        // carrying the error text, with "[unknown error]"
                                                        // when the exception has no message, and is not
                                                        // rethrown.
                                                        val err = bex.message ?: "[unknown error]"
                                                        AnalyticsEvents.logToast(text, textLong, err)
                                                }
                                        }

                                } catch (bex: Throwable) {
                                        WTApplication.reportError(bex, "job-ui-globalUI(5)-toast", false)
                                }
                        }
                }
        }

        /**
         * Logs which button closed the dialog; the button is logged by its text.
         */
        private fun logPopupResult(tag: String, @StringRes buttonID: Int?) {
                // The button is logged by its text; a null id, as for a cancel with no negative
                // button, logs a null button.
                AnalyticsEvents.logPopup(title = tag, button = buttonID?.let { resString(it) })
        }

        @JvmStatic
        fun showToastResource(@StringRes stringID: Int) {
                // Resource toasts are always long.
                showToast(resString(stringID), textLong = true)
        }

}
