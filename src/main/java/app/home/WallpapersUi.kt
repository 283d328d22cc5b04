/*
 * Shows the view model's wallpaper list as an adaptive grid of square, cropped thumbnails, and
 * renders nothing while that list is null or empty. Each cell keeps its own menu-open flag and
 * interaction source. A tap opens WallpaperPreviewActivity with the item's url, and a long press
 * opens a dropdown with haptic feedback. Presses are pushed into the interaction source so the
 * ripple draws. The dropdown either applies the item through WallpaperSetter to home and lock
 * screen or hands it to WallpaperAction.
 */
package app.home

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import common.WallpaperAction
import common.WallpaperSetter
import net.zenlarel.activities.WallpaperPreviewActivity

/**
 * Declared as an extension on AppCompatActivity so the receiver can serve as the Context for the
 * preview intent, startActivity and both wallpaper helpers.
 */
@Composable
fun AppCompatActivity.WallpapersUI(
    appFilterViewModel: IconPickerViewModel,
) {
    // observeAsState yields null until the LiveData holds a value, and every new list recomposes
    // the grid.
    val wallpapers by appFilterViewModel.wallpapers.observeAsState()

    // A delegated property cannot be smart-cast, so this early return is what guarantees the
    // non-null assertion used for the grid items below.
    if (wallpapers.isNullOrEmpty()) return

    // Read here because the pointerInput lambda is not composable and cannot read a
    // CompositionLocal itself.
    val haptic = LocalHapticFeedback.current

    // Adaptive cells fit as many columns of at least 150dp as the width allows. For example, 360dp
    // minus 16dp of padding leaves 344dp, which gives two columns of 172dp.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 150.dp),
        contentPadding = PaddingValues(8.dp)
    ) {
        itemsIndexed(wallpapers!!) { _, item ->
            Box(modifier = Modifier.fillMaxSize()) {
                // Remembered inside the item, so each cell has its own menu state and opening one
                // menu leaves the others closed.
                var menuExpanded by remember { mutableStateOf(false) }

                // The same source feeds both the ripple indication and the onPress handler, which
                // is what links the press to the visual feedback.
                val interactionSource = remember { MutableInteractionSource() }

                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                        .clip(RoundedShape)
                        .indication(interactionSource, ripple(bounded = true))
                        .pointerInput(item) {
                            // Keyed on item, so the detector restarts and onTap captures the
                            // current url when a cell is reused. Because an onDoubleTap handler is
                            // supplied, single taps fire only after the double-tap window has
                            // passed, and a double tap does nothing.
                            detectTapGestures(
                                onDoubleTap = { },
                                onLongPress = {
                                    menuExpanded = true
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                },
                                // Forward presses to the interaction source so the ripple is shown
                                onPress = { offset ->
                                    val press = PressInteraction.Press(offset)
                                    interactionSource.emit(press)
                                    tryAwaitRelease()
                                    interactionSource.emit(PressInteraction.Release(press))
                                },
                                onTap = {
                                    val intent = Intent(this@WallpapersUI, WallpaperPreviewActivity::class.java)
                                    intent.putExtra("url", item.url)
                                    this@WallpapersUI.startActivity(intent)
                                }
                            )
                        },
                    shape = RoundedShape,
                    color = MaterialTheme.colorScheme.surface
                ) {
                    // Coil loads thumbUrl asynchronously. aspectRatio(1f) keeps every cell square
                    // whatever the image size, and Crop fills that square.
                    Image(
                        painter = rememberAsyncImagePainter(item.thumbUrl),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .aspectRatio(1f),
                        contentScale = ContentScale.Crop
                    )
                }

                // The nested scheme copies only background and surface from the enclosing theme,
                // picking light or dark defaults for everything else, and swaps in AppShapes.
                MaterialTheme(
                    colorScheme = if (isSystemInDarkTheme()) {
                        // Dark system theme: start from the dark defaults but keep the enclosing
                        // theme's background and surface.
                        darkColorScheme(
                            background = MaterialTheme.colorScheme.background,
                            surface = MaterialTheme.colorScheme.surface
                        )
                    } else {
                        // Light system theme: start from the light defaults but keep the enclosing
                        // theme's background and surface.
                        lightColorScheme(
                            background = MaterialTheme.colorScheme.background,
                            surface = MaterialTheme.colorScheme.surface
                        )
                    },
                    shapes = AppShapes
                ) {
                    // Visibility is driven entirely by menuExpanded, so a dismiss request must
                    // reset the flag or the menu would stay open.
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false },
                        modifier = Modifier.background(MaterialTheme.colorScheme.surface)
                    ) {
                        // Applies the item to both home and lock screen, then closes the menu.
                        DropdownMenuItem(
                            onClick = {
                                WallpaperSetter(this@WallpapersUI, item)
                                    .target(WallpaperSetter.Target.HOMESCREEN_LOCKSCREEN)
                                    .execute()
                                menuExpanded = false
                            }
                        ) {
                            Text(text = "Home and lock screen")
                        }
                        // Passes the item to WallpaperAction instead of setting it directly, then
                        // closes the menu the same way.
                        DropdownMenuItem(
                            onClick = {
                                WallpaperAction.of(this@WallpapersUI).wallpaper(item).start()
                                menuExpanded = false
                            }
                        ) {
                            Text(text = "Wallpaper")
                        }
                    }
                }
            }
        }
    }
}
