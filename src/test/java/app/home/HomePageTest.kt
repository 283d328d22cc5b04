/*
 * Drives the Home page under Robolectric: its cards, the tab each one opens, the intents its
 * buttons start, and the questions and settings screens reached from it. goHome returns to the
 * first tab between checks, so each step starts from the same page.
 */
package app.home

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp-xxhdpi")
class HomePageTest {
    @get:Rule
    val compose = homeComposeRule()

    /**
     * Matches nodes with the button role, used with hasAnySibling to find the button inside a card
     * by that card's text.
     */
    private val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    /**
     * Waits until at least one node shows the text.
     */
    private fun shown(text: String) = compose.waitFor { compose.onAllNodesWithTextCount(text) > 0 }

    private fun goHome(home: HomeActivity) {
        // The tab role separates the bottom bar's Home item from other text reading Home.
        compose.onNode(hasText("Home") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        compose.waitFor { home.viewModel().selectedIndex.value == 0 && compose.onAllNodesWithTextCount("Welcome to Home") > 0 }
    }

    @Test
    fun showsItsSectionsAndEachControlGoesWhereItSays() {
        val home = compose.launchHome()
        listOf("Welcome to Home", "Apply the icon pack", "icons in the pack", "8", "Request missing icons", "On Surface Dark", "On Surface Light")
            .forEach(::shown)

        compose.onNodeWithText("Apply the icon pack").performClick()
        // The three card buttons lead to tabs 1, 2 and 3 in turn.
        compose.waitFor { home.viewModel().selectedIndex.value == 1 }
        goHome(home)
        compose.onNode(button and hasAnySibling(hasText("icons in the pack"))).performClick()
        compose.waitFor { home.viewModel().selectedIndex.value == 2 }
        goHome(home)
        compose.onNodeWithText("Request missing icons").performClick()
        compose.waitFor { home.viewModel().selectedIndex.value == 3 }
        goHome(home)

        // No notification permission yet: the card asks for it, and its button opens the app's notification settings.
        compose.onNodeWithText("Allow").performClick()
        val notifications = home.nextStartedActivity()!!
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.action)
        assertEquals(context.packageName, notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        compose.onNodeWithText("Rate and review").performClick()
        // The rate button opens the store entry for this app's own package through the market
        // scheme.
        assertEquals("market://details?id=app.home", home.nextStartedActivity()!!.dataString)
        // The other pack is not installed, so its button falls back to the store page rather than
        // a launch intent.
        compose.onNode(button and hasAnySibling(hasText("On Surface Dark"))).performClick()
        val pack = home.nextStartedActivity()!!
        assertEquals(Intent.ACTION_VIEW, pack.action)
        assertEquals("market://details?id=iconpack.onsurface.monet.dark", pack.dataString)

        compose.onNodeWithText("Questions and answers").performClick()
        shown("How do I apply the icon pack?")
        // Back from the questions screen returns to Home.
        home.onBackPressedDispatcher.onBackPressed()
        shown("Welcome to Home")

        compose.onNodeWithText("Settings").performClick()
        shown("Request new apps automatically")
        // Tapping the only switch turns on the auto request preference, which is then read back
        // directly.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch)).performClick()
        assertTrue(AppPreferences.get(context).isAutoRequestEnabled())
        home.onBackPressedDispatcher.onBackPressed()
        shown("Welcome to Home")
    }
}
