/*
 * Checks what the view model loads from the bundled pack against the apps installed in
 * Robolectric's package manager, and checks that each image model the screens hand to Coil
 * resolves. The first test installs three launcher apps and one home-screen app, launches the home
 * activity, waits until wallpapers and a selected launcher are set, then reads the view model's
 * LiveData values. The second test runs real Coil requests off the main thread through
 * awaitWithMainLooper. That helper keeps the main looper turning, so work a request posts there
 * can finish.
 */
package app.home

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PackLoadingTest {
    @get:Rule
    val compose = homeComposeRule()

    @Test
    fun loadsThePackAgainstTheInstalledApps() {
        // The first and third packages have pack entries and the second has none, so the second
        // shows up only as an icon request.
        installLauncherApp("com.whatsapp", "com.whatsapp.Main", "WhatsApp Messenger")
        installLauncherApp("com.example.notes", "com.example.notes.Main", "Notes")
        installLauncherApp("com.spotify.music", "com.spotify.music.Other", "Spotify")
        // This package is registered under the HOME and DEFAULT categories only, which makes it
        // the single entry of launchers and the selected one.
        installApp("com.teslacoilsw.launcher", "com.teslacoilsw.launcher.Launcher", "Nova", Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT)
        val viewModel = compose.launchHome().viewModel()
        // Both values must be set before the other LiveData values are read, since loading runs on
        // worker threads.
        compose.waitFor { viewModel.wallpapers.value!!.isNotEmpty() && viewModel.selectedLauncher.value != null }

        val icons = viewModel.allIcons.value!!
        // One entry per package of appfilter, sorted by label: an installed app's own label, else app_names'.
        assertEquals(
            listOf("Chrome", "Gmail", "Maps", "Settings", "Spotify", "Telegram", "WhatsApp Messenger", "YouTube"),
            icons.map { it.label },
        )
        // Only the two packages both installed and present in the pack are marked installed.
        assertEquals(listOf("com.spotify.music", "com.whatsapp"), icons.filter { it.isInstalled }.map { it.packageName })
        assertEquals(8, viewModel.iconCount.value)
        // This app, the three apps and the launcher's own launcher activity are not counted: it has none.
        assertEquals(4, viewModel.installedCount.value)
        assertEquals(4, viewModel.packs.value!!.size)
        assertEquals(listOf("Nova"), viewModel.launchers.value!!.map { it.name })
        assertEquals("Nova", viewModel.selectedLauncher.value!!.name)
        assertEquals(3, viewModel.wallpapers.value!!.size)
        // Spotify's activity is not the one that appfilter names, so it is requested too.
        assertEquals(
            listOf("app.home", "com.example.notes", "com.spotify.music"),
            viewModel.iconRequests.value!!.map { it.app.packageName },
        )
    }

    @Test
    fun theScreensImageModelsLoadThroughCoil() {
        installLauncherApp("com.example.notes", "com.example.notes.Main", "Notes")
        // Each kind of model the screens pass to Coil must reach a SuccessResult; on failure the
        // assertion message carries the error's stack trace.
        listOf(
            IconRequest("com_whatsapp"),
            LauncherIconModel(R.drawable.ic_launcher_nova, plainWhite = true),
            PackageIcon("com.example.notes"),
            ImageSource(R.drawable.home_image),
        ).forEach {
            // The request runs on a worker dispatcher while the test thread pumps the main looper,
            // so a request whose work is posted there is not blocked.
            val result = awaitWithMainLooper { context.imageLoader.execute(ImageRequest.Builder(context).data(it).build()) }
            assertTrue("$it: ${(result as? coil.request.ErrorResult)?.throwable?.stackTraceToString()}", result is SuccessResult)
        }
    }
}
