/*
 * Supplies the bottom bar's tab icons and its item, and the transitions between pages. Each
 * transition is a pair of factories that take the direction and the screen density, so the slide
 * distance is computed in pixels when a page changes.
 */
package app.home

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.outlined.AccountBox
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Face
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Each tab's filled and outlined vectors are passed as BottomNavItem's icons pair, filled first.
 */
val HomeIconOutlined: ImageVector = Icons.Outlined.Home
val ApplyIconFilled: ImageVector = Icons.Filled.CheckCircle
val ApplyIconOutlined: ImageVector = Icons.Outlined.CheckCircle
val IconsIconFilled: ImageVector = Icons.Filled.Face
val IconsIconOutlined: ImageVector = Icons.Outlined.Face
val WallpapersIconFilled: ImageVector = Icons.Filled.AccountBox
val WallpapersIconOutlined: ImageVector = Icons.Outlined.AccountBox

/** A bottom bar tab: the first icon while selected, the second otherwise. */
@Composable
fun RowScope.BottomNavItem(
    selected: Boolean,
    label: String,
    icons: Pair<ImageVector, ImageVector>,
    onClick: () -> Unit,
) {
    // The icon has no content description because the label text beside it names the tab.
    NavigationBarItem(
        selected = selected,
        onClick = onClick,
        icon = { Icon(if (selected) icons.first else icons.second, contentDescription = null) },
        label = { Text(label) },
    )
}

/** Builds a page's enter transition; `reverse` is true when moving back to an earlier page. */
fun interface EnterSpec {
    /**
     * As fun interfaces, these let sharedAxisTransition pass plain lambdas.
     */
    fun factory(reverse: Boolean, density: Density): EnterTransition
}

/** Builds a page's exit transition; `reverse` is true when moving back to an earlier page. */
fun interface ExitSpec {
    /**
     * Takes the same arguments as EnterSpec, so one direction flag drives both the entering and
     * the leaving page.
     */
    fun factory(reverse: Boolean, density: Density): ExitTransition
}

/**
 * Exposes only the enter factory; SharedAxisTransition adds the exit one.
 */
interface TransitionSpec {
    val enter: EnterSpec
}

/**
 * At xxhdpi, 30 dp rounds to 90 px: moving forward, the new page slides in from +90 px and the old
 * one leaves towards -90 px; reverse flips both signs.
 */
class SharedAxisTransition(override val enter: EnterSpec, val exit: ExitSpec) : TransitionSpec

/**
 * Slide and fade share this duration, so both halves of a page change end together.
 */
private const val SHARED_AXIS_MILLIS = 300

/** Material's shared X axis: the pages slide 30 dp along the axis and cross-fade. */
fun sharedAxisTransition(): SharedAxisTransition = SharedAxisTransition(
    enter = { reverse, density ->
        val offset = with(density) { 30.dp.roundToPx() }
        slideInHorizontally(tween(SHARED_AXIS_MILLIS)) { if (reverse) -offset else offset } +
            fadeIn(tween(SHARED_AXIS_MILLIS))
    },
    exit = { reverse, density ->
        val offset = with(density) { 30.dp.roundToPx() }
        slideOutHorizontally(tween(SHARED_AXIS_MILLIS)) { if (reverse) offset else -offset } +
            fadeOut(tween(SHARED_AXIS_MILLIS))
    },
)
