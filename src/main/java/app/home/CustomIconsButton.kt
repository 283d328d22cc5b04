package app.home

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class CustomIconsButton(private val context: Context) {
    @Composable
    fun renderButton() {
        // The cast is safe-called, so a Context that is not HomeActivity makes the click do
        // nothing instead of throwing.
        IconButton(
            onClick = { (context as? HomeActivity)?.navigateTo(2) },
            modifier = Modifier.cardButton()
        ) {
            Icon(Icons.Default.ArrowForward, contentDescription = null)
        }
    }
}
