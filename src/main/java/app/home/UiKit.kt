/*
 * Holds the app's shared shapes, a role-named icon and the title text used on cards and screens.
 */
package app.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The app's shapes: rounded cards and menus. */
val AppShapes = Shapes(
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(24.dp),
)

/** The shape of the app's cards. */
val Shapes.card: CornerBasedShape
    get() = large

/** The wallpaper tiles' shape. */
val RoundedShape = RoundedCornerShape(16.dp)

/**
 * Groups icons by the role a screen uses them for.
 */
object AppIcons {
    // The requests entry is the outlined mail icon, in line with requests going out by mail.
    val requests: ImageVector = Icons.Outlined.Email
}

/** A card's or a screen's title line. */
@Composable
fun CardTitle(text: String) {
    // Titles take the full width, wrap to at most two lines and then end with an ellipsis; the
    // colour follows the Material 3 scheme's onSurface, so it changes with the theme.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}
