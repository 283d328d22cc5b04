/*
 * Gives Java callers static entry points to Compose and Coil calls that are Kotlin extensions,
 * take Dp values or depend on default arguments. The plain objects cover Dp conversion, size and
 * padding modifiers, and the Updater types used while nodes are emitted. The composable ones
 * (Texts, ListItems, IconComposables, ImagePainters) take nullable parameters where the library's
 * are non-null, and turn a null into the library default. ThemeAccess packs two roles of the
 * current colour scheme into ThemeColors, and ImageSource is the model that HomeApplication maps
 * to a drawable id.
 */
package app.home

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

/*
 * Thin adapters for the Java composable lambdas (those of HomeComposables, SendIconKt). Each hands
 * on to the Compose member its call stands for; the composables among them take Compose's calling
 * convention (Composer, then the $changed and $default ints), which the Compose compiler adds to
 * them here.
 */

object Dps {
    /**
     * Both overloads share the JVM name "of", so Java picks one by the argument type; of(8) and
     * of(8f) give the same Dp.
     */
    @JvmStatic
    @JvmName("of")
    fun of(value: Int): Dp = value.dp

    @JvmStatic
    @JvmName("of")
    fun of(value: Float): Dp = value.dp
}

object SizeModifiers {
    @JvmStatic
    @JvmName("size")
    fun size(modifier: Modifier, size: Dp): Modifier = modifier.size(size)

    /**
     * Unlike size, requiredSize ignores the parent's constraints, so the node can end up larger or
     * smaller than the space it is given.
     */
    @JvmStatic
    @JvmName("requiredSize")
    fun requiredSize(modifier: Modifier, size: Dp): Modifier = modifier.requiredSize(size)

    /** Bit 0 of the mask stands for the defaulted fraction, as in Kotlin's default-argument call. */
    @JvmStatic
    fun fillMaxWidth(modifier: Modifier, fraction: Float, mask: Int, marker: Any?): Modifier =
        modifier.fillMaxWidth(if (mask and 1 != 0) 1f else fraction)
}

object PaddingModifiers {
    /**
     * The horizontal value pads both start and end, and the vertical value pads top and bottom:
     * padding(m, 16.dp, 8.dp) gives 16dp on each side and 8dp above and below.
     */
    @JvmStatic
    @JvmName("padding")
    fun padding(modifier: Modifier, horizontal: Dp, vertical: Dp): Modifier =
        modifier.padding(PaddingValues(horizontal, vertical))
}

object NodeUpdater {
    /**
     * Hands back the same composer unchanged.
     */
    @JvmStatic
    fun wrap(composer: Composer): Composer = composer

    @JvmStatic
    fun <N, T> set(composer: Composer, value: T, block: N.(T) -> Unit) {
        // Runs block on the current node only on first composition or when value differs from the
        // value remembered at this slot, so an unchanged value costs no node update.
        Updater<N>(composer).set(value, block)
    }
}

object SkippableUpdates {
    @JvmStatic
    fun wrap(composer: Composer): Composer = composer

    /**
     * Returning Any boxes the SkippableUpdater, so it can travel through code that does not name
     * its node type.
     */
    @JvmStatic
    fun box(composer: Composer): Any = SkippableUpdater<Any>(composer)
}

object Texts {
    @JvmStatic
    @JvmName("text")
    @Composable
    fun text(
        text: String,
        modifier: Modifier? = Modifier,
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textDecoration: TextDecoration? = null,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle? = null,
    ) {
        // A null modifier becomes Modifier, a null style becomes the current LocalTextStyle, and a
        // null onTextLayout becomes a no-op, so Java can pass null for any of them.
        Text(
            text, modifier ?: Modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
            textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines,
            onTextLayout = onTextLayout ?: {}, style = style ?: LocalTextStyle.current,
        )
    }
}

/** The theme's colours as the Java lambdas read them. */
class ThemeColors(private val scheme: ColorScheme) {
    /**
     * Text colour is the scheme's onSurface.
     */
    @JvmName("textColor")
    fun textColor(): Color = scheme.onSurface

    /**
     * Icon colour is the scheme's onSurfaceVariant.
     */
    @JvmName("iconColor")
    fun iconColor(): Color = scheme.onSurfaceVariant
}

object ThemeAccess {
    /**
     * This must run during composition, because it reads MaterialTheme.colorScheme. The
     * ThemeColors it returns holds the scheme as it was at that moment, so a theme change is
     * picked up only on the next call.
     */
    @Composable
    fun colorScheme(): ThemeColors = ThemeColors(MaterialTheme.colorScheme)
}

object ListItems {
    @JvmStatic
    @JvmName("listItem")
    @Composable
    fun listItem(
        headlineContent: @Composable () -> Unit,
        modifier: Modifier? = Modifier,
        overlineContent: (@Composable () -> Unit)? = null,
        supportingContent: (@Composable () -> Unit)? = null,
        leadingContent: (@Composable () -> Unit)? = null,
        trailingContent: (@Composable () -> Unit)? = null,
        colors: ListItemColors? = null,
        tonalElevation: Dp = ListItemDefaults.Elevation,
        shadowElevation: Dp = ListItemDefaults.Elevation,
    ) {
        // A null colors argument becomes ListItemDefaults.colors(), which is read from the theme
        // in this composition.
        ListItem(
            headlineContent, modifier ?: Modifier, overlineContent, supportingContent, leadingContent,
            trailingContent, colors ?: ListItemDefaults.colors(), tonalElevation, shadowElevation,
        )
    }
}

object IconComposables {
    @JvmStatic
    @JvmName("icon")
    @Composable
    fun icon(
        image: ImageVector,
        contentDescription: String?,
        modifier: Modifier? = Modifier,
        tint: Color = LocalContentColor.current,
    ) {
        // By default the tint is the LocalContentColor of the surrounding content, so the icon
        // takes the colour of the text around it.
        Icon(image, contentDescription, modifier ?: Modifier, tint)
    }
}

object ImagePainters {
    /**
     * A null transform becomes Coil's DefaultTransform and a null contentScale becomes Fit. The
     * painter is remembered at the call site, and a different model starts a new load.
     */
    @JvmStatic
    @JvmName("remember")
    @Composable
    fun remember(
        model: Any?,
        transform: ((AsyncImagePainter.State) -> AsyncImagePainter.State)? = null,
        onState: ((AsyncImagePainter.State) -> Unit)? = null,
        contentScale: ContentScale? = ContentScale.Fit,
        filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    ): Painter = rememberAsyncImagePainter(
        model, transform ?: AsyncImagePainter.DefaultTransform, onState, contentScale ?: ContentScale.Fit, filterQuality,
    )
}

/** A drawable of this pack, as a Coil model (HomeApplication maps it to its resource). */
data class ImageSource(@DrawableRes val resId: Int) {
    companion object {
        /** The $changed bits of an ImageSource argument: uncertain, so the callee compares it. */
        const val STABLE_FLAGS = 0
    }
}
