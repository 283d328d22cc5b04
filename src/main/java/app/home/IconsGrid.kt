/*
 * Renders the icon picker screen: a search field, a scrollable row of category tabs and a grid of
 * icons for the selected tab, plus a fading scrollbar modifier for the grid. IconsGridUI observes
 * the view model's icons, bookmarks and query, seeds a remembered category list and relaunches
 * IconListLoader whenever the icon count, query or bookmark count changes. The loader writes
 * filtered categories into the iconList state, which the tabs and grid read back through small
 * getter and setter helpers. Tapping an icon resolves its resource off the main thread and opens
 * an IconDialog.
 */
package app.home

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Shows nothing until the icon list has been emitted and is non-empty; from then on the bookmarks
 * list must also be non-null, since several places read it with !!.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Context.IconsGridUI(appFilterViewModel: IconPickerViewModel) {
    val allIconsState: State<List<IconEntry>?> =
        appFilterViewModel.allIcons.observeAsState()
    val bookmarkedIcons: State<List<IconEntry>?> =
        appFilterViewModel.bookmarkedIcons.observeAsState()
    // observeAsState starts from the LiveData's current value, so before any list is posted this
    // is null and the screen stays blank.
    val allIcons: List<IconEntry>? = allIconsState.value
    if (allIcons != null) {
        if (allIcons.isNotEmpty()) {
            val listTitle: String = stringResource(R.string.icons_title)
            // Remembered once, this list starts with the bookmarks and full-list categories and is
            // then grown and changed in place by each IconListLoader run. It keeps the unfiltered
            // data, while iconList carries the filtered copy.
            val iconItems: MutableList<Pair<String, List<IconEntry>>> =
                remember {
                    mutableListOf(
                        "bookmarks" to bookmarkedIcons.value!!,
                        listTitle to allIcons
                    )
                }
            // Starts as a copy of the two seed categories, so the tabs have content before the
            // loader first finishes.
            val iconList: MutableState<List<Pair<String, List<IconEntry>>>> =
                remember { mutableStateOf(ArrayList(iconItems)) }
            val query: String =
                appFilterViewModel.searchQuery.observeAsState().value ?: ""
            // Only the menu button reads or writes this value. Each press adds 25 modulo 75,
            // cycling 50, 0, 25 and back to 50.
            val selectedIndex: MutableState<Int> = remember { mutableStateOf(50) }
            val iconCount: Int = allIcons.size
            // Read here so the bookmark count can key the effect below; !! throws if bookmarks are
            // still null.
            val bookmarks: List<IconEntry> = bookmarkedIcons.value!!
            // A change in the icon count, query or bookmark count cancels the running load and
            // starts a new one. The loader runs on the Default dispatcher, so the asset read and
            // the filtering stay off the main thread.
            LaunchedEffect(iconCount, query, bookmarks.size) {
                withContext(Dispatchers.Default) {
                    IconListLoader(
                        iconItems = iconItems,
                        allIcons = allIcons,
                        bookmarkedIcons = bookmarkedIcons,
                        context = this@IconsGridUI,
                        query = query,
                        iconList = iconList
                    ).runSuspend()
                }
            }
            val gridState: LazyGridState = rememberLazyGridState()
            // The index of the selected tab. Starting at 1 opens the full icon list rather than
            // bookmarks, which sits at index 0.
            val selectedTab: MutableState<Int> = remember { mutableStateOf(1) }
            val scope: CoroutineScope = rememberCoroutineScope()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.background)
            ) {
                val itemsVal: List<Pair<String, List<IconEntry>>> =
                    getIconItems(iconList)
                var hasAny: Boolean = false
                for (pair in itemsVal) {
                    if (pair.second.isNotEmpty()) {
                        hasAny = true
                        break
                    }
                }
                // The spinner shows only while every category is empty and no query is set. With a
                // query, an empty result still shows the search field, so the query can be edited
                // or cleared.
                if (!hasAny && query.isEmpty()) {
                    // Nothing loaded yet and no search running: show a loading spinner
                    Box(modifier = Modifier.fillMaxSize()) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colors.primary
                        )
                    }
                } else {
                    // Captured here so the keyboard's Done action can clear focus from the search
                    // field.
                    val focusManager = LocalFocusManager.current
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    ) {
                        IconButton(
                            onClick = {
                                writeSelectedIndex(selectedIndex, (readSelectedIndex(selectedIndex) + 25) % 75)
                            },
                            modifier = Modifier
                                .width(55.dp)
                                .height(55.dp)
                                .clip(CircleShape)
                        ) {
                            Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                        }
                        Spacer(modifier = Modifier.width(5.dp))
                        // Each edit writes straight to the view model's query, which flows back
                        // through observeAsState and restarts the loader effect.
                        TextField(
                            value = query,
                            onValueChange = { appFilterViewModel.searchQuery.value = it },
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RectangleShape),
                            placeholder = { Text(text = "Search") },
                            trailingIcon = {
                                AnimatedVisibility(
                                    visible = query.isNotEmpty(),
                                    enter = slideInHorizontally(tween(300)) { it },
                                    exit = slideOutHorizontally(tween(300)) { it }
                                ) {
                                    // The clear button slides in only while a query is set. It
                                    // resets the query to an empty string, which restores the
                                    // unfiltered lists.
                                    TrailingIcons(onClick = { appFilterViewModel.searchQuery.value = "" })
                                }
                            },
                            keyboardOptions = KeyboardOptions(
                                autoCorrect = false,
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                            singleLine = true,
                            shape = RectangleShape,
                            colors = TextFieldDefaults.textFieldColors(
                                textColor = MaterialTheme.colors.onSurface,
                                backgroundColor = MaterialTheme.colors.surface,
                                cursorColor = MaterialTheme.colors.primary,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent
                            )
                        )
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                    ) {
                        // The default indicator and divider are replaced with empty lambdas, so
                        // the selected tab is marked only by its tinted background.
                        ScrollableTabRow(
                            selectedTabIndex = selectedTab.value,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RectangleShape)
                                .align(Alignment.TopCenter),
                            backgroundColor = MaterialTheme.colors.background,
                            indicator = { },
                            divider = { }
                        ) {
                            // Tabs are built from the filtered lists, so their counts reflect the
                            // current query.
                            getIconList(iconList).forEachIndexed { index: Int, pair: Pair<String, List<IconEntry>> ->
                                val tabColor: Color = if (index == selectedTab.value) {
                                    MaterialTheme.colors.onBackground.copy(alpha = 0.25f)
                                } else {
                                    MaterialTheme.colors.background
                                }
                                // Each tab is a 48dp-high box. Its click goes through the
                                // remembered scope to set the selected index.
                                Box(
                                    modifier = Modifier
                                        .background(tabColor, RectangleShape)
                                        .clip(RectangleShape)
                                        .height(48.dp)
                                        .clickable {
                                            // Setting the index recomposes both the tab row and
                                            // the grid, which reads the same state to choose its
                                            // list.
                                            scope.launch {
                                                selectedTab.value = index
                                            }
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Index 0 is the bookmarks category and gets a star. Every
                                    // other tab shows its title and count; for example, Google
                                    // with 12 matches reads "Google (12)".
                                    if (index == 0) {
                                        Icon(
                                            imageVector = Icons.Default.Star,
                                            contentDescription = null,
                                            modifier = Modifier.fillMaxHeight(),
                                            tint = MaterialTheme.colors.onBackground
                                        )
                                    } else {
                                        Box(contentAlignment = Alignment.Center) {
                                            Text(
                                                text = "%s (%d)".format(Locale.getDefault(), pair.first, pair.second.size),
                                                modifier = Modifier
                                                    .padding(horizontal = 16.dp, vertical = 0.dp)
                                                    .zIndex(Float.MAX_VALUE),
                                                color = MaterialTheme.colors.onBackground,
                                                fontSize = 16.sp,
                                                fontWeight = FontWeight.Bold,
                                                textAlign = TextAlign.Center,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Box(modifier = Modifier.fillMaxSize()) {
                        // Adaptive columns fit as many cells of at least 95dp as the width allows,
                        // so a wider screen shows more columns.
                        LazyVerticalGrid(
                            columns = GridCells.Adaptive(95.dp),
                            modifier = Modifier
                                .fillMaxSize()
                                .scrollbar(
                                    state = gridState,
                                    isHorizontal = false,
                                    knobColor = MaterialTheme.colors.primary,
                                    trackColor = MaterialTheme.colors.background
                                ),
                            state = gridState,
                            contentPadding = PaddingValues(8.dp)
                        ) {
                            // Picks the selected tab's list. The starting index 1 is always in
                            // range, because the category list begins with two entries and the
                            // loader only adds to it.
                            val icons: List<IconEntry> = getIconList(iconList)[selectedTab.value].second
                            // One cell is emitted per entry in the chosen list; no key is given,
                            // so cells are identified by their position.
                            items(icons) { icon: IconEntry ->
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RectangleShape)
                                        .combinedClickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = ripple(bounded = true),
                                            enabled = true,
                                            onLongClick = {},
                                            onClick = {
                                                scope.launch {
                                                    // The drawable name is resolved to a resource id on
                                                    // the IO dispatcher. A result of -1 is treated as
                                                    // not found, and the tap then does nothing.
                                                    val iconRes: Int = withContext(Dispatchers.IO) {
                                                        getAppIconResource(this@IconsGridUI, icon.drawable)
                                                    }
                                                    if (iconRes != -1) {
                                                        // Only an AppCompatActivity context opens the
                                                        // dialog; any other context makes the tap a no-op.
                                                        val activity: AppCompatActivity? =
                                                            this@IconsGridUI as? AppCompatActivity
                                                        if (activity != null && activity.supportFragmentManager != null) {
                                                            // The title text puts the label and package name on
                                                            // two lines. The icon and subtitle are set before
                                                            // prepareForDialog and then showDialog are called,
                                                            // in that order.
                                                            val dialog = IconDialog(
                                                                icon.drawable,
                                                                "${icon.label}\n${icon.packageName}",
                                                                iconRes
                                                            )
                                                            dialog.setIcon(dialog.default)
                                                            dialog.setSubtitle(icon.packageName)
                                                            prepareForDialog(this@IconsGridUI)
                                                            showDialog(this@IconsGridUI, IconDialogKind, dialog)
                                                        }
                                                    }
                                                }
                                            }
                                        )
                                ) {
                                    // Each cell loads its image asynchronously through Coil from
                                    // the drawable name. aspectRatio(1f) keeps it square, and the
                                    // 100% corner shape clips it to a circle.
                                    Image(
                                        painter = rememberAsyncImagePainter(IconRequest(icon.drawable)),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 0.dp)
                                            .aspectRatio(1f)
                                            .fillMaxSize()
                                            .clip(RoundedCornerShape(100)),
                                        contentScale = ContentScale.Fit
                                    )
                                    // Long labels are cut to one line with an ellipsis, so a long
                                    // label cannot make a cell taller.
                                    Text(
                                        text = icon.label,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(8.dp),
                                        color = MaterialTheme.colors.onSurface,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Medium,
                                        textAlign = TextAlign.Center,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * These wrappers only forward to MutableState.value, and getIconList and setIconList add one more
 * layer over the same calls. A write through setIconItems recomposes every composable that read
 * the value.
 */
fun getIconItems(iconList: MutableState<List<Pair<String, List<IconEntry>>>>): List<Pair<String, List<IconEntry>>> {
    return iconList.value
}

fun setIconItems(iconList: MutableState<List<Pair<String, List<IconEntry>>>>, items: List<Pair<String, List<IconEntry>>>) {
    iconList.value = items
}

/**
 * readSelectedIndex and writeSelectedIndex forward to this pair, which only read and write the
 * state's value.
 */
fun getSelectedIndex(selectedIndex: MutableState<Int>): Int {
    return selectedIndex.value
}

fun setSelectedIndex(selectedIndex: MutableState<Int>, value: Int) {
    selectedIndex.value = value
}

@Composable
fun TrailingIcons(onClick: () -> Unit) {
    Row {
        IconButton(onClick = onClick) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}

fun getIconList(
    receiver: MutableState<List<Pair<String, List<IconEntry>>>>
): List<Pair<String, List<IconEntry>>> {
    return getIconItems(receiver)
}

fun setIconList(
    receiver: MutableState<List<Pair<String, List<IconEntry>>>>,
    list: List<Pair<String, List<IconEntry>>>
) {
    setIconItems(receiver, list)
}

fun readSelectedIndex(receiver: MutableState<Int>): Int {
    return getSelectedIndex(receiver)
}

fun writeSelectedIndex(receiver: MutableState<Int>, value: Int) {
    setSelectedIndex(receiver, value)
}

/**
 * Reads the current animated alpha. The scrollbar uses it both to decide whether to draw and as
 * the alpha of what it draws.
 */
fun getScrollValue(thisRef: State<Float>): Float {
    return thisRef.getFloatValue()
}

fun State<Float>.getFloatValue(): Float {
    return value
}

/**
 * Draws a vertical or horizontal scrollbar over a lazy grid as a track plus a knob. The knob's
 * position and length are estimated from the first visible item. The bar fades in while scrolling
 * and fades out after scrolling stops.
 */
@Composable
fun Modifier.scrollbar(
    state: LazyGridState,
    isHorizontal: Boolean,
    alignEnd: Boolean = true,
    thickness: Dp = 4.dp,
    fixedKnobRatio: Float? = null,
    knobCornerRadius: Dp = 4.dp,
    trackCornerRadius: Dp = 2.dp,
    knobColor: Color = Color.Black,
    trackColor: Color = Color.Unspecified,
    padding: Dp = 0.dp,
    visibleAlpha: Float = 1f,
    hiddenAlpha: Float = 0.0f,
    fadeInAnimationDurationMs: Int = 150,
    fadeOutAnimationDurationMs: Int = 500,
    fadeOutAnimationDelayMs: Int = 1000,
): Modifier {
    // Invalid arguments fail fast: each check throws IllegalStateException during composition.
    // Examples are a thickness of 0dp, a fixedKnobRatio of 1 or more, or a hidden alpha above the
    // visible alpha.
    check(thickness > 0.dp) { "Thickness must be a positive integer." }

    check(fixedKnobRatio == null || fixedKnobRatio < 1f) {
        "A fixed knob ratio must be smaller than 1."
    }

    check(knobCornerRadius >= 0.dp) {
        "Knob corner radius must be greater than or equal to 0."
    }

    check(trackCornerRadius >= 0.dp) {
        "Track corner radius must be greater than or equal to 0."
    }

    check(hiddenAlpha <= visibleAlpha) {
        "Hidden alpha cannot be greater than visible alpha."
    }

    check(fadeInAnimationDurationMs >= 0) {
        "Fade in animation duration must be greater than or equal to 0."
    }

    check(fadeOutAnimationDurationMs >= 0) {
        "Fade out animation duration must be greater than or equal to 0."
    }

    check(fadeOutAnimationDelayMs >= 0) {
        "Fade out animation delay must be greater than or equal to 0."
    }

    // While scrolling, the alpha animates to visibleAlpha over the fade-in time with no delay.
    // Once scrolling stops, it waits fadeOutAnimationDelayMs and then fades to hiddenAlpha. With
    // the defaults the bar stays for 1000 ms and then fades over 500 ms.
    val alpha: State<Float> = animateFloatAsState(
        targetValue = if (state.isScrollInProgress) visibleAlpha else hiddenAlpha,
        animationSpec = tween(
            durationMillis = if (state.isScrollInProgress) fadeInAnimationDurationMs else fadeOutAnimationDurationMs,
            delayMillis = if (state.isScrollInProgress) 0 else fadeOutAnimationDelayMs
        )
    )

    return drawWithContent {
        // The content is drawn first, so the scrollbar is painted on top of it.
        drawContent()

        val firstVisibleItem = state.layoutInfo.visibleItemsInfo.firstOrNull()
        // An empty grid has no visible item, so no scrollbar is drawn.
        if (firstVisibleItem != null) {
            // Drawing also goes on while the animated alpha is above zero, so the fade-out stays
            // visible after scrolling ends.
            if (state.isScrollInProgress || getScrollValue(alpha) > 0.0f) {
                val viewportSize: Float = if (isHorizontal) size.width else size.height
                val trackLength: Float = viewportSize - padding.toPx() * 2
                val itemSize: Int = firstVisibleItem.size.height
                val totalItemsCount: Int = state.layoutInfo.totalItemsCount
                // Position and content length are both estimated as item index times the first
                // visible item's height. Example: 1000 px viewport, no padding, 100 px items, 50
                // items, first visible index 10 scrolled 20 px. The estimate is 5000 and
                // scrollOffset is 1020. The knob offset is 1000/5000×1020 = 204 px, and the knob
                // length is 1000×1000/5000 = 200 px.
                val scrollOffset: Int = state.firstVisibleItemIndex * itemSize + state.firstVisibleItemScrollOffset
                // Content length is estimated from the first visible item's size
                val estimatedContentSize: Float = (itemSize * totalItemsCount).toFloat()
                val knobOffset: Float = padding.toPx() + trackLength / estimatedContentSize * scrollOffset
                // A fixed ratio sets the knob length as a share of the track. In either case the
                // length never drops below 15dp, so the knob stays visible on long lists.
                val knobLength: Float = (
                    if (fixedKnobRatio != null) fixedKnobRatio * trackLength
                    else trackLength * trackLength / estimatedContentSize
                    ).coerceAtLeast(15.dp.toPx())

                // With alignEnd the track runs along the bottom edge (horizontal) or the right
                // edge (vertical); otherwise it runs along the top or left edge. Either way it is
                // inset by padding along its length.
                val trackOffset: Offset = if (isHorizontal && alignEnd) {
                    Offset(padding.toPx(), size.height - thickness.toPx())
                } else if (isHorizontal && !alignEnd) {
                    Offset(padding.toPx(), 0.0f)
                } else if (alignEnd) {
                    Offset(size.width - thickness.toPx(), padding.toPx())
                } else {
                    Offset(0.0f, padding.toPx())
                }
                val trackSize: Size = if (isHorizontal) {
                    // The track spans the full side minus the padding at both ends and is
                    // thickness wide.
                    Size(size.width - padding.toPx() * 2, thickness.toPx())
                } else {
                    Size(thickness.toPx(), size.height - padding.toPx() * 2)
                }
                // The track is drawn before the knob so the knob lies on top; both use the same
                // animated alpha and fade together.
                drawRoundRect(
                    color = trackColor,
                    topLeft = trackOffset,
                    size = trackSize,
                    cornerRadius = CornerRadius(trackCornerRadius.toPx(), trackCornerRadius.toPx()),
                    alpha = getScrollValue(alpha)
                )

                // The knob sits on the same edge as the track and moves along it by knobOffset.
                val knobTopLeft: Offset = if (isHorizontal && alignEnd) {
                    Offset(knobOffset, size.height - thickness.toPx())
                } else if (isHorizontal && !alignEnd) {
                    Offset(knobOffset, 0.0f)
                } else if (alignEnd) {
                    Offset(size.width - thickness.toPx(), knobOffset)
                } else {
                    Offset(0.0f, knobOffset)
                }
                val knobSize: Size = if (isHorizontal) {
                    Size(knobLength, thickness.toPx())
                } else {
                    Size(thickness.toPx(), knobLength)
                }
                drawRoundRect(
                    color = knobColor,
                    topLeft = knobTopLeft,
                    size = knobSize,
                    cornerRadius = CornerRadius(knobCornerRadius.toPx(), knobCornerRadius.toPx()),
                    alpha = getScrollValue(alpha)
                )
            }
        }
    }
}
