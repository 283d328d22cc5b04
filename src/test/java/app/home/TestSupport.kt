package app.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/**
 * Read on each use, so it always gives the current test's application.
 */
val context: Context
    get() = ApplicationProvider.getApplicationContext()

/** Installs a package in Robolectric's package manager, with an activity in these categories of MAIN. */
fun installApp(packageName: String, activity: String, label: String, vararg categories: String) {
    val packageManager = shadowOf(context.packageManager)
    packageManager.installPackage(PackageInfo().apply {
        this.packageName = packageName
        applicationInfo = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
        }
    })
    // Packages get an icon, so code that draws app icons finds one.
    packageManager.setApplicationIcon(packageName, android.graphics.drawable.ColorDrawable(android.graphics.Color.BLUE))
    val component = ComponentName(packageName, activity)
    packageManager.addActivityIfNotPresent(component)
    // Without categories, the activity gets no MAIN filter and does not show up in MAIN queries.
    if (categories.isNotEmpty()) {
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { categories.forEach(::addCategory) })
    }
}

fun installLauncherApp(packageName: String, activity: String, label: String) =
    installApp(packageName, activity, label, Intent.CATEGORY_LAUNCHER)

/** Starts the app as the launcher does, and waits until the pack has loaded. */
fun ComposeTestRule.launchHome(): HomeActivity {
    // Assigned in onActivity, before the wait below reads it.
    lateinit var home: HomeActivity
    ActivityScenario.launch<HomeActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        .onActivity { home = it }
    // A null list throws at the "!!" at once rather than timing out.
    waitFor { home.viewModel().iconRequests.value!!.isNotEmpty() }
    return home
}

/**
 * Goes through the activity's own store, so it returns the view model the screen uses.
 */
fun HomeActivity.viewModel() = ViewModelProvider(this)[IconPickerViewModel::class.java]

fun HomeActivity.nextStartedActivity(): Intent? = shadowOf(this).nextStartedActivity

/**
 * The unmerged tree also counts texts that are merged into a parent node, such as a button's
 * label.
 */
fun ComposeTestRule.onAllNodesWithTextCount(text: String) =
    onAllNodes(androidx.compose.ui.test.hasText(text), useUnmergedTree = true).fetchSemanticsNodes().size

/** Runs a suspending call off the main thread while the main looper (the test's thread) keeps running. */
fun <T> awaitWithMainLooper(block: suspend () -> T): T {
    // The block runs on Default while this thread keeps pumping the main looper, so main-thread
    // work it waits on can run.
    val deferred = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default).async { block() }
    val end = System.currentTimeMillis() + 10_000
    while (!deferred.isCompleted && System.currentTimeMillis() < end) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
    // Gives up after 10 s of real time.
    check(deferred.isCompleted) { "timed out" }
    // The deferred has already completed, so this only takes its result, or rethrows its
    // exception.
    return kotlinx.coroutines.runBlocking { deferred.await() }
}

/**
 * A compose rule whose effects resume on the main thread after a switch of dispatcher, as on a
 * device (the default test dispatcher resumes them on the worker thread).
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class, androidx.compose.ui.test.ExperimentalTestApi::class)
fun homeComposeRule() = androidx.compose.ui.test.junit4.createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())

/** Waits, in real time, until the condition holds: the pack loads and the images arrive on worker threads. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) {
    // The condition is checked first, so one that already holds returns at once; after 10 s, check
    // throws.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        // One frame of the compose clock per round, then idle, so recompositions and effects can
        // progress.
        mainClock.advanceTimeByFrame()
        waitForIdle()
    }
}
