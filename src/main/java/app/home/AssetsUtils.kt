package app.home

import android.content.Context

/**
 * A result of -1 from getAppIconResource is taken to mean that no such drawable exists.
 */
object AssetsUtils {
    /** The pack's drawable of this name for Coil to load, or the app's own icon when there is none. */
    fun getIcon(context: Context, name: String): String =
        if (getAppIconResource(context, name) != -1) name else "ic_launcher_foreground"
}
