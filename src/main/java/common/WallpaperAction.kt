package common

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import app.home.WallpaperItem
import java.io.File

/**
 * Hands a wallpaper's image to the system chooser ("Set as"), so another app can use it. The image
 * is copied to the cache and shared through the app's FileProvider.
 */
class WallpaperAction private constructor(private val activity: Activity) {
    /**
     * Null until wallpaper() is called; start() then does nothing.
     */
    private var wallpaper: WallpaperItem? = null

    fun wallpaper(wallpaper: WallpaperItem) = apply { this.wallpaper = wallpaper }

    /**
     * Returns at once. The file is written and the chooser opened in the load callback, and only
     * if the image loads.
     */
    fun start() {
        wallpaper?.loadBitmap(activity) { bitmap ->
            val file = File(activity.cacheDir, "wallpapers/wallpaper.png")
            // The subdirectory may not exist yet in a fresh cache.
            file.parentFile?.mkdirs()
            // Overwrites the same file on every call. PNG is lossless, so the quality value of 100
            // has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The authority must match the app's declared FileProvider, or getUriForFile throws.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".files", file)
            // The read grant lets the receiving app open the content URI.
            val intent = Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(uri, "image/png")
                .putExtra("mimeType", "image/png")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, null))
        }
    }

    companion object {
        fun of(activity: Activity) = WallpaperAction(activity)
    }
}
