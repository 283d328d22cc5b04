/*
 * Puts CustomIconsCard in a lazy list item, forwarding the Context and the shared count State; the
 * LazyItemScope parameter goes unused.
 */
package app.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class HomeThirdSectionItem(private val context: Context, private val count: State<Int?>) {
    @Composable
    fun renderThirdSection(item: LazyItemScope) {
        CustomIconsCard(context, count)
    }
}
