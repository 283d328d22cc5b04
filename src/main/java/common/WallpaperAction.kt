package common

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import app.home.WallpaperItem
import coil.imageLoader
import coil.request.ImageRequest
import java.io.File

/**
 * Hands a wallpaper's image to the system chooser ("Set as"), so another app can use it. The image
 * is copied to the cache and shared through the app's FileProvider.
 */
class WallpaperAction private constructor(private val activity: Activity) {
    private var wallpaper: WallpaperItem? = null

    fun wallpaper(wallpaper: WallpaperItem) = apply { this.wallpaper = wallpaper }

    fun start() {
        val url = wallpaper?.url ?: return
        val request = ImageRequest.Builder(activity)
            .data(url)
            .allowHardware(false)
            .target { image ->
                val file = File(activity.cacheDir, "wallpapers/wallpaper.png")
                file.parentFile?.mkdirs()
                file.outputStream().use { image.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
                val uri = FileProvider.getUriForFile(activity, activity.packageName + ".files", file)
                val intent = Intent(Intent.ACTION_ATTACH_DATA)
                    .setDataAndType(uri, "image/png")
                    .putExtra("mimeType", "image/png")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(intent, null))
            }
            .build()
        activity.imageLoader.enqueue(request)
    }

    companion object {
        fun of(activity: Activity) = WallpaperAction(activity)
    }
}
