/*
 * Tests the wallpaper grid on the Wallpapers tab and the preview activity, with WallpaperManager
 * replaced by WallpaperManagerShadow so the bitmaps set for each screen can be checked. Grid tests
 * open the tab from launch, then tap or long-press the first tile at a pixel offset. A tap starts
 * the preview activity with the wallpaper's url, and the tile's menu either sets the wallpaper or
 * starts a chooser carrying an ATTACH_DATA intent for a shared copy of the image. Preview tests
 * start WallpaperPreviewActivity directly: one checks its drawn buttons, sets the wallpaper and
 * shares it, and one checks that it closes without a url.
 */
package app.home

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import net.zenlarel.activities.WallpaperPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [WallpaperManagerShadow::class])
class WallpapersTest {
    @get:Rule
    val compose = homeComposeRule()

    /**
     * The first wallpaper's asset url, which the first tile shows until the list changes.
     */
    private val dawn = "file:///android_asset/wallpapers/dawn.png"

    /** FileProvider keeps each authority's roots for the process; each test has its own cache folder. */
    @Before
    fun forgetTheFileProvidersRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * True only when exactly the home and lock flags each hold a bitmap.
     */
    private fun wallpaperOnBothScreens() =
        WallpaperManagerShadow.bitmaps.keys == setOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK)

    private fun assertChooserForTheImage(intent: Intent) {
        assertEquals(Intent.ACTION_CHOOSER, intent.action)
        val attach = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        // The shared image is served through the app's FileProvider authority under a fixed file
        // name, not through the asset url.
        assertEquals("content://app.home.files/wallpapers/wallpaper.png", attach.dataString)
    }

    /**
     * Searches the view tree depth first and returns the first view of the type, or null if there
     * is none.
     */
    private fun <T : View> ViewGroup.find(type: Class<T>): T? = (0 until childCount).firstNotNullOfOrNull {
        val child = getChildAt(it)
        if (type.isInstance(child)) type.cast(child) else (child as? ViewGroup)?.find(type)
    }

    /** Opens the Wallpapers tab from the app's start; gives the wallpaper grid. */
    private fun wallpapersPage(): Pair<HomeActivity, SemanticsNodeInteraction> {
        val home = compose.launchHome()
        compose.waitFor { home.viewModel().wallpapers.value!!.size == 3 }
        compose.onNodeWithText("Wallpapers").performClick()
        // Waits until there is one scrollable grid and the home page's text is gone, so the grid
        // found belongs to the Wallpapers page.
        compose.waitFor { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().size == 1 && compose.onAllNodesWithTextCount("Welcome to Home") == 0 }
        return home to compose.onNode(hasScrollAction())
    }

    /** The first tile's middle in the grid, in pixels (3 per dp): 8 dp of padding, then half of a 197 dp cell. */
    private val firstTile = Offset(320f, 320f)

    private fun openMenuEntry(grid: SemanticsNodeInteraction, entry: String) {
        // A long press on the first tile opens its menu; the entry is tapped once it shows, and
        // the menu must then close.
        grid.performTouchInput { longClick(firstTile) }
        compose.waitFor { compose.onAllNodesWithTextCount(entry) == 1 }
        compose.onNodeWithText(entry).performClick()
        compose.waitFor { compose.onAllNodesWithTextCount(entry) == 0 }
    }

    @Test
    fun aTileOpensThePreviewOfItsWallpaperAndItsMenuSetsIt() {
        val (home, grid) = wallpapersPage()
        grid.performTouchInput { click(firstTile) }
        // Advances the compose clock past the tap so its handling runs before the test polls for
        // the started activity.
        compose.mainClock.advanceTimeBy(500)
        // Peeking leaves the intent queued, so nextStartedActivity can take it next.
        compose.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val preview = home.nextStartedActivity()!!
        assertEquals(WallpaperPreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(dawn, preview.getStringExtra("url"))

        // A new list in the same tiles: a tap opens the wallpaper that the tile now shows.
        home.viewModel().wallpapers.value = home.viewModel().wallpapers.value!!.reversed()
        // Lets the grid recompose with the reversed list before the tap.
        compose.waitForIdle()
        grid.performTouchInput { click(firstTile) }
        compose.mainClock.advanceTimeBy(500)
        compose.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        // With the three wallpapers reversed, the first tile now shows the one that was last.
        assertEquals("file:///android_asset/wallpapers/night.png", home.nextStartedActivity()!!.getStringExtra("url"))

        openMenuEntry(grid, "Home and lock screen")
        // The menu entry sets both screens, which shows as both flags holding a bitmap in the
        // shadow.
        compose.waitFor { wallpaperOnBothScreens() }
    }

    @Test
    fun aTilesMenuOpensTheChooserForItsWallpaper() {
        val (home, grid) = wallpapersPage()
        openMenuEntry(grid, "Wallpaper")
        compose.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertChooserForTheImage(home.nextStartedActivity()!!)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePreviewShowsTheImageAndSetsIt() {
        val intent = Intent(context, WallpaperPreviewActivity::class.java).putExtra("url", dawn)
        lateinit var preview: WallpaperPreviewActivity
        ActivityScenario.launch<WallpaperPreviewActivity>(intent).onActivity { preview = it }
        // Waits until the zoomable image view has its image.
        compose.waitFor { (preview.window.decorView as ViewGroup).find(SubsamplingScaleImageView::class.java)!!.hasImage() }

        // The action button shows the tint of "Set wallpaper" around its smaller, darker mark:
        // 55 px (3 a dp) from the middle of the 50 dp button lies outside its 24 dp mark.
        val actionButton = compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and !hasText("Set wallpaper"))
        // Bounds are in window pixels, the same frame as the bitmap the decor view is drawn into.
        val action = actionButton.fetchSemanticsNode().boundsInWindow
        val setButton = compose.onNodeWithText("Set wallpaper").fetchSemanticsNode().boundsInWindow
        val screen = Bitmap.createBitmap(preview.window.decorView.width, preview.window.decorView.height, Bitmap.Config.ARGB_8888)
        preview.window.decorView.draw(Canvas(screen))
        // The tint is sampled 30 px inside the set button's left edge, at its vertical middle.
        val tint = screen.getPixel(setButton.left.toInt() + 30, setButton.center.y.toInt())
        assertEquals(tint, screen.getPixel(action.center.x.toInt() - 55, action.center.y.toInt()))
        // The action button's middle lies on its mark, which must differ from the tint.
        assertTrue(screen.getPixel(action.center.x.toInt(), action.center.y.toInt()) != tint)

        compose.onNodeWithText("Set wallpaper").performClick()
        compose.waitFor { wallpaperOnBothScreens() }

        actionButton.performClick()
        compose.waitFor { shadowOf(preview).peekNextStartedActivity() != null }
        // The action button shares the same copy of the image that the grid's menu shares.
        assertChooserForTheImage(shadowOf(preview).nextStartedActivity)
    }

    @Test
    fun thePreviewWithoutAnUrlClosesAtOnce() {
        // Only create runs, and the activity is already finishing by then when its intent has no
        // url.
        val preview = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, Intent(context, WallpaperPreviewActivity::class.java)).create().get()
        assertTrue(preview.isFinishing)
    }
}
