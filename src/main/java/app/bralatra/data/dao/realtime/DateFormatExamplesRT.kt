/*
 * Records how a SimpleDateFormat renders the current adjusted time, once per tag, under
 * examples/dateformat in the realtime database. Tags already recorded are loaded from encrypted
 * preferences when the object is first used, and are saved back there after each successful write.
 * The extension returns its receiver unchanged, so it can be chained onto a format, while the
 * write runs in a launched coroutine guarded by a named mutex.
 */
package app.bralatra.data.dao.realtime

import app.bralatra.engine.Mutex
import app.bralatra.engine.PreferenceHelper
import app.bralatra.infrastructure.WTApplication
import util.CoroutineUtils
import app.bralatra.navigation.TimeConstants
import firebase.Authentication
import firebase.DatabaseHolder
import com.google.firebase.database.FirebaseDatabase
import java.text.SimpleDateFormat
import java.util.Date
import tasks.awaitTask

object DateFormatExamplesRT
{
    /**
     * Tags whose date format example has already been saved, so each one is only saved once.
     */
    val savedTags = ((PreferenceHelper.EncryptedPrefs.get("sDFET", "")).split("|")).toHashSet()
    /**
     * Saves an example of this format for [tag] to the realtime database once, when signed in.
     */
    fun SimpleDateFormat.withSaveExample(tag: String): SimpleDateFormat
    {
        if (Authentication.isSignedIn)
        {
            // The check comes before launching, so tags recorded earlier skip the network write
            // entirely.
            if (!savedTags.contains(tag))
                CoroutineUtils.launchTimed("DateFormatExamplesRT.withSaveExample", 60)
                {
                    Mutex.mutex("saveDateFormatExample")
                    {
                        // The key joins the last stored locale with the tag, so one tag can hold
                        // separate examples for different locales.
                        val logTag =
                            (PreferenceHelper.EncryptedPrefs.get("lastLocaleForLog", "")) + " | " + tag
                        // Adds TimeConstants.timeOffset to the device clock before formatting, so
                        // the stored example shows the adjusted time in this format's pattern.
                        val logTime = (System.currentTimeMillis() + TimeConstants.timeOffset)
                            .let { this@withSaveExample.format(Date(it)) } ?: "---"
                        val database = try
                        {
                            DatabaseHolder.initialize()
                            FirebaseDatabase.getInstance()
                        }
                        catch (e: Throwable)
                        {
                            WTApplication.reportError(e, "getRealtimeDatabase", false)
                            null
                        }
                        database!!.getReference("examples").child("dateformat")
                            .child(logTag).setValue(logTime)
                            .awaitTask("ofDateFormatExampleTag.setValue").let {
                                // The tag is added only after the write task is awaited, and then
                                // the whole set is saved joined with the same separator used when
                                // loading.
                                savedTags.add(tag)
                                with(savedTags.joinToString(separator = "|")) {
                                    PreferenceHelper.EncryptedPrefs.put("sDFET" to this@with)
                                }
                            }
                        savedTags.add(tag)
                    }
                }
        }
        return this
    }
}
