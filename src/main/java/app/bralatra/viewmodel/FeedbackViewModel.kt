/*
 * Collects a feedback or error-report message, stores it with a database dump through Firestore,
 * and offers send, email and store-rating actions. The constructor's report flag picks every
 * visible text and the id suffix, and that one id is shared by the stored record and the email
 * subject. Send starts the background save only for a non-blank message; email starts the same
 * save, closes the dialog and opens a mail app itself. sendFeedback also reports the text as an
 * error and then clears it.
 */
package app.bralatra.viewmodel

import androidx.activity.resString as getString
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import firebase.AnalyticsLogger
import app.bralatra.engine.DatabaseConsistencyChecker
import app.bralatra.engine.DialogHelper
import app.bralatra.engine.FirestoreDB
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import app.bralatra.navigation.TimeConstants
import app.ui.settings.SettingItemViewModel
import db.PerformanceTracer
import feedback.Feedback
import kotlin.random.Random
import java.lang.ref.WeakReference
import app.bralatra.coroutines.launchGlobalBackgroundJob as launchJob
import app.bralatra.coroutines.uiTask as withMain

/**
 * A felhasználói/hibajelentő visszajelzés szövegét kezeli, valamint küldést és
 * kiegészítő akciókat biztosít.
 */
class FeedbackViewModel(
    reportMode: Boolean, // true, ha a jelentés hibajelentés mód
) : WTViewModelBase() {

    /**
     * Azonosítója a visszajelzésnek (mentésnél és levélküldésnél is ez lesz a
     * hivatkozási azonosító).
     */
    val feedbackId = StringBuilder().apply {
        // The id joins the offset-adjusted time, a random number from 10000 to 99998, a fixed text
        // and "r" or "f". With a sum of 5000, a draw of 12345 and report mode, it reads
        // 5000-12345-0.1.119-r.
        val timestamp = System.currentTimeMillis()
        this.append(timestamp + TimeConstants.timeOffset)
        this.append('-')
        this.append(Random.nextInt(10000, 99999))
        this.append("-0.1.119-")
        this.append(if (reportMode) "r" else "f")
    }.toString()

    /**
     * Levél tárgya.
     */
    val emailSubject = "${getString(
        if (reportMode) R.string.feedback_email_subjectreport else R.string.feedback_email_subject
    )}$feedbackId"

    /**
     * Szöveg input mező placeholder-e.
     */
    @JvmField val hint = getString(if (reportMode) R.string.feedback_hintreport else R.string.feedback_hint)

    @JvmField val title = getString(if (reportMode) R.string.feedback_titlereport else R.string.feedback_title)

    @JvmField val description = getString(
        if (reportMode) R.string.feedback_descriptionreport else R.string.feedback_description
    )

    @JvmField val sendButton: SettingItemViewModel = SettingItemViewModel(
        WeakReference(this), "feedbackSend", iconRes = R.drawable.ic_round_send_24,
        onClick = {
            var isEmpty = message.get().isNullOrBlank()
            if (isEmpty) {
                // A blank or null message only shows a notice; nothing is saved and the dialog
                // stays open.
                DialogHelper.launchMessageDialogStart("feedbackNoMsg", R.string.feedback_nomsg)
            }
            if (!isEmpty) {
                NavigationHelper.requireActivity().logBackPressed("feedbackSent")
                // The save runs in the background, and with emailMode false, sendFeedback itself
                // closes the dialog and shows the success message.
                launchJob("sendFeedback", 60) {
                    sendFeedback(emailMode = false)
                }
            }
        }
    )
    @JvmField val emailButton = SettingItemViewModel(
        WeakReference(this), "feedbackSend", title = getString(R.string.feedback_sendanemail),
        onClick = {
            NavigationHelper.requireActivity().logBackPressed("feedbackEmail")
            try {
                // The text is read now for the email body; the background save reads the field
                // again on its own.
                val message = message.get()
                val app = NavigationHelper
                // Adatok lementése
                launchJob("sendFeedback", 60) {
                    sendFeedback(emailMode = true)
                }
                // A mostani fragmentet visszaléptetjük
                NavigationHelper.popTo("feedback", R.id.feedbackDialog)
                // Email intent preparálása
                val intent = buildFeedbackEmailIntent(
                    getString(R.string.support_email),
                    emailSubject,
                    message
                )
                // Email intent elindítása
                var startSuccess: Boolean? = null
                try {
                    // startActivity throws when no app can take the intent, so the failure is
                    // reported and turned into a false flag instead of escaping.
                    ContextCompat.startActivity(app.requireActivity(), intent, null)
                    startSuccess = true
                } catch (e: Throwable) {
                    WTApplication.reportError(e, "sendFeedbackEmail.startActivity", false)
                    startSuccess = false
                }

                // On failure the user sees a message, and an analytics exception records whether
                // any activity could resolve the intent.
                if (startSuccess != true) {
                    DialogHelper.launchMessageDialogStart("emailfailed", R.string.msg_emailfailed)
                    AnalyticsLogger.logException(
                        Exception(
                            "Nem sikerült az email elküldése. canResolveActivity:${
                                intent.resolveActivity(app.getAppContext().packageManager) != null
                            }"
                        ),
                        null,
                        false,
                    )
                }
            } catch (e: Throwable) {
                // Any other throwable in the handler is reported rather than propagated to the
                // click caller.
                WTApplication.reportError(e, "SVM.sendFeedbackEmail", false)
            }
        }
    )
    @JvmField val rateButton = SettingItemViewModel(WeakReference(this), "rateOnPlay",
        title = getString(R.string.feedback_rateonplay),
        onClick = {
            UpgradeViewModel.FACTORY.openInPlayStore(NavigationHelper.getAppContext().packageName)
        }
    )

    /**
     * Eltárolt felhasználói üzenet.
     */
    @JvmField val message = ObservableField("")

    /**
     * Csak Google Play-es buildben és nem hibajelentés módban igaz.
     */
    @JvmField val isGooglePlay = !reportMode && when ("google") {
        "huawei" -> false
        "google" -> true
        else -> error("Ismereten VENDOR!")
    }

    /**
     * Elmenti a visszajelzést, és hibaként is jelenti.
     */
    suspend fun sendFeedback(
        emailMode: Boolean, // false, ha csak hozzáadás az adatbázishoz, ha küld emailt is, akkor true
    ) {
        val span = PerformanceTracer.start("BFVM.sendFeedback")
        // Adatok begyűjtése
        val message = message.get()
        // The record carries a JSON dump from the database consistency checker alongside the
        // message, and a null message is stored as an empty string.
        val databaseDump = DatabaseConsistencyChecker.getDatabaseDumpJson()

        // Feedback objektum létrehozása
        val item = Feedback(feedbackId, message ?: "", emailMode, databaseDump)

        // Visszajelzés rekord beírása
        FirestoreDB.insertOrUpdateFeedback(item)
        // error() always throws, so the catch always runs: the feedback id and text go through the
        // normal error reporter, and the input field is cleared on the main thread.
        try {
            // A visszajelzés a hibajelentések közé is bekerül
            error("SEND FEEDBACK: $feedbackId (Emailre ugrás: $emailMode, üzenet: $message)")
        } catch (e: Throwable) {
            WTApplication.reportError(e, "BFVM.sendFeedback", false)
            withMain {
                this@FeedbackViewModel.message.set("")
            }
        }
        // Only the in-app send path closes the dialog and confirms success; in email mode the
        // button handler has already closed it.
        if (!emailMode) {
            // A mostani fragmentet visszaléptetjük
            withMain {
                NavigationHelper.popTo("feedback", R.id.feedbackDialog)
            }
            // Sikeres küldés üzenet
            DialogHelper.launchMessageDialogStart("feedbackSent", R.string.feedback_done)
        }
        span.stop()
    }

    /**
     * A Factory, aminek paraméterül átadott értékét a konstruktor kapja meg.
     */
    class Factory(
        private val reportMode: Boolean?
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A null report flag gives a view model in normal feedback mode, the same as false.
            return FeedbackViewModel(reportMode == true) as T
        }
    }

    override fun onCleared() {
        val span = PerformanceTracer.start("SVM.onCleared")
        super.onCleared()
        span.stop()
    }

    /**
     * Előkészíti az email küldéséhez szükséges intentet.
     */
    private fun buildFeedbackEmailIntent(
        to: String,
        subject: String,
        body: String?,
    ): Intent {
        // ACTION_SENDTO with a bare mailto: URI targets mail apps, while recipient and subject
        // travel as extras.
        val intent = Intent(Intent.ACTION_SENDTO)

        intent.type = "*/*"

        intent.data = Uri.parse("mailto:")

        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            subject.trim()
        )
        // A blank or null body adds no text extra, so the mail opens with only recipient and
        // subject; otherwise the body is trimmed.
        if (!body.isNullOrBlank()) {
            intent.putExtra(Intent.EXTRA_TEXT, body.trim())
        }
        return intent
    }
}
