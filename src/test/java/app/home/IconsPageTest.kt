/*
 * Drives the icon pack page through Compose semantics under Robolectric. The test opens the Icons
 * tab, switches category tabs and types in the search field, then opens an icon's dialog to
 * bookmark the icon and to remove the bookmark. Tab labels carry counts in brackets that follow
 * the current search, so the helpers poll in real time through waitFor instead of asserting at
 * once. Bookmark state is read back from the activity's IconPickerViewModel. Each dialog is
 * reached through Robolectric's latest-dialog shadow, so it must be showing before its views or
 * buttons are read.
 */
package app.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class IconsPageTest {
    @get:Rule
    val compose = homeComposeRule()

    /**
     * Runs the node's OnClick semantics action instead of injecting a touch, so no touch position
     * inside the tab is needed.
     */
    private fun chooseTab(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * The bookmarks tab has no counted label, so it is matched as the clickable node beside the
     * "All (" tab whose own text has no bracket; that condition excludes every counted tab.
     */
    private fun chooseBookmarksTab() = compose.onNode(
        hasClickAction() and hasAnySibling(hasText("All (", substring = true)) and !hasText("(", substring = true),
    ).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Waits for each label in turn, up to waitFor's ten-second limit, until at least one node in
     * the unmerged tree shows it.
     */
    private fun shown(vararg labels: String) = labels.forEach { label ->
        compose.waitFor { compose.onAllNodesWithTextCount(label) > 0 }
    }

    /**
     * Waits until no node shows each label; a label still present after ten seconds fails the test
     * through waitFor's check.
     */
    private fun notShown(vararg labels: String) = labels.forEach { label ->
        compose.waitFor { compose.onAllNodesWithTextCount(label) == 0 }
    }

    /** Opens the icon's dialog and presses its button, which bookmarks the icon or removes the bookmark. */
    private fun toggleBookmark(label: String, expectedButton: String) {
        // Tapping an icon opens an AlertDialog, and the test waits until the latest dialog the
        // shadow recorded reports showing.
        compose.onNodeWithText(label).performClick()
        compose.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // The positive button's caption tells which way the dialog toggles, and it is checked
        // before the button is pressed.
        assertEquals(expectedButton, button.text.toString())
        button.performClick()
        // Runs the posted main-looper work so the click reaches the view model before the caller
        // starts waiting on it.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }

    @Test
    fun showsThePackByTabFiltersBySearchAndBookmarksAnIcon() {
        val home = compose.launchHome()
        compose.onNodeWithText("Icons").performClick()
        // The number in each tab label is how many icons that tab holds.
        shown("All (8)", "New (2)", "Google (3)", "Basic (1)", "Chrome", "WhatsApp")

        chooseTab("Google (3)")
        shown("Gmail", "Maps", "YouTube")
        notShown("Chrome", "WhatsApp")
        chooseTab("New (2)")
        shown("Settings", "YouTube")
        notShown("Gmail")

        // Typing "gm" recounts every tab: only one icon matches, so All drops from 8 to 1 and the
        // New and Basic tabs show 0.
        compose.onNode(hasSetTextAction()).performTextInput("gm")
        shown("All (1)", "New (0)", "Google (1)", "Basic (0)")
        compose.onNode(hasSetTextAction()).performTextClearance()
        shown("All (8)", "Google (3)")

        chooseTab("Google (3)")
        shown("Gmail")
        compose.onNodeWithText("Gmail").performClick()
        compose.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The dialog title is the icon's drawable name, and the second text of its custom view
        // holds the label and the package name on two lines.
        assertEquals("com_google_android_gm", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        val texts = (dialog.findViewById<android.view.ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as android.view.ViewGroup)
        assertEquals("Gmail\ncom.google.android.gm", (texts.getChildAt(1) as TextView).text.toString())
        dialog.dismiss()

        toggleBookmark("Gmail", "Bookmark")
        // The view model is checked before switching tabs, because the bookmarks tab is built from
        // its bookmarked icons.
        compose.waitFor { home.viewModel().bookmarkedIcons.value!!.size == 1 }
        chooseBookmarksTab()
        // Bookmarked icons are listed by package name rather than label, which is why the next
        // toggle finds the icon by that text.
        shown("com.google.android.gm")
        notShown("Maps")

        // The dialog of a bookmarked icon removes the bookmark.
        toggleBookmark("com.google.android.gm", "Remove bookmark")
        compose.waitFor { home.viewModel().bookmarkedIcons.value!!.isEmpty() }
        notShown("com.google.android.gm")
    }
}
