package app.home

import android.app.Application
import android.graphics.Color
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.DataSource
import coil.fetch.DrawableResult
import coil.fetch.Fetcher
import coil.map.Mapper

/** The app's Coil image loader, with the models that the screens hand to it. */
class HomeApplication : Application(), ImageLoaderFactory {
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .components {
            add(AdaptiveIconFactory(this@HomeApplication))
            // Turns an ImageSource into its Int resource id, which Coil's built-in resource
            // handling then loads.
            add(Mapper<ImageSource, Int> { data, _ -> data.resId })
            add(Fetcher.Factory<LauncherIconModel> { data, options, _ ->
                Fetcher {
                    // mutate() keeps the tint off the drawable state that other users of this
                    // resource share. The !! throws when the resource can't be loaded.
                    val drawable = ContextCompat.getDrawable(options.context, data.iconRes)!!.mutate()
                    // Launchers that cannot apply the pack show a plain white mark.
                    if (data.plainWhite) drawable.setTint(Color.WHITE)
                    // false marks the drawable as not sampled.
                    DrawableResult(drawable, false, DataSource.DISK)
                }
            })
            add(Fetcher.Factory<PackageIcon> { data, options, _ ->
                Fetcher {
                    // getApplicationIcon throws when the package isn't installed, and the load
                    // then fails.
                    DrawableResult(options.context.packageManager.getApplicationIcon(data.packageName), false, DataSource.DISK)
                }
            })
        }
        .build()
}

/** A launcher's own icon for the Apply page. */
data class LauncherIconModel(val iconRes: Int, val plainWhite: Boolean)

/** An installed app's own icon. */
data class PackageIcon(val packageName: String)
