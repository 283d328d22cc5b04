package app.home

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each emission of one collection on to its collector. An emission from another coroutine
 * than the collecting one, or after release, is an error.
 */
class ContextCollector(
    private val collector: FlowCollector<Any>,
    private val context: CoroutineContext,
) : FlowCollector<Any> {
    /**
     * Once set, every later emit fails. It is never reset.
     */
    private var released = false

    override suspend fun emit(value: Any) {
        check(!released) { "Flow emission after the collection ended" }
        // Compares Job identity. Emitting from another coroutine, for example inside withContext,
        // brings a different Job and fails here.
        check(currentCoroutineContext()[Job] === context[Job]) { "Flow emission from another coroutine than the collector's" }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
