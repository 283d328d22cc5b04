package common

import app.home.WallpaperItem

/** Builds the wallpaper that the setter and the action work on, from its image and thumbnail urls. */
class WallpaperBuilder(private val url: String, private val thumbUrl: String) {
    /**
     * Only carries the two urls into the item and does not check them.
     */
    fun build(): WallpaperItem = WallpaperItem(url, thumbUrl)
}
