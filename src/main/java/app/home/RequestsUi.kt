/*
 * Builds the icon-request screen: a list of apps the user can tick, a card showing how many of the
 * 10 regular requests are left, and a floating button that sends the ticked ones. The ticked set
 * lives in the view model's suggestedIcons, and the used count lives in savedAppCount, which a
 * SharedPreferences listener keeps in step with the stored value. Each row, the button label and
 * the remaining card derive their limits from these two values through the same clamp to 0..10.
 * Taps go through toggleSelection, and a send clears the selection.
 */
package app.home

import android.content.Context
import android.content.SharedPreferences
import android.view.animation.CycleInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.icons.Icons
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.ripple
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import java.util.ArrayList
import java.util.Locale
import androidx.compose.material.Text as MaterialText

/**
 * Held at file level so the registered listener stays strongly referenced while the screen is
 * shown, since SharedPreferences keeps its listeners only weakly; onDispose unregisters whatever
 * this field holds, not the local value.
 */
private var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null
/**
 * With CycleInterpolator's sine of 2·3·π·t, the input fraction runs through three full swings,
 * which turns the button's rotation into a shake rather than a one-way turn.
 */
private val cycleInterpolator = CycleInterpolator(3f)
/**
 * Wraps the Android interpolator as a Compose Easing so tween can use it; the result ranges from
 * -1 to 1, not 0 to 1.
 */
private val easing = Easing { cycleInterpolator.getInterpolation(it) }

