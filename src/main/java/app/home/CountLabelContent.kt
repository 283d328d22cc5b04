/*
 * Renders an icon count as large black-weight text above a localized label, reading the shared
 * State so the text recomposes when the count changes. While the count is zero, a fading rounded
 * placeholder covers the number.
 */
package app.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.fade
import com.google.accompanist.placeholder.placeholder

/**
 * count is read with !! on every render, so it must hold a non-null Int before this Composable
 * runs; a null throws NullPointerException.
 */
class CountLabelContent(private val count: State<Int?>) {
    @Composable
    fun renderCounter() {
        // At zero, the fixed text "00000" gives the placeholder a five-digit width to cover; any
        // other count goes through formatCount.
        val text = if (count.value!! == 0) "00000" else count.value.formatCount()
        Column {
            Text(
                text = text,
                // Shows a fading placeholder while the count is still zero
                modifier = Modifier
                    .placeholder(
                        visible = count.value!! == 0,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        shape = RoundedCornerShape(10.dp),
                        highlight = PlaceholderHighlight.fade(
                            highlightColor = MaterialTheme.colorScheme.surfaceContainer.copy(alpha = 0.4f)
                        )
                    ),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 35.sp,
                fontWeight = FontWeight.Black,
                fontFamily = FontFamily.Default,
            )
            // A 4 dp gap separates the number from the label below it.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.icons_count_label),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
