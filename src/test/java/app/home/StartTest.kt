/*
 * Checks start-up and tab navigation of the home activity. The first test resolves the launch
 * intent as the system does and builds that activity with Robolectric under native graphics. It
 * draws the screen repeatedly so images can arrive, checks the bottom-bar and welcome texts, and
 * writes the final frame to a PNG. The second test clicks each bottom-bar tab, waits for text that
 * marks its page, and compares the view model's selected index.
 */
package app.home

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartTest {
    @get:Rule
    val compose = homeComposeRule()

    /** Starts the manifest's launcher activity, as the system would, and saves a picture of its screen. */
    @Test
    fun launcherActivityShowsTheHomePageAndItsBottomBar() {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The manifest's launcher entry must resolve to HomeActivity.
        assertEquals(HomeActivity::class.java.name, launch.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<AppCompatActivity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        val view = activity.window.decorView
        // The bitmap takes the decor view's size, which is known once setup has laid the view out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Images load once they are drawn with a size: draw, let them arrive, draw again.
        repeat(3) {
            view.draw(Canvas(bitmap))
            // Each of the three rounds idles the main looper twenty times in 100 ms steps, with
            // short real sleeps, so images loaded on worker threads can post back.
            repeat(20) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(30)
            }
        }
        listOf("Home", "Apply", "Icons", "Wallpapers", "Welcome to Home").forEach { compose.onNodeWithText(it).assertExists() }
        view.draw(Canvas(bitmap))
        // Writes the last frame as a lossless PNG to target/screen.png, relative to the working
        // directory.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun eachTabShowsItsPage() {
        val home = compose.launchHome()
        compose.onNodeWithText("Apply").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Nova") > 0 }
        assertEquals(1, home.viewModel().selectedIndex.value)
        compose.onNodeWithText("Icons").performClick()
        // The Icons page is recognized by the text of its search field.
        compose.waitFor { compose.onAllNodesWithTextCount("Search") > 0 }
        assertEquals(2, home.viewModel().selectedIndex.value)
        compose.onNodeWithText("Wallpapers").performClick()
        // The Wallpapers page is recognized by the search text going away.
        compose.waitFor { compose.onAllNodesWithTextCount("Search") == 0 }
        // The Wallpapers tab has index 4, so the indexes of the clicked tabs are not consecutive.
        assertEquals(4, home.viewModel().selectedIndex.value)
        compose.onNodeWithText("Home").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Welcome to Home") > 0 }
        assertEquals(0, home.viewModel().selectedIndex.value)
    }
}
