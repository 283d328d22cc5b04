/*
 * Runs a suspending loader on the IO dispatcher from produceState and shows content only once a
 * non-null value arrives; a thrown exception is printed and turned into null, so nothing is shown.
 */
package app.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun unwrapValue(state: State<Any?>): Any? {
    return state.value
}

@Composable
fun AsyncComposable(load: suspend () -> Any?, content: @Composable (Any) -> Unit) {
    val state = produceState<Any?>(initialValue = null) {
        value = withContext(Dispatchers.IO) {
            try {
                load()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
    val unwrappedState = unwrapValue(state)
    // Null means still loading, failed or loaded as null, and in each case content is skipped.
    if (unwrappedState != null) {
        content(unwrappedState)
    }
}
