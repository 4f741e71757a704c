/*
 * Puts one TextSettings.AlarmSettingsItem through BindingListAdapter by hand, calling create, bind
 * and attach in the order a RecyclerView would. The text is then checked in both directions.
 * Binding work posted to the main looper runs only when the test idles it, so every check of the
 * input's text follows an idle call.
 */
package app.bralatra.databinding

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import app.bralatra.lite.R
import app.bralatra.recycler.BindingListAdapter
import model.ListItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.AlarmSettingsViewModel
import settings.TextSettings
import java.lang.ref.WeakReference

/**
 * A row of a settings list, bound as the app's list adapter binds it: the row's observable text
 * reaches its input once the row is on screen, a later change reaches it on the main looper, and
 * what the user types goes back into the field.
 */
@RunWith(RobolectricTestRunner::class)
class ObservableToViewTest {

    @Test
    fun observableTextReachesTheBoundInputAndBack() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val viewModel = AlarmSettingsViewModel()
        val item = TextSettings.AlarmSettingsItem(WeakReference(viewModel), "nfc-1", "Front door", false)
        val adapter = BindingListAdapter<ListItem>()
        adapter.submitList(listOf(item))

        // The view type from getItemViewType(0) picks the row's layout; the cast to
        // NfcFullHintBinding below depends on that choice.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        adapter.onViewAttachedToWindow(holder)
        shadowOf(Looper.getMainLooper()).idle()
        val input = (holder.binding as NfcFullHintBinding).textInput
        assertEquals("Front door", input.text.toString())

        // A change to the observable alone does not update the input; it arrives only after the
        // looper is idled.
        item.text.set("Garage")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Garage", input.text.toString())

        // No idle is needed in this direction: the assertion right after shows that setText
        // updates item.text at once.
        input.setText("Shed")
        assertEquals("Shed", item.text.get())
    }
}
