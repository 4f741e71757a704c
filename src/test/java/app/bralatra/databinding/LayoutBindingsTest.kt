/*
 * Goes through every layout id held by the generated DataBinderMapperImpl. Each layout is inflated
 * through DataBindingUtil in a themed context, its pending bindings run once, and its root view
 * must map back to the same binding. Failures are collected with the layout's name instead of
 * stopping at the first one. The single assertion at the end compares that list with an empty one,
 * so all failures show together.
 */
package app.bralatra.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.bralatra.DataBinderMapperImpl
import app.bralatra.lite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Every layout the app's binder mapper knows, inflated through DataBindingUtil as the screens
 * inflate them: a binding must come back for it and its first pass must run. A missing view, id
 * or tag, or a view of another type than the binding casts to, shows up here by layout name.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutBindingsTest {

    @Test
    fun everyMappedLayoutInflatesAndBinds() {
        // Wrapped in the app theme so that attributes the layouts resolve from the theme are
        // found.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val table = DataBinderMapperImpl.layoutIds
        val failures = mutableListOf<String>()
        for (i in 0 until table.size()) {
            val layoutId = table.keyAt(i)
            val name = context.resources.getResourceEntryName(layoutId)
            try {
                // A fresh parent for each layout supplies layout params, and attachToRoot = false
                // keeps it from collecting views across layouts.
                val parent: ViewGroup = FrameLayout(context)
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, parent, false)
                if (binding == null) {
                    failures += "$name: no binding"
                    continue
                }
                binding.executePendingBindings()
                // Identity is compared, not equality: the root must lead back to this very binding
                // object.
                if (DataBindingUtil.getBinding<ViewDataBinding>(binding.root) !== binding) {
                    failures += "$name: its root view doesn't lead back to its binding"
                }
                println("$name -> ${binding.javaClass.simpleName}")
            } catch (e: Throwable) {
                // Appends the first stack frame whose class starts with "app." so the message
                // points into the app's own code rather than into the framework.
                failures += "$name: $e" + (e.stackTrace.firstOrNull { it.className.startsWith("app.") }?.let { " at $it" } ?: "")
            }
        }
        println("Layouts bound: ${table.size() - failures.size} of ${table.size()}")
        failures.forEach { println("FAIL $it") }
        assertEquals(emptyList<String>(), failures)
    }
}
