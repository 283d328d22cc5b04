/*
 * Checks the Apply page under Robolectric: the order its launcher rows take, the intent each
 * supported launcher gets, and how a launcher that becomes the default moves out of the shared row
 * to the top.
 */
package app.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp-xxhdpi")
class ApplyPageTest {
    @get:Rule
    val compose = homeComposeRule()

    /**
     * Rows are compared by their top edge: equal tops mean the same row, a smaller top an earlier
     * one.
     */
    private fun top(text: String) = compose.onNodeWithText(text).getBoundsInRoot().top

    @Test
    fun listsTheLaunchersAndAppliesThePackToASupportedOne() {
        // Giving this app the HOME and DEFAULT categories makes it the launcher that
        // getDefaultLauncher resolves; the next app is only installed.
        installApp("com.teslacoilsw.launcher", "com.teslacoilsw.launcher.Launcher", "Nova", Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT)
        installApp("app.lawnchair", "app.lawnchair.LawnchairLauncher", "Lawnchair")
        val home = compose.launchHome()
        // Waits until the view model has settled on a selected launcher before the page is opened.
        compose.waitFor { home.viewModel().selectedLauncher.value != null }
        compose.onNodeWithText("Apply").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Pixel") > 0 }

        // The default launcher first, then the other installed one, the supported ones, the rest.
        assertTrue(top("Nova") < top("Lawnchair"))
        assertTrue(top("Lawnchair") < top("ADW"))
        assertEquals(top("ADW"), top("Action"))
        assertTrue(top("Smart") < top("Pixel"))
        assertEquals(top("Microsoft"), top("Pixel"))

        // The intent names the second package in that entry's list, because only that one is
        // installed.
        compose.onNodeWithText("Lawnchair").performClick()
        val intent = home.nextStartedActivity()!!
        assertEquals("ch.deletescape.lawnchair.APPLY_ICONS", intent.action)
        assertEquals("app.lawnchair", intent.`package`)
        assertEquals(context.packageName, intent.getStringExtra("packageName"))

        compose.onNodeWithText("Nova").performClick()
        assertEquals(context.packageName, home.nextStartedActivity()!!.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"))

        // This entry matches no branch of applyIconPack, so no activity is started.
        compose.onNodeWithText("Pixel").performClick()
        assertNull(home.nextStartedActivity())
    }

    @Test
    fun aNewDefaultLauncherMovesToTheTopAndLeavesTheRows() {
        // Installed without home categories, neither app is the default, so both share the
        // installed row.
        installApp("com.teslacoilsw.launcher", "com.teslacoilsw.launcher.Launcher", "Nova")
        installApp("app.lawnchair", "app.lawnchair.LawnchairLauncher", "Lawnchair")
        val home = compose.launchHome()
        compose.onNodeWithText("Apply").performClick()
        compose.waitFor { compose.onAllNodesWithTextCount("Pixel") > 0 }
        assertEquals(top("Lawnchair"), top("Nova"))

        shadowOf(context.packageManager).addIntentFilterForActivity(
            ComponentName("com.teslacoilsw.launcher", "com.teslacoilsw.launcher.Launcher"),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_HOME); addCategory(Intent.CATEGORY_DEFAULT) }
        )
        // After the new home filter is added, a refreshing reload lets the page pick up the new
        // default.
        home.viewModel().loadIconPacks(home, refresh = true)
        compose.waitFor { home.viewModel().selectedLauncher.value != null }
        // Each name shown once means the new default is not also kept in the installed row.
        compose.waitFor { compose.onAllNodesWithTextCount("Lawnchair") == 1 && compose.onAllNodesWithTextCount("Nova") == 1 }
        assertTrue(top("Nova") < top("Lawnchair"))
    }
}
