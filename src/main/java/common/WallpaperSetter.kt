package common

import android.app.WallpaperManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.drawable.toBitmap
import app.home.WallpaperItem
import coil.imageLoader
import coil.request.ImageRequest

/** Sets a wallpaper's image through WallpaperManager, on the screens that the target names. */
class WallpaperSetter(private val context: Context, private val wallpaper: WallpaperItem) {

    enum class Target(val flags: Int) {
        HOMESCREEN_LOCKSCREEN(WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK),
    }

    private var target = Target.HOMESCREEN_LOCKSCREEN

    fun target(target: Target) = apply { this.target = target }

    /** Loads the full image, then sets it; returns at once. */
    fun execute() {
        val request = ImageRequest.Builder(context)
            .data(wallpaper.url)
            .allowHardware(false)
            .target { image ->
                val bitmap = (image as? BitmapDrawable)?.bitmap ?: image.toBitmap()
                WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, target.flags)
            }
            .build()
        context.imageLoader.enqueue(request)
    }
}