/**
 * Screen content for an activity: observes requests, the used count and the selection from the
 * view model, and reacts to taps by toggling selection, sending, or shaking the button with haptic
 * feedback when the action is not allowed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AppCompatActivity.RequestsUI(appFilterViewModel: IconPickerViewModel) {

    // Null until the LiveData first emits; the list below treats null the same as empty.
    val appInfos = appFilterViewModel.iconRequests.observeAsState()
    val prefs = remember { AppPreferences.get(this) }

    // Regular Requests: observe SharedPreferences changes
    val regularUsed = appFilterViewModel.savedAppCount.observeAsState()
    // Keyed on prefs, so the listener is registered once per preferences instance and removed when
    // the composable leaves the composition.
    DisposableEffect(prefs) {
        val preferences = prefs.sharedPreferences
        // Copies only the "regular_request_used" key into savedAppCount, defaulting to 0 when
        // missing; other keys are ignored.
        val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { sp, key ->
            if ("regular_request_used" == key) {
                appFilterViewModel.savedAppCount.value = sp.getInt("regular_request_used", 0)
            }
        }
        listener = changeListener
        preferences.registerOnSharedPreferenceChangeListener(changeListener)
        onDispose {
            listener?.let {
                prefs.sharedPreferences
                    .unregisterOnSharedPreferenceChangeListener(it)
            }
        }
    }

    val selected = appFilterViewModel.suggestedIcons.observeAsState()
    val requestSender = remember { RequestSender(this) }
    val haptics = LocalHapticFeedback.current
    // A null selection counts as 0, which hides the counter in the button and makes a tap shake
    // instead of send.
    val selectedCount = selected.value?.size ?: 0

    // Set to true by a rejected tap; the effect below runs the shake and resets it, so the next
    // rejection retriggers it.
    var shouldAnimate by remember { mutableStateOf(false) }
    var angle by remember { mutableStateOf(0f) }

    LaunchedEffect(shouldAnimate) {
        if (shouldAnimate) {
            // angle follows 10 − 10·sin(6π·t) over 500 ms, so it swings between 0 and 20 degrees;
            // at t = 0.25, sin(1.5π) = −1 gives 20.
            animate(10f, 0f, animationSpec = tween(500, easing = easing)) { value, _ ->
                angle = value
            }
            // Resetting the key restarts the effect, which then does nothing until the next
            // rejected tap sets it again.
            shouldAnimate = false
        }
    }

    Scaffold(
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    if (selectedCount > 0 && selectedCount <= remainingSlotsCount(appFilterViewModel)) {
                        // Sending requires 1 ≤ selected ≤ remaining slots; for example, 7 used
                        // leaves 3 slots, so 3 picks send and 4 shake. Because remaining never
                        // exceeds 10, take(10) keeps the whole selection here.
                        requestSender.send(selected.value!!.take(10))
                        // Clearing the selection afterwards resets every checkbox and hides the
                        // counter.
                        appFilterViewModel.suggestedIcons.value = ArrayList<IconRequest>()
                    } else {
                        // Out-of-range selection, empty or over the limit, gives feedback rather
                        // than sending.
                        shouldAnimate = true
                        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    }
                },
                modifier = Modifier.graphicsLayer { rotationZ = angle },
                containerColor = MaterialTheme.colorScheme.primary,
                content = {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .animateContentSize()
                    ) {
                        // The send icon always shows; animateContentSize on the row smooths the
                        // width change when the counter text appears or disappears.
                        Icon(
                            SendIconKt.getSendIcon(Icons.Outlined).image,
                            contentDescription = null
                        )
                        // Label reads selected over remaining slots, e.g. "(2/3)" with 2 ticked
                        // and 7 already used.
                        if (selectedCount > 0) {
                            Text(
                                text = "(%d/%d)".format(
                                    Locale.getDefault(),
                                    selectedCount,
                                    remainingSlotsCount(appFilterViewModel)
                                ),
                                modifier = Modifier.padding(horizontal = 8.dp),
                                color = MaterialTheme.colorScheme.onPrimary
                            )
                        }
                    }
                }
            )
        },
        content = {
            // The padding values are read but not applied to the list
            it.calculateTopPadding()
            it.calculateBottomPadding()
            LazyColumn(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
                // Header item: the remaining-requests card followed by the list title.
                item {
                    Spacer(Modifier.height(16.dp))
                    RemainingItemsCard(this@RequestsUI, appFilterViewModel)
                    Spacer(Modifier.height(8.dp))
                    MaterialText(
                        text = stringResource(R.string.requests_list_title),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 0.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // Null or empty request data shows one placeholder card instead of rows.
                if (appInfos.value.isNullOrEmpty()) {
                    item { NoAppsToRequestCard() }
                } else {
                    // The index is unused; rows render in the order of the observed list.
                    itemsIndexed(appInfos.value!!) { _, request ->
                        val info = request.app
                        // A disabled request is never eligible. Otherwise a row is eligible while
                        // a free slot remains or when it is already selected, so a full selection
                        // can still be unticked.
                        val isEligible = if (!request.isDisabled) {
                            canRequestMore(regularUsed, selected) || selected.value?.contains(info) == true
                        } else {
                            false
                        }
                        // Each row gets 16 dp inset on three sides; the bottom gap comes from the
                        // next row's top padding.
                        Box(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
                            // The surface is clipped to the card shape before clickable so the
                            // ripple stays inside the rounded corners.
                            Surface(
                                modifier = Modifier
                                    .clip(AppShapes.card)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = ripple(bounded = true),
                                        enabled = true
                                    ) {
                                        // Clickable stays enabled even for ineligible rows so a
                                        // tap produces haptic feedback instead of being ignored.
                                        if (isEligible) {
                                            toggleSelection(appFilterViewModel, info)
                                        } else {
                                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                        }
                                    },
                                shape = AppShapes.card,
                                color = MaterialTheme.colorScheme.surfaceContainer
                            ) {
                                // Ineligible rows are dimmed to 60% opacity; this only changes the
                                // look, and eligibility is enforced by the click handler and the
                                // checkbox's enabled flag.
                                ListItem(
                                    modifier = Modifier
                                        .padding(16.dp)
                                        .alpha(if (isEligible) 1f else 0.6f),
                                    icon = {
                                        val packageName = info.packageName
                                            ?: this@RequestsUI.applicationContext.packageName
                                        Image(
                                            painter = rememberAsyncImagePainter(PackageIcon(packageName)),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .width(50.dp)
                                                .height(50.dp)
                                        )
                                    },
                                    trailing = {
                                        Checkbox(
                                            checked = selected.value?.any { it.packageName == info.packageName } == true,
                                            onCheckedChange = { toggleSelection(appFilterViewModel, info) },
                                            enabled = isEligible
                                        )
                                    },
                                    text = {
                                        Column {
                                            // App name is kept to one ellipsized line so long
                                            // names do not push the checkbox.
                                            Text(
                                                text = info.name,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1
                                            )
                                            // Disabled rows add their reason under the name; a
                                            // null reason shows as empty text.
                                            if (request.isDisabled) {
                                                Text(
                                                    text = request.disabledReason ?: "",
                                                    modifier = Modifier.padding(top = 7.dp),
                                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                                    fontSize = 13.5.sp,
                                                    lineHeight = 20.sp
                                                )
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
                // Trailing space at the end of the list so the last row can scroll clear of the
                // floating button.
                item {
                    Spacer(Modifier.height(100.dp))
                }
            }
        }
    )
}

/**
 * Placeholder shown as the only list entry when there are no requests; the spacer gives it the
 * same top gap the rows get from their padding.
 */
