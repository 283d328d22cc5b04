package app.home

import android.content.Context

class ApplyClickAction(private val context: Context) {
    /**
     * The cast is safe-called, so a Context that is not HomeActivity makes this a no-op.
     */
    fun applyChoice() {
        (context as? HomeActivity)?.navigateTo(Destination.APPLY.position)
    }
}
