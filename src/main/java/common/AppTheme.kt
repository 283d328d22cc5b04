package common

import android.content.Context
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.LocalContentColor
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.material.MaterialTheme as MaterialTheme2

/**
 * The app's one theme: the system's wallpaper colours where the platform has them (Android 12+),
 * else the Material defaults, light or dark. The Material 2 screens (the icon grid) get the
 * matching light or dark palette and content colour.
 */
@Composable
fun AppTheme(
    context: Context,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Dynamic colour schemes exist only from API 31 (S). Both SDK checks come before the plain
    // darkTheme branch, so older devices fall through to the static schemes.
    val colorScheme = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && darkTheme -> dynamicDarkColorScheme(context)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> dynamicLightColorScheme(context)
        darkTheme -> darkColorScheme()
        else -> lightColorScheme()
    }
    // Material 2 has no wallpaper colours, so its palette follows only the light or dark choice.
    val colors = if (darkTheme) darkColors() else lightColors()
    MaterialTheme(colorScheme = colorScheme) {
        MaterialTheme2(colors = colors) {
            // Material 2 components read LocalContentColor, so onBackground becomes their default
            // text and icon colour.
            CompositionLocalProvider(LocalContentColor provides colors.onBackground, content = content)
        }
    }
}
