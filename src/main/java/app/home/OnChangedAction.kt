/*
 * Apply-observer callback that forwards each applied change set to a channel with non-suspending
 * trySend, ignoring the snapshot.
 */
package app.home

import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.channels.Channel

class OnChangedAction(private val channel: Channel<Set<Any>>) : (Set<Any>, Snapshot) -> Unit {
    override fun invoke(set: Set<Any>, snapshot: Snapshot) {
        onChanged(set, snapshot)
    }

    fun onChanged(set: Set<Any>, snapshot: Snapshot) {
        channel.trySend(set)
    }
}
