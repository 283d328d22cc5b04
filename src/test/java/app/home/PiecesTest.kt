/*
 * Unit-tests small shared pieces: a snapshot-driven change flow, a base collector that stops its
 * delegate after collection, and the two map sources. It also covers a ConstraintLayout helper
 * that passes visibility and elevation to its views, the English lower-casing string helpers and a
 * pressed-state collector. Each test builds its own inputs. Robolectric supplies activities and
 * attribute sets, and the Compose rule hosts the one composable.
 */
package app.home

import android.app.Activity
import android.view.View
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.constraintlayout.core.widgets.VirtualLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class PiecesTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun changeFlowEmitsAgainOnlyWhenAStateThatTheBlockReadChanges() = runBlocking {
        val read = mutableStateOf(1)
        val unread = mutableStateOf(1)
        val runs = AtomicInteger()
        val values = Channel<Pair<Int, Int>>(Channel.UNLIMITED)
        // The collection runs on Default, off the test's thread, and each emission pairs the read
        // value with the block's run count so reruns can be counted.
        val job = launch(Dispatchers.Default) { FlowSets.changeFlow { read.value to runs.incrementAndGet() }.collect { values.send(it) } }
        // The first emission comes on collection, before any state changes.
        assertEquals(1 to 1, withTimeout(5_000) { values.receive() })
        // Writes go through mutable snapshots so their apply notifications reach the flow; the
        // unread state changes first and must cause no rerun.
        Snapshot.withMutableSnapshot { unread.value = 2 }
        Snapshot.withMutableSnapshot { read.value = 2 }
        // A run count of 2 shows the block ran once more, for the read state only.
        assertEquals(2 to 2, withTimeout(5_000) { values.receive() })
        // The short pause gives any extra emission time to arrive before the channel is checked
        // empty.
        delay(100)
        assertTrue(values.isEmpty)
        job.cancel()
    }

    /**
     * Emits 1 and 2 through the delegate, first handing it to leak so a test can keep it past the
     * collection.
     */
    private class Numbers(private val leak: (FlowCollector<Any>) -> Unit = {}) : BaseCollector() {
        override suspend fun doCollect(delegated: FlowCollector<Any>) {
            leak(delegated)
            delegated.emit(1)
            delegated.emit(2)
        }
    }

    @Test
    fun aBaseCollectorsEmissionsReachItsCollectorUntilTheCollectionEnds() = runBlocking {
        assertEquals(listOf<Any>(1, 2), Numbers().toList())
        var leaked: FlowCollector<Any>? = null
        Numbers { leaked = it }.collect()
        // Emitting through the kept delegate after its collection has ended throws
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { runBlocking { leaked!!.emit(3) } }
        // Makes Unit the runBlocking result, so the test method does not return assertThrows'
        // value.
        Unit
    }

    @Test
    fun theMapSourcesGiveTheirMaps() {
        assertTrue(MapSource.EMPTY.values.isEmpty())
        // DEFAULT's values are typed read-only; the cast lets the test write through them to show
        // that each read returns the same map.
        @Suppress("UNCHECKED_CAST")
        val values = MapSource.DEFAULT.values as MutableMap<String, String>
        values["key"] = "value"
        assertSame(values, MapSource.DEFAULT.values)
        assertEquals("value", MapSource.DEFAULT.values["key"])
    }

    private class Helper(activity: Activity, attrs: android.util.AttributeSet) : ConstraintHelperBase(activity, attrs) {
        /**
         * Places nothing itself, so only the base class's handling of the XML attributes is under
         * test.
         */
        override fun layoutChild(layoutHelper: VirtualLayout, i: Int, i2: Int) = Unit
    }

    /** A helper with these XML attributes in a ConstraintLayout, referencing two views: the views. */
    private fun referencedViews(vararg attributes: Pair<Int, String>): List<View> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each pair becomes an attribute of the helper, as if it were inflated from layout XML.
        val attrs = Robolectric.buildAttributeSet().apply { attributes.forEach { addAttribute(it.first, it.second) } }.build()
        val views = List(2) { View(activity).apply { id = View.generateViewId() } }
        val layout = ConstraintLayout(activity)
        views.forEach(layout::addView)
        // The referenced ids tie both views to the helper before the layout is attached by
        // setContentView.
        layout.addView(Helper(activity, attrs).apply { referencedIds = views.map { it.id }.toIntArray() })
        activity.setContentView(layout)
        return views
    }

    @Test
    fun aConstraintHelperPassesItsXmlVisibilityAndElevationToItsViews() {
        referencedViews(android.R.attr.visibility to "invisible", android.R.attr.elevation to "4dp").forEach {
            assertEquals(View.INVISIBLE, it.visibility)
            // Elevation given in dp becomes translationZ in pixels: 4 dp times the display
            // density.
            assertEquals(4 * it.resources.displayMetrics.density, it.translationZ)
        }
        // Without the attributes the views keep their defaults: visible and no translationZ.
        referencedViews().forEach {
            assertEquals(View.VISIBLE, it.visibility)
            assertEquals(0f, it.translationZ)
        }
    }

    @Test
    fun stringUtilsLowerCaseInEnglishAndTrimUnlessFolding() {
        // Null lowers to an empty string instead of failing.
        assertEquals("", StringUtils.toLowerCaseEn(null))
        assertEquals("title", StringUtils.toLowerCaseEn("TITLE"))
        assertEquals("a b", StringUtils.normalize("  A B "))
        // With the flag set only lower-casing happens and the surrounding spaces stay; without it
        // the string is also trimmed.
        assertEquals("  a b ", StringUtils.normalizeOrLower("  A B ", true))
        assertEquals("a b", StringUtils.normalizeOrLower("  A B ", false))
    }

    @Test
    fun collectIsPressedAsStateIsTrueWhileAnyPressIsOutstanding() {
        val source = MutableInteractionSource()
        lateinit var pressed: State<Boolean>
        compose.setContent { pressed = source.collectIsPressedAsState() }
        val first = PressInteraction.Press(Offset.Zero)
        val second = PressInteraction.Press(Offset(1f, 1f))
        // Each emission is followed by waiting for the composition to settle before the state is
        // read.
        fun emit(interaction: PressInteraction): Boolean {
            source.tryEmit(interaction)
            compose.waitForIdle()
            return pressed.value
        }
        assertFalse(pressed.value)
        assertTrue(emit(first))
        assertTrue(emit(second))
        // Releasing the first press leaves the second outstanding, so the state stays true until
        // the second is cancelled.
        assertTrue(emit(PressInteraction.Release(first)))
        assertFalse(emit(PressInteraction.Cancel(second)))
    }
}
