/*
 * Base Flow that wraps every downstream collector in a ContextCollector built with the collecting
 * coroutine's context, passes it to doCollect, then releases it even when collection fails.
 */
package app.home

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class BaseCollector : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        val delegated = ContextCollector(collector, coroutineContext)
        try {
            doCollect(delegated)
        } finally {
            delegated.release()
        }
    }

    abstract suspend fun doCollect(delegated: FlowCollector<Any>)
}
