/*
 * Hosts a Compose UI in a fragment that shows one of five screens, picked by the selectedIndex
 * LiveData of a view model shared across the activity. MainView reads the system theme, layout
 * direction and that view model's LiveData as Compose state, then draws a Scaffold whose content
 * animates between screens as the index changes. BottomNavigationBar writes selectedIndex when an
 * item is clicked, and MainView's observer picks up the write and animates to the new page. The
 * navigationHidden LiveData decides whether the bar is shown, and the fragment's pending and page
 * fields seed it when the composition starts.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import common.AppTheme

class ComposeHomeFragment : BaseFragment() {
    /**
     * Scoped to the activity, so the selected page and bar visibility outlive this fragment's view
     * and are shared with other fragments of that activity.
     */
    private val viewModel: IconPickerViewModel by activityViewModels()
    /**
     * Plain fields, not Compose state, so later changes are seen only when MainView's
     * LaunchedEffect key changes or the view is recreated.
     */
    var pending: Boolean = false
    var page: Int = 0

    override fun refresh() = Unit

    override fun reset() = Unit

    override fun onEvent(event: FragmentEvent) = Unit

    /**
     * The UI is built entirely in a ComposeView with no layout inflation, which leaves
     * onViewCreated with nothing to do.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).also { it.setContent { MainView() } }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) = Unit

    @OptIn(ExperimentalMaterial3Api::class, ExperimentalAnimationApi::class)
    @Composable
    private fun MainView() {
        val isDark = isSystemInDarkTheme()
        // Saved across recreation, but it starts from the system setting and is only ever set back
        // to it.
        var darkTheme by rememberSaveable { mutableStateOf(isDark) }
        // A restored value is replaced when the system theme changed meanwhile
        LaunchedEffect(Unit) { if (darkTheme != isDark) darkTheme = isDark }
        val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        val sharedAxis = sharedAxisTransition()
        val density = LocalDensity.current
        val selectedPage by viewModel.selectedIndex.observeAsState()
        val navigationHidden by viewModel.navigationHidden.observeAsState()

        // Pushes the fragment's pending flag into the view model and, if set, reopens the icons page
        LaunchedEffect(pending == viewModel.navigationHidden.value) {
            // The key is a Boolean, so it can flip at most once per write. With pending true and
            // navigationHidden still null, the key is false and the effect hides the bar. The
            // observer then recomposes, the key becomes true, and the effect runs once more with
            // the same values.
            viewModel.navigationHidden.value = pending
            if (pending && page == 2) viewModel.selectedIndex.value = 2
        }
        AppTheme(requireContext(), darkTheme) {
            // The bar shows only when navigationHidden is exactly false, so a null value that has
            // not been set yet also keeps it hidden.
            Scaffold(
                bottomBar = {
                    AnimatedVisibility(visible = navigationHidden == false) {
                        BottomNavigationBar()
                    }
                },
            ) {
                Surface(
                    modifier = Modifier.padding(bottom = it.calculateBottomPadding()),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // The flag passed to both factories is true only in left-to-right layouts when
                    // moving to a lower index. For example, going from 2 to 0 gives true and going
                    // from 0 to 2 gives false. Both states must be non-null once a transition
                    // runs, because of the !! operators.
                    AnimatedContent(
                        targetState = selectedPage,
                        transitionSpec = {
                            sharedAxis.enter.factory(!isRtl && initialState!! > targetState!!, density) togetherWith
                                    sharedAxis.exit.factory(!isRtl && initialState!! > targetState!!, density)
                        },
                    ) { target ->
                        when (target) {
                            0 -> HomeScreen(requireActivity(), viewModel)
                            1 -> requireActivity().ApplyToLaunchers(viewModel)
                            // The safe casts draw nothing for these pages when the activity has
                            // another type, and a null or out-of-range index falls to the empty
                            // else branch.
                            2 -> (activity as? HomeActivity)?.let { it.IconsGridUI(viewModel) }
                            3 -> (activity as? AppCompatActivity)?.let { it.RequestsUI(viewModel) }
                            4 -> (activity as? AppCompatActivity)?.let { it.WallpapersUI(viewModel) }
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun BottomNavigationBar() {
        val isDark = isSystemInDarkTheme()
        var darkTheme by rememberSaveable { mutableStateOf(isDark) }
        LaunchedEffect(Unit) { if (darkTheme != isDark) darkTheme = isDark }
        // Observes the index separately so the highlighted item follows changes made by MainView
        // or by clicks.
        val selectedPage by viewModel.selectedIndex.observeAsState()

        Box(modifier = Modifier.fillMaxWidth().height(80.dp)) {
            NavigationBar(
                modifier = Modifier.fillMaxWidth().height(80.dp),
                containerColor = MaterialTheme.colorScheme.surfaceContainer,
                tonalElevation = 0.dp,
            ) {
                BottomNavItem(
                    selected = selectedPage == 0,
                    label = getString(R.string.navigation_view_home),
                    icons = Icons.Default.Home to HomeIconOutlined,
                    onClick = { viewModel.selectedIndex.value = 0 },
                )
                BottomNavItem(
                    selected = selectedPage == 1,
                    label = getString(R.string.navigation_view_apply),
                    icons = ApplyIconFilled to ApplyIconOutlined,
                    onClick = { viewModel.selectedIndex.value = 1 },
                )
                BottomNavItem(
                    selected = selectedPage == 2,
                    label = getString(R.string.navigation_view_icons),
                    icons = IconsIconFilled to IconsIconOutlined,
                    onClick = { viewModel.selectedIndex.value = 2 },
                )
                // The bar has no item for index 3, so the requests page opens only when something
                // else writes that value.
                BottomNavItem(
                    selected = selectedPage == 4,
                    label = getString(R.string.navigation_view_wallpapers),
                    icons = WallpapersIconFilled to WallpapersIconOutlined,
                    onClick = { viewModel.selectedIndex.value = 4 },
                )
            }
            // A Box stacks its children from the top, so this 1dp divider overlays the top edge of
            // the bar, tinted with the background color at 30% alpha.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(MaterialTheme.colorScheme.background.copy(alpha = 0.3f)),
            )
        }
    }
}
