package app.home

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Work that each start of the pack's loading does: the update notifications' channel. */
object StartupTasks {
    /**
     * Dispatchers.Default keeps channel creation off the caller's thread, and launch returns at
     * once.
     */
    fun launch(activity: Activity, scope: CoroutineScope) {
        scope.launch(Dispatchers.Default) { HomeActivity.createChannel(activity) }
    }
}