@Composable
private fun NoAppsToRequestCard() {
    Spacer(Modifier.height(16.dp))

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(AppShapes.card),
        shape = AppShapes.card,
        color = MaterialTheme.colorScheme.surfaceContainer
    ) {
        Text(
            text = stringResource(R.string.no_apps_to_request),
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * Shows a card visualizing the remaining regular requests out of 10.
 */
@Composable
private fun RemainingItemsCard(
    context: Context,
    appFilterViewModel: IconPickerViewModel
) {
    // Clamps the used count to 0..10 before subtracting, so 3 used gives 7, 12 used gives 0, and a
    // null count gives 10.
    val remaining = 10 - (appFilterViewModel.savedAppCount.value ?: 0).coerceAtMost(10).coerceAtLeast(0)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(AppShapes.card),
        shape = AppShapes.card,
        color = MaterialTheme.colorScheme.surfaceContainer
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
        ) {
            Icon(
                AppIcons.requests,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            )

            Spacer(Modifier.height(8.dp))

            // Fraction of slots still free; 7 remaining fills the bar to 0.7.
            LinearProgressIndicator(
                progress = remaining / 10f,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .height(10.dp)
                    .clip(RoundedCornerShape(100)),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // Line breaks in the string resource are replaced with spaces so the text renders on
            // one line.
            CardTitle(
                text = stringResource(R.string.requests_remaining, remaining).replace("\n", " ")
            )

            // Limit text is formatted with the same fixed 10 the counts use, and is cut to one
            // ellipsized line.
            MaterialText(
                text = stringResource(R.string.requests_limit, 10).replace("\n", " "),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 15.sp,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Note box tinted with the primary color at 20% alpha to set it apart from the card.
            Surface(
                modifier = Modifier.padding(16.dp),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
            ) {
                Text(
                    text = stringResource(R.string.requests_note),
                    modifier = Modifier.padding(12.dp)
                )
            }
        }
    }
}

/**
 * Free slots as 10 minus the used count clamped to 0..10; a null count means all 10 are free.
 */
private fun remainingSlotsCount(viewModel: IconPickerViewModel): Int {
    val used = viewModel.savedAppCount.value
    return 10 - (used?.coerceAtLeast(0)?.coerceAtMost(10) ?: 0)
}

/**
 * True only while the current selection is smaller than the free slots; with 8 used there are 2
 * slots, so after 2 picks this turns false and only already-picked rows stay eligible.
 */
private fun canRequestMore(regularUsed: State<Int?>, selected: State<List<IconRequest>?>): Boolean {
    val selectedCount = selected.value?.size ?: 0
    val slots = 10 - (regularUsed.value ?: 0).coerceAtMost(10).coerceAtLeast(0)
    return slots > 0 && selectedCount < slots
}

/**
 * Adds the entry if absent and removes it if present. Matching uses IconRequest equality.
 */
private fun toggleSelection(viewModel: IconPickerViewModel, item: IconRequest) {
    // Works on a copy and assigns a new list, so observers receive a value that differs from the
    // previous one; a null selection starts from an empty list.
    val current = viewModel.suggestedIcons.value?.toMutableList() ?: mutableListOf()
    if (current.contains(item)) {
        current.remove(item)
    } else {
        current.add(item)
    }
    viewModel.suggestedIcons.value = current
}
