package app.dispatch2

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.view.activity.MainActivity
import app.bralatra.view.activity.RingActivity
import ka.i0_2
import ka.m0_2
import ka.n0_2
import ka.q0_2
import ka.r0_2
import n9.o0_2
import z8.z_2
import java.util.Locale
import java.util.concurrent.ExecutorService

// Shared callback; [kind] selects which behaviour each entry point runs
class TaskDispatcher(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int
) : OnApplyWindowInsetsListener,
    n4.b_2.a_2,
    ua.a_2.a_3,
    b4.h_2,
    pa.k_2,
    x5.a_2,
    yc.o_2.a_2 {

    /**
     * Kind 0 gets the two feedback views. Every other kind gets a RingActivity and a Pair of root
     * paddings.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = when (kind) {
        0 -> {
            val feedbackCollapsed = first as View
            val feedbackExtended = second as View
            val initialState = MainActivity.defaultState

            val insetsCompat = insets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.systemBars())

            val lp_collapsed = feedbackCollapsed.layoutParams as ViewGroup.MarginLayoutParams
            // Both views get the same margin, 64 above the larger of the keyboard and system bar
            // bottom insets.
            lp_collapsed.bottomMargin = insetsCompat.bottom + 64
            feedbackCollapsed.layoutParams = lp_collapsed

            val lp_extended = feedbackExtended.layoutParams as ViewGroup.MarginLayoutParams
            lp_extended.bottomMargin = insetsCompat.bottom + 64
            feedbackExtended.layoutParams = lp_extended

            insets
        }
        else -> {
            val ringActivity = first as RingActivity

            val rootPadding = second as Pair<*, *>
            // Any failure is logged, and the insets are still returned unchanged.
            try {
                // Screen info uses system bars only, so the keyboard does not affect it.
                val screenInfo = ringActivity.computeScreenInfo(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
                ringActivity.cachedScreenInfo = screenInfo
                ringActivity.ringController?.screenInfo = screenInfo

                // Root padding changes only when there is a display cutout. Each side that has a
                // safe inset gets that inset plus half the original padding. For example, a safe
                // inset of 80 with padding 32 gives 96, and a safe inset of 0 keeps 32.
                insets.displayCutout?.let { dc ->
                    val dt = dc.safeInsetTop + ((rootPadding.first as Number).toDouble() * 0.5).toInt()
                    val db = dc.safeInsetBottom + ((rootPadding.second as Number).toDouble() * 0.5).toInt()
                    val tv = ringActivity.findCachedViewById(R.id.ring_root_container) as ConstraintLayout
                    val top = if (dc.safeInsetTop == 0) (rootPadding.first as Number).toInt() else dt
                    val bottom = if (dc.safeInsetBottom == 0) (rootPadding.second as Number).toInt() else db
                    tv.setPadding(tv.paddingLeft, top, tv.paddingRight, bottom)
                }
            } catch (t: Throwable) {
                WTApplication.logError(t, "RA.setOnApplyWindowInsetsListener", false)
            }

            insets
        }
    }

    override fun e(provider: ua.b_2) {
        when (kind) {
            // Forwards the provider to both handlers, first one first.
            5 -> {
                val firstHandler = first as ua.a_2.a_3
                val secondHandler = second as ua.a_2.a_3
                firstHandler.e(provider)
                secondHandler.e(provider)
            }
            else -> {
                val executor = first as ExecutorService
                val callback = second as o0_2.b_2
                (provider.get() as t8.b_2).b(j9.e_2(executor, callback))
            }
        }
    }

    override fun f(): Any? {
        when (kind) {
            2 -> {
                val host = first as l4.k_2
                val context = second as e4.q_2
                return host.c.x0(context)
            }
            3 -> {
                val host = first as l4.k_2
                val items = second as Iterable<*>
                host.c.y(items)
                return null
            }
            else -> {
                val host = first as l4.k_2
                val counts = second as Map<*, *>
                for (entry in counts.entries) {
                    host.i.d(entry.value as Int, i4.c_2.a_2.INVALID_PAYLOD, entry.key as String)
                }
                return null
            }
        }
    }

    override fun get(): Any? {
        when (kind) {
            8 -> {
                val store = first as ka.n_2
                val garbageCollector = second as ka.s_2
                val activeTargets = store.j
                val threshold = garbageCollector.b.a
                var upperBound = -1L
                val results: ka.s_2.c_2
                // A threshold of -1 turns collection off.
                if (threshold == -1L) {
                    b7.d_2.h(1, "LruGarbageCollector", "Garbage collection skipped; disabled")
                    results = ka.s_2.c_2()
                } else {
                    val database = (garbageCollector.a as r0_2).a
                    val pageCount = database.A0("PRAGMA page_count").c(c4.b_2.G) as Long
                    // The database size in bytes is page_size times page_count.
                    val cacheSize = (database.A0("PRAGMA page_size").c(i0.a_2.G) as Long) * pageCount
                    if (cacheSize >= garbageCollector.b.a) {
                        // These timestamps feed the per-phase durations in the summary log.
                        val startTime = System.currentTimeMillis()
                        val counter = (garbageCollector.a as r0_2).a
                        val targetCount = counter.e.f
                        // Collects 10% of the orphaned sequence numbers plus the target count. For
                        // example, 5000 orphans and 200 targets give 520.
                        var sequenceCount = (10 / 100.0f * ((counter.A0("SELECT COUNT(*) FROM (SELECT sequence_number FROM target_documents GROUP BY path HAVING COUNT(*) = 1 AND target_id = 0)")
                            .c(c4.b_2.F) as Long) + targetCount)).toInt()
                        if (sequenceCount > 1000) {
                            b7.d_2.h(1, "LruGarbageCollector",
                                "Capping sequence numbers to collect down to the maximum of 1000 from $sequenceCount")
                            sequenceCount = 1000
                        }
                        val countedTime = System.currentTimeMillis()
                        // When the count is zero, upperBound stays -1 for both removal queries.
                        if (sequenceCount != 0) {
                            val buffer = ka.s_2.d_2(sequenceCount)
                            val targetConsumer = ka.q_2(buffer, 0)
                            val targetCache = (garbageCollector.a as r0_2).a.e
                            targetCache.a.A0("SELECT target_proto FROM targets").d(m0_2(targetCache, targetConsumer, 3))
                            val documentConsumer = ka.r_2(buffer, 0)
                            (garbageCollector.a as r0_2).a
                                .A0("select sequence_number from target_documents group by path having COUNT(*) = 1 AND target_id = 0")
                                .d(q0_2(documentConsumer, 0))
                            // The buffer's head becomes the upper bound shared by the target and
                            // document removals.
                            upperBound = buffer.a.peek()
                        }
                        val sequenceTime = System.currentTimeMillis()
                        val targetCache = (garbageCollector.a as r0_2).a.e
                        // A one-element array acts as a counter the row callback can update.
                        val removedTargets = IntArray(1)
                        val statement = targetCache.a.A0("SELECT target_id FROM targets WHERE last_listen_sequence_number <= ?")
                        statement.a(upperBound)
                        // The active targets are passed along with the bound so the callback
                        // receives both.
                        statement.d(i0_2(targetCache, activeTargets, removedTargets, 2))
                        targetCache.m()
                        val targetsRemoved = removedTargets[0]
                        val targetsTime = System.currentTimeMillis()
                        val documentStore = garbageCollector.a as r0_2
                        val removedDocuments = IntArray(1)
                        val removedKeys = ArrayList<la.j_2>()
                        // Repeat while a full page of 100 rows came back
                        do {
                            // The LIMIT of 100 must match the 100 in the loop condition, or paging
                            // stops early or never ends.
                            val query = documentStore.a.A0("select path from target_documents group by path having COUNT(*) = 1 AND target_id = 0 AND sequence_number <= ? LIMIT ?")
                            query.a(upperBound, 100)
                        } while (query.d(n0_2(documentStore, removedDocuments, removedKeys, 1)) == 100)
                        // Keys are removed from the collection only after every page has been
                        // processed.
                        documentStore.a.g.removeAll(removedKeys)
                        val documentsRemoved = removedDocuments[0]
                        val endTime = System.currentTimeMillis()
                        // Locale.ROOT keeps the number formatting independent of the device
                        // locale.
                        val locale = Locale.ROOT
                        b7.d_2.h(1, "LruGarbageCollector",
                            "LRU Garbage Collection:\n" +
                                "\tCounted targets in " + (countedTime - startTime) + "ms\n" +
                                String.format(locale, "\tDetermined least recently used %d sequence numbers in %dms\n",
                                    sequenceCount, sequenceTime - countedTime) +
                                String.format(locale, "\tRemoved %d targets in %dms\n",
                                    targetsRemoved, targetsTime - sequenceTime) +
                                String.format(locale, "\tRemoved %d documents in %dms\n",
                                    documentsRemoved, endTime - targetsTime) +
                                String.format(locale, "Total Duration: %dms", endTime - startTime))
                        // A completed run returns the same empty result type as the skipped paths.
                        return ka.s_2.c_2()
                    }
                    b7.d_2.h(1, "LruGarbageCollector",
                        "Garbage collection skipped; Cache size " + cacheSize + " is lower than threshold " + garbageCollector.b.a)
                    results = ka.s_2.c_2()
                }
                return results
            }
            else -> {
                val store = first as ka.n_2
                val result = second as c7.i0_2
                val batch = result.a as ma.g_2
                store.c.h(batch, result.d as ec.h_2)
                for (key in batch.b() as HashSet<la.j_2>) {
                    val document = store.e.a(key)
                    val version = (result.e as k9.c_2).b(key) as la.s_2?
                    hb.b_2.G(version != null, "docVersions should contain every doc in the write.")
                    // Mutations are applied only to documents older than the acknowledged version.
                    if (document.d.compareTo(version) < 0) {
                        val size = batch.d.size
                        val mutationResults = result.c as List<*>
                        // Mutations and results are paired by index, so their counts must match.
                        hb.b_2.G(mutationResults.size == size,
                            "Mismatch between mutations length (%d) and results length (%d)", size, mutationResults.size)
                        for (i in 0 until size) {
                            val mutation = batch.d[i]
                            // Only mutations targeting this document's key are applied to it.
                            if (mutation.a.equals(document.b)) {
                                mutation.b(document, mutationResults[i] as ma.h_2)
                            }
                        }
                        if (document.n()) {
                            store.e.d(document, result.b as la.s_2)
                        }
                    }
                }
                store.c.b(batch)
                store.c.a()
                store.d.b(batch.a)
                val documents = store.f
                val changedKeys = HashSet<la.j_2>()
                // A key is marked as changed when its mutation result at the same index has a
                // non-empty b.
                for (i in 0 until (result.c as List<*>).size) {
                    if (!((result.c as List<*>)[i] as ma.h_2).b.isEmpty()) {
                        changedKeys.add(batch.d[i].a)
                    }
                }
                documents.j(changedKeys)
                return store.f.d(batch.b())
            }
        }
    }

    override fun g(e: Exception?) {
        val completion = first as x5.j_2
        val value = second as z_2
        // An exception fails the completion. Otherwise it completes with the stored value.
        if (e != null) {
            completion.c(e)
        } else {
            completion.d(value)
        }
    }

    override fun i(task: x5.i_2): Any? {
        val owner = first as oa.o_2
        val request = second as ld.q0_2
        return x5.l_2.e((task.n() as ld.k0_2).V(request, owner.c))
    }
}
