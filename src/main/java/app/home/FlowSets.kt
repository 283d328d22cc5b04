/*
 * Turns a block that reads Compose snapshot state into a Flow that recomputes when that state
 * changes. Each collection runs the block in a read-only snapshot whose read observer records
 * touched objects, while a global apply observer feeds applied change sets into a channel. The
 * loop recomputes only when a change set overlaps the recorded reads, and emits only results that
 * differ.
 */
package app.home

import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object FlowSets {
    fun overlaps(set: Set<Any>, set2: Set<Any?>): Boolean {
        return intersects(set, set2)
    }

    // Walks the smaller set and looks each element up in the other one
    fun intersects(set: Set<Any>, set2: Set<Any?>): Boolean {
        val size = set.size
        val size2 = set2.size
        var result = false
        // The smaller set is walked: sizes 2 and 5 walk the first set's 2 elements, and equal
        // sizes fall through to walking set2.
        if (size < size2) {
            if (set.isNotEmpty()) {
                val iterator = set.iterator()
                while (iterator.hasNext()) {
                    if (set2.contains(iterator.next())) {
                        result = true
                        break
                    }
                }
            }
        } else if (set2.isNotEmpty()) {
            val iterator2 = set2.iterator()
            while (iterator2.hasNext()) {
                if (set.contains(iterator2.next())) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    /**
     * Every state object the block reads is added to changes, and the snapshot is disposed even if
     * the block throws.
     */
    private fun <T> runSnapshot(changes: MutableSet<Any>, block: () -> T): T {
        val snapshot = Snapshot.takeSnapshot(AddToSetAction(changes))
        try {
            return snapshot.enter(block)
        } finally {
            snapshot.dispose()
        }
    }

    fun <T> changeFlow(block: () -> T): Flow<T> {
        return flow {
            // Reactive Flow based on Snapshot observers
            val changes = mutableSetOf<Any>()
            var shouldUpdate: Boolean
            // Unlimited capacity lets the observer's non-suspending trySend queue every change set
            // instead of dropping it when the collector lags.
            val channel = Channel<Set<Any>>(Channel.UNLIMITED)
            val listener = Snapshot.registerApplyObserver(OnChangedAction(channel))
            try {
                // Compute, emit result
                var current = runSnapshot(changes, block)
                emit(current)

                // Loop forever, nothing can complete this manually
                while (true) {
                    // Any changes coming in?
                    shouldUpdate = false
                    var next: Set<Any>? = channel.receive()
                    while (next != null) {
                        // Something observed
                        shouldUpdate = shouldUpdate || overlaps(changes, next)
                        // Draining whatever is already queued means a burst of applies causes at
                        // most one recompute.
                        next = channel.tryReceive().getOrNull()
                    }
                    // If our observed values changed, update and emit
                    if (shouldUpdate) {
                        // Clearing first keeps only the reads of the latest run, so state the
                        // block stopped reading no longer triggers updates.
                        changes.clear()
                        val newValue = runSnapshot(changes, block)
                        // Only emit if the computed value also changed
                        if (newValue != current) {
                            current = newValue
                            emit(newValue)
                        }
                    }
                }
            } finally {
                // Runs when the collector is cancelled, removing the global apply observer.
                listener.dispose()
            }
        }
    }
}
