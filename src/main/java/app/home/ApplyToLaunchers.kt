/*
 * Builds a screen that lists launchers in grid sections and applies the icon pack when a tile is
 * tapped. ApplyToLaunchers observes the view model's installed and selected launchers and rebuilds
 * a LauncherSections value off the main thread when they change. A LazyColumn then draws the
 * selected launcher or a placeholder, followed by rows for installed launchers, rows for supported
 * launchers not in that list, and rows for all remaining launchers. filterAndDedupe prepares each
 * section, and LauncherTile sizes each tile so that the tiles in a row share its width equally.
 */
package app.home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ripple
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Drops the selected launcher, then sorts by name and keeps one entry per name.
private fun filterAndDedupe(list: List<LauncherEntry>, selectedLauncher: State<LauncherEntry?>): List<LauncherEntry> =
    list
        .let { source ->
            selectedLauncher.value?.let { selected ->
                source.subtract(listOf(selected))
            } ?: source
        }
        .sortedBy { it.name }
        .distinctBy { it.name }

/**
 * Centers a 100dp help icon in the available space. It is shown when no launcher is selected and
 * there are no installed rows.
 */
@Composable
fun NoLauncherImage() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_help_outline),
            contentDescription = null,
            modifier = Modifier.size(100.dp)
        )
    }
}

/**
 * Shared by the tile background and its clip, so the fill and the touch ripple both follow the
 * same 16dp corners.
 */
val iconShape = RoundedCornerShape(16.dp)
/**
 * Draws a launcher icon as a square, using aspectRatio 1f on the full column width minus 16dp
 * padding on each side, inside an 8dp rounded surface. Coil loads the image asynchronously from a
 * LauncherIconModel built from the resource id and plainWhite. It needs ColumnScope because of
 * align.
 */
@Composable
fun ColumnScope.AppIcon(
    iconRes: Int,
    plainWhite: Boolean = false
) {
    val shape = RoundedCornerShape(8.dp)
    Surface(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .aspectRatio(1f),
        shape = shape
    ) {
        Image(
            painter = rememberAsyncImagePainter(LauncherIconModel(iconRes, plainWhite)),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
fun Context.ApplyToLaunchers(appFilterViewModel: IconPickerViewModel) {
    // Column count is the screen width divided by 100dp, truncated. For example, a 411dp screen
    // gives 4.11, which becomes 4 columns.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val itemFixedMinWidth = 100.dp
    val gridCellsCount = (screenWidthDp / itemFixedMinWidth.value).toInt()
    val installedResult by appFilterViewModel.launchers.observeAsState()
    // This is kept as a State rather than delegated, so filterAndDedupe can read its current
    // value.
    val selectedLauncher = appFilterViewModel.selectedLauncher.observeAsState()
    // Until the effect first replaces it, the list is drawn from the default LauncherSections.
    var appState by remember { mutableStateOf(LauncherSections()) }

    // The effect restarts, cancelling any run in progress, when the installed count, the selected
    // launcher or the column count changes.
    LaunchedEffect(installedResult?.size, selectedLauncher.value, gridCellsCount) {
        // Filtering, sorting and chunking run on the Default dispatcher, keeping them off the main
        // thread.
        withContext(Dispatchers.Default) {
            // Without an installed list, only the selected launcher is counted
            val size = installedResult?.size
                ?: (if (selectedLauncher.value == null) 0 else 1)
            // The sections are rebuilt only when the launcher count, the column count or the
            // selected launcher changes. The check compares sizes, not contents, so a list of the
            // same size with different entries keeps the old sections.
            if (appState.launcherCount == size &&
                appState.columns == gridCellsCount &&
                appState.selected == selectedLauncher.value
            ) return@withContext

            // Builds the installed section: installed launchers without the selected one, sorted
            // and unique by name.
            val filtered = filterAndDedupe(installedResult.orEmpty(), selectedLauncher)

            // Each section is split into rows of gridCellsCount entries. For example, 10 entries
            // with 4 columns give rows of 4, 4 and 2. The column count, launcher count and
            // selection are stored with the sections so the next run can skip an unchanged
            // rebuild.
            appState = LauncherSections(
                filtered.chunked(gridCellsCount),
                filterAndDedupe(
                    LauncherRegistry.supportedLaunchers.subtract(filtered).toList(),
                    selectedLauncher
                ).chunked(gridCellsCount),
                filterAndDedupe(
                    LauncherRegistry.allLaunchers.subtract(LauncherRegistry.supportedLaunchers).toList(),
                    selectedLauncher
                ).chunked(gridCellsCount),
                gridCellsCount,
                size,
                selectedLauncher.value
            )
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Nothing is listed while the sections report they are still loading.
        if (appState.isLoading) return@LazyColumn
        item {
            Spacer(Modifier.height(16.dp))
        }
        if (selectedLauncher.value != null) {
            item {
                // itemWeight makes the selected strip two grid cells wide. With 4 columns it is
                // 2/4, or half the row.
                val columnsInRow = 2
                val itemWeight = columnsInRow.toFloat() / gridCellsCount

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(itemWeight)
                            .background(
                                color = MaterialTheme.colorScheme.primary,
                                shape = RectangleShape
                            )
                    ) {
                        // The check mark takes half the strip's width and is centered vertically.
                        Icon(
                            modifier = Modifier
                                .fillMaxWidth(.5f)
                                .align(Alignment.CenterVertically),
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                        // With index 1 and count 2, the tile's width fraction is 1/(2-1) = 1. It
                        // fills whatever width the check mark leaves.
                        LauncherTile(
                            index = 1,
                            count = columnsInRow,
                            launcher = selectedLauncher.value!!
                        )
                    }
                }
            }
        } else if (appState.installedRows.isEmpty()) {
            // This placeholder appears only when no launcher is selected and the installed section
            // is empty.
            item {
                NoLauncherImage()
            }
        }
        items(appState.installedRows) { row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // Fills the row cell by cell; cells past the end of the row stay empty
                repeat(gridCellsCount) { index ->
                    if (index < row.size) {
                        // Passing the cell index and the column count lets each tile take an equal
                        // share of the row.
                        LauncherTile(index, gridCellsCount, row[index])
                    }
                }
            }
        }
        // This divider separates the installed and supported sections. It is drawn even when
        // either section is empty.
        item {
            Divider(modifier = Modifier.padding(16.dp))
        }
        items(appState.supportedRows) { row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // This works the same way as the installed rows, one cell per column, with
                // trailing cells left empty.
                repeat(gridCellsCount) { index ->
                    if (index < row.size) {
                        LauncherTile(index, gridCellsCount, row[index])
                    }
                }
            }
        }
        // This divider separates the supported section from the remaining launchers.
        item {
            Divider(modifier = Modifier.padding(16.dp))
        }
        items(appState.otherRows) { row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                repeat(gridCellsCount) { index ->
                    if (index < row.size) {
                        // Remaining launchers are drawn with plainWhite, which also turns their
                        // tap into a no-op.
                        LauncherTile(index, gridCellsCount, row[index], plainWhite = true)
                    }
                }
            }
        }

    }
}

