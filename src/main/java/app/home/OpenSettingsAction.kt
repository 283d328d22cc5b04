/*
 * Wraps a Context so that callers of openSettings run openRateAndReview on it.
 */
package app.home

import android.content.Context

class OpenSettingsAction(private val context: Context) {
    fun openSettings() {
        context.openRateAndReview()
    }
}
