/*
 * Supplies Coil with a fetcher that loads an app's icon drawable for an IconRequest by package
 * name, off the main thread on the Default dispatcher. The drawable's bounds are scaled to 1.5
 * times its intrinsic size. Adaptive icons are flattened into one bitmap of that size. The result
 * is reported to Coil as an unsampled drawable whose data source is disk.
 */
package app.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import coil.ImageLoader
import coil.decode.DataSource
import coil.fetch.DrawableResult
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.request.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdaptiveIconFactory(
    val context: Context
) : Fetcher.Factory<IconRequest> {

    /**
     * Bitmap format for flattened icons, chosen once per factory from the context's package name:
     * RGB_565 when the name contains the given fragment, otherwise ARGB_8888.
     */
    val bitmapConfig =
        if (context.packageName.contains(
                "iconpack.onsurface.monet"
            )
        ) {
            Bitmap.Config.RGB_565
        } else {
            Bitmap.Config.ARGB_8888
        }

    override fun create(
        data: IconRequest,
        options: Options,
        imageLoader: ImageLoader
    ): Fetcher? {
        return object : Fetcher {
            override suspend fun fetch(): FetchResult? {
                return withContext(Dispatchers.Default) {
                    var drawable: Drawable = ContextCompat.getDrawable(
                        context,
                        getAppIconResource(
                            context,
                            data.packageName
                        )
                    )!!

                    // These bounds also size the flattening bitmap below; for example, an
                    // intrinsic size of 108 by 108 gives bounds from 0,0 to 162,162.
                    drawable.setBounds(0, 0, (drawable.intrinsicWidth * 1.5).toInt(), (drawable.intrinsicHeight * 1.5).toInt())
                    // Flatten adaptive icons into a single bitmap of both layers
                    if (drawable is AdaptiveIconDrawable) {
                        val icon = Bitmap.createBitmap(
                            drawable.bounds.width(),
                            drawable.bounds.height(),
                            bitmapConfig
                        )
                        val canvas = Canvas(icon)
                        // The background is drawn first so that the foreground layer paints over
                        // it on the same canvas.
                        listOf(drawable.background, drawable.foreground).forEach {
                            it.draw(canvas)
                        }
                        drawable = BitmapDrawable(context.resources, icon)
                    }

                    // Passing false tells Coil the drawable was not sampled down.
                    DrawableResult(
                        drawable,
                        false,
                        DataSource.DISK
                    )
                }
            }
        }
    }
}
