/*
 * Opens the FAQ destination when the context is a HomeActivity; otherwise does nothing.
 */
package app.home

import android.content.Context

internal class FaqOpenAction(
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        (context as? HomeActivity)?.navigate(Destination.FAQS.route)
    }
}