/**
 * In a Row, each child's fillMaxWidth is measured against the width left after earlier children.
 * Taking 1/(count-index) of that remainder therefore gives equal tiles. For example, with count 4:
 * index 0 takes 1/4 of the row, index 1 takes 1/3 of the remaining 3/4, index 2 takes 1/2 of the
 * remaining 1/2, and index 3 takes all of the last 1/4.
 */
@Composable
fun Context.LauncherTile(
    index: Int,
    count: Int,
    launcher: LauncherEntry,
    highlighted: Boolean = false,
    plainWhite: Boolean = false
    ) {
    Column(
        modifier = Modifier
            .fillMaxWidth(1f / (count.toFloat() - index)),
        verticalArrangement = Arrangement.Center,
    ) {
        // The background is drawn before the clip, and clickable comes after it, so the bounded
        // ripple stays inside the rounded shape. A tap calls applyIconPack with this Context and
        // the tile's launcher, but only when plainWhite is false.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .background(
                    if (highlighted) MaterialTheme.colorScheme.primary else Color.LightGray,
                    iconShape
                )
                .clip(iconShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true),
                    enabled = true,
                    onClick = {
                        if (!plainWhite) LauncherRegistry.applyIconPack(this@LauncherTile, launcher)
                    }
                )
        ) {
            // Stacks the padding, icon, gap and name, centered vertically inside the tile box.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.CenterVertically)
                    .padding(0.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                Spacer(Modifier.height(16.dp))
                // plainWhite is passed through to the icon model, so tiles in the remaining
                // section load their icon with that flag set.
                AppIcon(
                    iconRes = launcher.resId,
                    plainWhite = plainWhite
                )
                Spacer(Modifier.height(8.dp))
                // The name is limited to one centered line and truncated with an ellipsis. It uses
                // onPrimary when highlighted and white otherwise.
                Text(
                    text = launcher.name,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Medium,
                    color = if (highlighted) MaterialTheme.colorScheme.onPrimary else Color.White,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                // This bottom spacer matches the top one, keeping the icon and name evenly padded
                // inside the tile.
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
