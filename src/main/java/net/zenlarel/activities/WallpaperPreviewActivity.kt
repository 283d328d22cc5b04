/*
 * Shows a full-screen, zoomable preview of an image whose address arrives in the launching
 * intent's "url" extra, and lets the user act on it. onCreate checks the extra, builds a wallpaper
 * object from it, then sets a Compose screen that embeds a SubsamplingScaleImageView. A coroutine
 * downloads the image through Coil's image loader and fills that view. The same bitmap feeds a
 * Palette pass whose dominant color is held in Compose state, so the bottom buttons recolor once
 * loading finishes. The two buttons pass the built wallpaper to WallpaperAction and
 * WallpaperSetter.
 */
package net.zenlarel.activities

import android.os.Bundle
import android.os.PersistableBundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import coil.imageLoader
import coil.request.ImageRequest
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import common.AppTheme
import common.R
import common.WallpaperAction
import common.WallpaperBuilder
import common.WallpaperSetter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("deprecation")
class WallpaperPreviewActivity : AppCompatActivity() {

    /**
     * This persistable-bundle overload only forwards to the superclass; the screen itself is built
     * in the single-argument onCreate below.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call means a missing extras bundle and a missing "url" key both give null.
        val url = intent.extras?.getString("url")

        // A null, empty or whitespace-only url ends the activity at once, with nothing shown.
        if (url == null || url.isBlank()) {
            finish()
        } else {
            // Content now draws behind the system bars, which is why the Surface and the bottom
            // Box apply status and navigation bar padding themselves.
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // Both arguments are the same url string, and the click handlers of both buttons
            // capture the resulting object.
            val wallpaper = WallpaperBuilder(
                url, url
            ).build()

            setContent {
                AppTheme(applicationContext) {
                    val themeColor = MaterialTheme.colorScheme.secondaryContainer
                    // The color starts as the theme's secondaryContainer so the buttons are
                    // colored before the download ends. remember keeps it across recompositions
                    // until the background job replaces it.
                    var wallpaperAverageColor by remember { mutableStateOf(themeColor) }
                    // This is recomputed on each recomposition, so icon and label contrast follow
                    // the new color. For the initial scheme color it yields the paired content
                    // color.
                    val wallpaperFocusedTextColor = contentColorFor(wallpaperAverageColor)
                    val wallpaperBackgroundColor = Color.Black

                    Surface(
                        modifier = Modifier.statusBarsPadding(),
                        color = wallpaperBackgroundColor
                    ) {
                        Box(modifier = Modifier.fillMaxSize()) {
                            // factory runs once, when the view is first created, and update is
                            // empty. Recompositions therefore never touch the view, and only the
                            // coroutine below sets its image.
                            AndroidView(modifier = Modifier.fillMaxSize(), factory = { context ->
                                val view =
                                    SubsamplingScaleImageView(context)
                                context.let {
                                    // The job runs in the activity's lifecycleScope, so it is
                                    // cancelled when the activity is destroyed. Dispatchers.IO
                                    // keeps the network fetch and decoding off the main thread.
                                    lifecycleScope.launch(Dispatchers.IO) {
                                        val loader = it.imageLoader
                                        // allowHardware(false) asks Coil for a software bitmap, so
                                        // Palette can read its pixels.
                                        val request = ImageRequest.Builder(it)
                                            .data(url)
                                            .allowHardware(false)
                                            .build()
                                        // A failed load gives a null drawable, and the coroutine
                                        // then stops. The view stays blank and the buttons keep
                                        // the theme color.
                                        val result =
                                            loader.execute(request).drawable
                                                ?: return@launch

                                        // This one bitmap is used both for color extraction and
                                        // for display. If Palette finds no dominant swatch,
                                        // getDominantColor returns the theme color's ARGB, so the
                                        // color is left as it was.
                                        val bitmap = result.toBitmap() ?: return@launch

                                        // Tint the controls with the wallpaper's dominant color
                                        wallpaperAverageColor = Color(
                                            Palette.from(bitmap).generate()
                                                .getDominantColor(themeColor.toArgb())
                                        )

                                        // setImage and the scale type change touch an Android
                                        // view, so they are switched onto the main thread.
                                        withContext(Dispatchers.Main) {
                                            view.setImage(ImageSource.bitmap(bitmap))
                                            // With center-crop as the minimum scale, the image
                                            // always covers the whole view, cropping its edges,
                                            // and the user cannot zoom out past that.
                                            view.setMinimumScaleType(
                                                SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP
                                            )
                                        }
                                    }
                                }

                                view
                            }, update = {})

                            // The controls overlay the bottom of the image. navigationBarsPadding
                            // lifts them clear of the navigation bar, because the window no longer
                            // insets its content.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .navigationBarsPadding()
                                    .align(Alignment.BottomCenter)
                            ) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp)
                                        .align(Alignment.BottomCenter)
                                ) {
                                    // The round icon button hands the wallpaper to
                                    // WallpaperAction. Its circular background reads the palette
                                    // state, so it recolors when the download completes.
                                    IconButton(
                                        onClick = {
                                            WallpaperAction.of(this@WallpaperPreviewActivity)
                                                .wallpaper(wallpaper)
                                                .start()
                                        },
                                        modifier = Modifier
                                            .size(50.dp)
                                            .background(wallpaperAverageColor, CircleShape)
                                    ) {
                                        // With a null contentDescription the icon is not announced
                                        // by accessibility services. The tint keeps it readable
                                        // against the palette-derived background.
                                        Image(
                                            painter = painterResource(R.drawable.ic_wallpaper_action),
                                            contentDescription = null,
                                            colorFilter = ColorFilter.tint(wallpaperFocusedTextColor)
                                        )
                                    }

                                    Spacer(modifier = Modifier.width(8.dp))

                                    // The main button applies the wallpaper through
                                    // WallpaperSetter with the HOMESCREEN_LOCKSCREEN target. Its
                                    // container and content colors follow the same palette state
                                    // as the icon button.
                                    Button(
                                        onClick = {
                                            WallpaperSetter(this@WallpaperPreviewActivity, wallpaper)
                                                .target(WallpaperSetter.Target.HOMESCREEN_LOCKSCREEN)
                                                .execute()
                                        },
                                        modifier = Modifier
                                            .heightIn(min = 50.dp)
                                            .padding(horizontal = 8.dp),
                                        shape = CircleShape,
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = wallpaperAverageColor,
                                            contentColor = wallpaperFocusedTextColor
                                        )
                                    ) {
                                        // The label is limited to one line and cut with an
                                        // ellipsis, so a long translation cannot make the
                                        // pill-shaped button grow taller.
                                        Text(
                                            text = stringResource(R.string.set_wallpaper),
                                            color = wallpaperFocusedTextColor,
                                            fontWeight = FontWeight.Normal,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
