/*
 * Tests the page for requesting icons of installed apps that the pack lacks: choosing apps,
 * sending them by mail within a limit of ten, and the automatic request at start. Each test
 * installs the same three launcher apps that have no pack entry and launches the home activity. It
 * then reads the started intents through Robolectric's activity shadow and the saved count through
 * AppPreferences. The saved count is state shared between sends: sending raises it, the page then
 * shows fewer requests left, and a reload marks sent apps disabled.
 */
package app.home

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1200dp-xxhdpi")
class RequestsPageTest {
    @get:Rule
    val compose = homeComposeRule()

    private fun installThreeAppsThatThePackLacks() {
        installLauncherApp("com.example.notes", "com.example.notes.Main", "Notes")
        installLauncherApp("com.example.camera", "com.example.camera.Main", "Camera")
        installLauncherApp("com.example.radio", "com.example.radio.Main", "Radio")
    }

    private fun openRequestsPage() {
        compose.onNodeWithText("Request missing icons").performClick()
        // The page's heading showing marks it as loaded.
        compose.waitFor { compose.onAllNodesWithTextCount("Apps without an icon") > 0 }
    }

    private fun shown(text: String) = compose.waitFor { compose.onAllNodesWithTextCount(text) > 0 }

    /**
     * The send button is matched by its button role, so it must be the only node with that role on
     * the page.
     */
    private fun sendButton() = compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))

    @Test
    fun sendsARequestForTheSelectedAppsWithinTheRemainingSlots() {
        installThreeAppsThatThePackLacks()
        val home = compose.launchHome()
        openRequestsPage()
        shown("10 requests left")
        listOf("Notes", "Camera", "Radio").forEach(::shown)

        // With nothing selected, pressing send starts no activity.
        sendButton().performClick()
        assertNull(home.nextStartedActivity())

        compose.onNodeWithText("Notes").performClick()
        compose.onNodeWithText("Camera").performClick()
        // The send button's caption shows the selected count over the remaining slots: two of ten.
        shown("(2/10)")
        compose.onNodeWithText("(2/10)").performClick()

        // Sending starts a chooser whose wrapped intent is the mail.
        val chooser = home.nextStartedActivity()!!
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("requests@home.invalid", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // Each selected app appears as an item naming its component, with a drawable name taken
        // from the activity name lower-cased and with dots turned into underscores:
        // com.example.notes.Main gives com_example_notes_main.
        assertTrue(body, body.contains("<item component=\"ComponentInfo{com.example.notes/com.example.notes.Main}\" drawable=\"com_example_notes_main\" />"))
        assertTrue(body, body.contains("ComponentInfo{com.example.camera/com.example.camera.Main}"))
        assertFalse(body, body.contains("com.example.radio"))
        // After sending, the two apps count against the limit, so ten becomes eight, and the
        // selection is cleared.
        shown("8 requests left")
        compose.waitFor { compose.onAllNodesWithTextCount("(2/10)") == 0 }
        assertTrue(home.viewModel().suggestedIcons.value!!.isEmpty())
    }

    @Test
    fun theLastSlotTakesOneAppAndTheNextLoadShowsTheRequestedOnes() {
        installThreeAppsThatThePackLacks()
        // Nine apps counted as already sent leave one of the ten slots.
        AppPreferences.get(context).addSavedAppCount(9)
        val home = compose.launchHome()
        openRequestsPage()
        shown("1 requests left")
        compose.onNodeWithText("Notes").performClick()
        compose.onNodeWithText("Camera").performClick()
        shown("(1/1)")
        // With the single slot taken, the second tap adds nothing, so only the first app stays
        // selected.
        assertEquals(listOf("com.example.notes"), home.viewModel().suggestedIcons.value!!.map { it.packageName })
        compose.onNodeWithText("(1/1)").performClick()
        assertTrue(home.nextStartedActivity() != null)

        // A refresh reloads the requests, so the app just sent comes back disabled with the time
        // it was requested.
        home.viewModel().loadIconPacks(home, refresh = true)
        compose.waitFor { home.viewModel().iconRequests.value!!.any { it.isDisabled } }
        val notes = home.viewModel().iconRequests.value!!.single { it.isDisabled }
        assertEquals("com.example.notes", notes.app.packageName)
        assertTrue(notes.disabledReason!!.startsWith("Requested on "))
        // Requested apps are listed after the others.
        assertEquals(notes, home.viewModel().iconRequests.value!!.last())
    }

    @Test
    fun theAutoRequestSendsTheUnrequestedAppsOnlyWhenItIsOn() {
        installThreeAppsThatThePackLacks()
        // With the preference on before launch, start-up sends the unrequested apps without any
        // tap.
        AppPreferences.get(context).setAutoRequestEnabled(true)
        val home = compose.launchHome()
        val mail = home.nextStartedActivity()!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        listOf("com.example.notes", "com.example.camera", "com.example.radio").forEach {
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ComponentInfo{$it/"))
        }
        // The saved count is four, one more than the three installed apps, because the request
        // list also holds this app's own package, as the load test's request list shows.
        assertEquals(4, AppPreferences.get(context).getSavedAppCount())
    }

    @Test
    fun theAutoRequestIsOffByDefault() {
        installThreeAppsThatThePackLacks()
        val home = compose.launchHome()
        // By default start-up starts no activity and leaves the saved count at zero.
        assertNull(home.nextStartedActivity())
        assertEquals(0, AppPreferences.get(context).getSavedAppCount())
    }
}
