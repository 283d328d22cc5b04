package app.home

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Stands in for Robolectric's own WallpaperManager shadow, which cannot load on SDK 35 here (it
 * names an SDK 36 class): keeps the bitmap set for each screen.
 */
@Implements(WallpaperManager::class)
class WallpaperManagerShadow {
    @Implementation
    fun setBitmap(fullImage: Bitmap, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        // The argument is a bit mask: a value with both flags stores the bitmap under each key,
        // and other bits are ignored.
        listOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK).filter { which and it != 0 }.forEach { bitmaps[it] = fullImage }
        return 1
    }

    companion object {
        /**
         * Shared by the whole process; the resetter empties it between tests.
         */
        val bitmaps = mutableMapOf<Int, Bitmap>()

        @Resetter
        @JvmStatic
        fun reset() = bitmaps.clear()
    }
}
