/*
 * Puts HomeFirstSection in a lazy list item, passing the Context along; the LazyItemScope
 * parameter goes unused.
 */
package app.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class HomeFirstSectionItem(private val context: Context) {
    @Composable
    fun renderFirstSection(item: LazyItemScope) {
        HomeFirstSection(context)
    }
}
