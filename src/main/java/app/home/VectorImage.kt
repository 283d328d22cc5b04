/*
 * Adapts Compose's ImageVector builder to calls that pass every argument plus a bit mask of
 * defaulted ones. A caller creates a VectorImage.Builder, adds paths through addPathWithDefaults,
 * which returns the same builder for chaining, and finishes with build(). The small value classes
 * hand Compose's default fill colour, cap and join to Java through static COMPANION fields.
 */
package app.home

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.Dp

/*
 * Compose's vector icon API as the Java icon builder (SendIconKt) calls it: each class
 * wraps the Compose type that its name stands for.
 */

class VectorImage(val image: ImageVector) {

    /**
     * The private constructor only wraps an ImageVector.Builder; the public one converts the raw
     * arguments first.
     */
    class Builder private constructor(private val builder: ImageVector.Builder) {

        /**
         * Bits 5 and 6 of the mask stand for a defaulted tint colour and blend mode; the blend mode
         * is always Compose's default.
         */
        constructor(
            name: String,
            defaultWidth: Float,
            defaultHeight: Float,
            viewportWidth: Float,
            viewportHeight: Float,
            tintColor: Long,
            tintBlendMode: Int,
            mask: Int,
            marker: Any?,
        ) : this(
            ImageVector.Builder(
                name, Dp(defaultWidth), Dp(defaultHeight), viewportWidth, viewportHeight,
                if (mask and 32 != 0) Color.Unspecified else Color(tintColor.toULong()), BlendMode.SrcIn,
            )
        )

        fun build(): VectorImage = VectorImage(builder.build())

        companion object {
            /** Adds a path; each set bit of the mask takes that argument's default instead. */
            @JvmStatic
            @JvmName("addPathWithDefaults")
            fun addPathWithDefaults(
                target: Builder,
                pathData: List<PathNode>,
                fillType: PathFillType,
                name: String,
                fill: SolidColorFill?,
                fillAlpha: Float,
                stroke: Brush?,
                strokeAlpha: Float,
                strokeLineWidth: Float,
                strokeLineCap: StrokeCap,
                strokeLineJoin: StrokeJoin,
                strokeLineMiter: Float,
                trimPathStart: Float,
                trimPathEnd: Float,
                trimPathOffset: Float,
                mask: Int,
                marker: Any?,
            ): Builder {
                // A clear bit means the caller supplied that argument. With mask 2 (bit 1) the
                // fill type becomes DefaultFillType; with mask 8 (bit 3) the path gets no fill
                // brush; pathData is always used as given.
                fun given(bit: Int) = mask and (1 shl bit) == 0
                // The fallbacks here are the values this code treats as defaults: no fill or
                // stroke, alpha 1, width 0, butt cap, bevel join, miter 4 and the full trim range
                // from 0 to 1.
                target.builder.addPath(
                    pathData,
                    if (given(1)) fillType else DefaultFillType,
                    if (given(2)) name else "",
                    if (given(3)) fill?.brush else null,
                    if (given(4)) fillAlpha else 1f,
                    if (given(5)) stroke else null,
                    if (given(6)) strokeAlpha else 1f,
                    if (given(7)) strokeLineWidth else 0f,
                    if (given(8)) strokeLineCap else StrokeCap.Butt,
                    if (given(9)) strokeLineJoin else StrokeJoin.Bevel,
                    if (given(10)) strokeLineMiter else 4f,
                    if (given(11)) trimPathStart else 0f,
                    if (given(12)) trimPathEnd else 1f,
                    if (given(13)) trimPathOffset else 0f,
                )
                return target
            }
        }
    }
}

/**
 * Gives Java callers Compose's DefaultFillType through a static method.
 */
object VectorDefaults {
    @JvmStatic
    @JvmName("defaultFillType")
    fun defaultFillType(): PathFillType = DefaultFillType
}

/**
 * The colour Long becomes a Compose Color through its unsigned packed value, as the tint does in
 * the builder above.
 */
class SolidColorFill(color: Long, marker: Any?) {
    val brush = SolidColor(Color(color.toULong()))
}

/**
 * Only the COMPANION instance exists, since the constructor is private; defaultFill gives black.
 */
class ColorValues private constructor() {
    @JvmName("defaultFill")
    fun defaultFill(): Color = Color.Black

    companion object {
        @JvmField
        val COMPANION = ColorValues()
    }
}

/**
 * Like ColorValues, a single instance whose method gives the butt cap, the same one
 * addPathWithDefaults falls back to.
 */
class StrokeCapValues private constructor() {
    @JvmName("defaultCap")
    fun defaultCap(): StrokeCap = StrokeCap.Butt

    companion object {
        @JvmField
        val COMPANION = StrokeCapValues()
    }
}

/**
 * The bevel join here matches addPathWithDefaults' fallback for bit 9.
 */
class StrokeJoinValues private constructor() {
    @JvmName("defaultJoin")
    fun defaultJoin(): StrokeJoin = StrokeJoin.Bevel

    companion object {
        @JvmField
        val COMPANION = StrokeJoinValues()
    }
}
