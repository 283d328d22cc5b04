package common

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import app.home.WallpaperItem
import coil.imageLoader
import coil.request.ImageRequest

/** Sets a wallpaper's image through WallpaperManager, on the screens that the target names. */
class WallpaperSetter(private val context: Context, private val wallpaper: WallpaperItem) {

    /**
     * Each target carries the WallpaperManager screen flags. The single entry covers both home and
     * lock screens.
     */
    enum class Target(val flags: Int) {
        HOMESCREEN_LOCKSCREEN(WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK),
    }

    private var target = Target.HOMESCREEN_LOCKSCREEN

    fun target(target: Target) = apply { this.target = target }

    /** Loads the full image, then sets it; returns at once. */
    fun execute() {
        // A null crop hint uses the whole image, and true allows backup. This runs in the load
        // callback, so a failed load sets nothing.
        wallpaper.loadBitmap(context) { WallpaperManager.getInstance(context).setBitmap(it, null, true, target.flags) }
    }
}

/** Loads the wallpaper's full image through Coil, as a software bitmap, and hands it on on the main thread. */
internal fun WallpaperItem.loadBitmap(context: Context, onLoaded: (Bitmap) -> Unit) {
    // Hardware bitmaps cannot be compressed or handed to setBitmap, so a software bitmap is
    // requested.
    val request = ImageRequest.Builder(context)
        .data(url)
        .allowHardware(false)
        .target { onLoaded(it.toBitmap()) }
        .build()
    // Enqueue returns at once. On failure the target is never called.
    context.imageLoader.enqueue(request)
}
