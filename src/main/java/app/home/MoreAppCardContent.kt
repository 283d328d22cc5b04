/*
 * Draws one icon pack entry as a column: the pack's icon loaded asynchronously, its name, and a
 * tinted button that opens it. The IconPackOption supplies the icon, the name and the open action.
 * The Context is held only so it can be passed to open when the button is clicked.
 */
package app.home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter

class MoreAppCardContent(private val app: IconPackOption, private val context: Context) {
    @Composable
    fun renderMoreAppCard() {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Coil's painter loads the image asynchronously, and the image is fixed at 50 by 50 dp
            // and aligned to the start edge.
            Image(
                painter = rememberAsyncImagePainter(IconRequest(app.icon)),
                contentDescription = null,
                modifier = Modifier
                    .width(50.dp)
                    .height(50.dp)
                    .align(Alignment.Start)
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(app.name)
            // The tint is read outside remember because MaterialTheme.colorScheme can only be read
            // in composition. remember has no key, so the first ColorFilter is kept even if the
            // primary colour changes later.
            val tint = MaterialTheme.colorScheme.primary
            // A click calls app.open with this card's Context; the button sits at the end edge.
            IconButton(
                onClick = { app.open(context) },
                modifier = Modifier.align(Alignment.End)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_open_app),
                    contentDescription = null,
                    colorFilter = remember { ColorFilter.tint(tint) }
                )
            }
        }
    }
}
