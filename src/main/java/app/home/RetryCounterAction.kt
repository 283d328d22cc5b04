/*
 * Increments the shared retry counter and, when the context is an Activity, shows the prompt again
 * in retry mode.
 */
package app.home

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState

class RetryCounterAction(
    private val counter: MutableState<Int>,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        counter.value = counter.value + 1
        (context as? Activity)?.let {
            HomeActivity.showPrompt(it, retry = true)
        }
    }
}
