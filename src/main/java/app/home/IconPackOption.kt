package app.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Another icon pack that the Home page offers: its package, its name and its icon's drawable name. */
class IconPackOption(val packageName: String, val name: String, val icon: String) {
    /** Opens the pack when it is installed, else its store page. */
    fun open(context: Context) {
        // Null when the package is not installed or has no launchable activity. In that case the
        // store page opens instead.
        val launch = context.packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) context.startActivity(launch) else context.openStorePage(packageName)
    }
}

/** Opens a package's page in the store app, or on the store's website when there is no store app. */
fun Context.openStorePage(packageName: String) {
    // NEW_TASK lets this start from any Context, not only from an Activity.
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // Reached when no app handles the market scheme. The store's web page then opens in a
        // browser.
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/** This app's store page, to rate and review it. */
fun Context.openRateAndReview() = openStorePage(packageName)
