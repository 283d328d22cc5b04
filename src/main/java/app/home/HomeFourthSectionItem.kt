/*
 * Puts HomeFourthSection in a lazy list item, forwarding the Context and IconPickerViewModel; the
 * LazyItemScope parameter goes unused.
 */
package app.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class HomeFourthSectionItem(private val context: Context, private val viewModel: IconPickerViewModel) {
    @Composable
    fun renderFourthSection(item: LazyItemScope) {
        HomeFourthSection(context, viewModel)
    }
}
