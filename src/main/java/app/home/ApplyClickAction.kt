package app.home

import android.content.Context

class ApplyClickAction(private val context: Context) {
    /**
     * The cast is safe-called, so a Context that is not MainActivity makes this a no-op.
     */
    fun applyChoice() {
        (context as? MainActivity)?.navigateTo(Destination.APPLY.position)
    }
}
