package app.home

/** A wallpaper of the pack: its full image and its thumbnail, each a url that Coil loads. */
data class WallpaperItem(val url: String, val thumbUrl: String)
