/*
 * Builds the Home page's Compose UI. HomeScreen lays out a lazy list with a header, six section
 * items and a spacer, and each section is a new item object built from the activity and, for some,
 * the icon count or the view model. The section composables all use HomeCard for the same card
 * look. Lambdas held by HomeComposables are cast to composable types through composable and slot
 * before they are called. Data arrives from IconPickerViewModel's LiveData through observeAsState.
 * A tap either runs an action object or sets the view model's selectedIndex, which switches the
 * page.
 */
package app.home

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * HomeComposables' Java lambdas as the composable types that they implement. A generic cast keeps
 * Kotlin's function-arity check away: ComposableLambda implements several arities at once.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> composable(lambda: Any): T = lambda as T

/**
 * A composable with no parameters is invoked with the Composer and its $changed int, so its lambda
 * is taken as a Function2. The cast gives it back its composable type.
 */
private fun slot(lambda: Function2<*, *, *>): @Composable () -> Unit = composable(lambda)

/** Page 0: the header and the six sections of the Home page. */
@Composable
fun HomeScreen(activity: Activity, viewModel: IconPickerViewModel) {
    // The count is passed on as a State, not as its value, so only the code that reads .value
    // recomposes when it changes.
    val iconCount = viewModel.iconCount.observeAsState()
    // The primary colour is read here, during composition, and handed to the header as a plain
    // value.
    val ringColor = MaterialTheme.colorScheme.primary
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Each item builds a new section object whenever its content composes, then draws it in
        // that item's scope.
        item { HomeHeaderItem(ringColor, activity).renderHeaderItem(this) }
        item { HomeFirstSectionItem(activity).renderFirstSection(this) }
        item { HomeSecondSectionItem(activity).renderSecondSection(this) }
        item { HomeThirdSectionItem(activity, iconCount).renderThirdSection(this) }
        item { HomeFourthSectionItem(activity, viewModel).renderFourthSection(this) }
        item { HomeFifthSectionItem(activity, viewModel).renderFifthSection(this) }
        item { HomeSixthSectionItem(activity).renderSixthSection(this) }
        // The spacer is the last item, below the sixth section.
        item(content = composable<@Composable LazyItemScope.() -> Unit>(HomeComposables.spacerItem))
    }
}

/** A card of the app's pages: rounded, on the container colour, clickable when given an action. */
@Composable
fun HomeCard(onClick: (() -> Unit)? = null, content: @Composable ColumnScope.() -> Unit) {
    // The clip comes after the padding and before clickable, so the ripple stays inside the
    // rounded card. With no bottom padding, the gap between cards comes from the next card's 16dp
    // top padding.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .clip(AppShapes.card)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = AppShapes.card,
        color = MaterialTheme.colorScheme.surfaceContainer,
    ) {
        Column(modifier = Modifier.padding(16.dp), content = content)
    }
}

/** The Apply card: the pack's image and the way to the Apply page. */
@Composable
fun HomeFirstSection(context: Context) {
    // Each tap builds a new ApplyClickAction from the context.
    HomeCard(onClick = { ApplyClickAction(context).applyChoice() }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            slot(HomeComposables.homeImage)()
            Column(modifier = Modifier.padding(start = 16.dp)) {
                Text(stringResource(R.string.home_apply_title), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.home_apply_text))
            }
        }
    }
}

/** While the update channel or the notification permission is missing: a card that asks for them. */
@Composable
fun HomeSecondSection(context: Context) {
    // Starts as false, so the card stays hidden until the check sets it.
    val missing = remember { mutableStateOf(false) }
    val retries = remember { mutableStateOf(0) }
    // Keyed on the retry count: when retries changes, the running check is cancelled and started
    // again with the same missing state to update.
    LaunchedEffect(retries.value, block = NotificationChannelCheck(context, missing))
    if (missing.value) {
        HomeCard {
            Text(stringResource(R.string.home_notifications_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.home_notifications_text))
            // Align End inside the card's column puts the button at the right edge.
            Button(onClick = RetryCounterAction(retries, context), modifier = Modifier.align(Alignment.End)) {
                Text(stringResource(R.string.home_notifications_button))
            }
        }
    }
}

/** The pack's icon count, with the way to the Icons page. */
@Composable
fun CustomIconsCard(context: Context, count: State<Int?>) {
    HomeCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weighted column takes the width that the button leaves.
            Column(modifier = Modifier.weight(1f)) { CountLabelContent(count).renderCounter() }
            CustomIconsButton(context).renderButton()
        }
    }
}

/** The requests card: how many installed apps the pack lacks; opens the Requests page. */
@Composable
fun HomeFourthSection(context: Context, viewModel: IconPickerViewModel) {
    // Before the list loads, the value is null and the card shows 0.
    val requests = viewModel.iconRequests.observeAsState()
    // Selects page 3 of the pager, which is the same path HomeActivity.navigateTo takes.
    HomeCard(onClick = { viewModel.selectedIndex.value = 3 }) {
        slot(HomeComposables.requestsRow)()
        Text(
            stringResource(R.string.home_requests_count, requests.value?.size ?: 0),
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}

/** The other icon packs, each with its button that opens it. */
@Composable
fun HomeFifthSection(context: Context, viewModel: IconPickerViewModel) {
    val packs = viewModel.packs.observeAsState()
    HomeCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.home_more_packs), style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            slot(HomeComposables.showAllIcon)()
        }
        LazyRow {
            // orEmpty makes the row empty, not failing, until the packs load.
            items(packs.value.orEmpty()) { pack ->
                Surface(
                    modifier = Modifier.width(150.dp).padding(top = 16.dp, end = 8.dp),
                    shape = AppShapes.medium,
                    color = MaterialTheme.colorScheme.surface,
                ) {
                    // Every pack card has a fixed width of 150dp, so the row scrolls sideways once
                    // the cards overflow.
                    Column(modifier = Modifier.padding(12.dp)) { MoreAppCardContent(pack, context).renderMoreAppCard() }
                }
            }
        }
    }
}

/** The FAQ, the settings, and this app's store page. */
@Composable
fun HomeSixthSection(context: Context) {
    HomeCard {
        // Each label is paired with a no-argument action. The rate entry wraps its call in a
        // lambda, which runs OpenSettingsAction.openSettings on each tap.
        listOf(
            R.string.home_faq to FaqOpenAction(context),
            R.string.home_settings to SettingsOpenAction(context),
            R.string.home_rate to { OpenSettingsAction(context).openSettings() },
        ).forEach { (label, action) ->
            ListItem(
                headlineContent = { Text(stringResource(label)) },
                modifier = Modifier.clickable(onClick = action),
                leadingContent = slot(HomeComposables.emptySlot),
                trailingContent = slot(HomeComposables.trailingArrow),
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
        }
    }
}

/** A count with digit grouping; none counts as 0. */
fun Int?.formatCount(): String = String.format(Locale.getDefault(), "%,d", this ?: 0)

/** The round filled background of a card's button. */
@Composable
fun Modifier.cardButton(): Modifier = clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer)
