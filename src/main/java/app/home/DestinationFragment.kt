/*
 * Shows one of two Compose screens inside a fragment, chosen by the route string in its arguments.
 * The settings route shows the auto-request switch, and any other route shows the FAQ list. Build
 * it with newInstance, because onCreateView reads the route through requireArguments, which throws
 * when there are no arguments. The settings screen keeps a Compose state copy of the stored flag,
 * so the switch redraws at once while AppPreferences persists the change.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import common.AppTheme

/** The screen of a route that the Home page opens: the FAQ or the settings. */
class DestinationFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).also {
            // If the bundle lacks the route key, this is null and the FAQ is shown.
            val route = requireArguments().getString(ROUTE)
            it.setContent {
                AppTheme(requireContext()) {
                    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                        // Only an exact match with the settings route shows settings. "faqs" and
                        // any unknown route both show the FAQ.
                        if (route == Destination.SETTINGS.route) SettingsScreen() else FaqScreen()
                    }
                }
            }
        }

    companion object {
        private const val ROUTE = "route"

        /**
         * The route travels in the arguments bundle, so it survives when the system recreates the
         * fragment.
         */
        fun newInstance(route: String) = DestinationFragment().apply { arguments = Bundle().apply { putString(ROUTE, route) } }
    }
}

@Composable
private fun FaqScreen() {
    val questions = stringArrayResource(R.array.faq_questions)
    val answers = stringArrayResource(R.array.faq_answers)
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The title is the first lazy item, so it scrolls away with the cards.
        item { CardTitle(stringResource(R.string.home_faq)) }
        // zip pairs questions and answers by index and stops at the shorter array: 5 questions and
        // 4 answers give 4 cards.
        items(questions.zip(answers)) { (question, answer) ->
            HomeCard {
                Text(question, style = MaterialTheme.typography.titleMedium)
                Text(answer, modifier = Modifier.padding(top = 8.dp))
            }
        }
    }
}

@Composable
private fun SettingsScreen() {
    val preferences = AppPreferences.get(LocalContext.current)
    // remember reads the stored flag only on first composition. A change made elsewhere while this
    // screen is shown does not reach the switch.
    var autoRequest by remember { mutableStateOf(preferences.isAutoRequestEnabled()) }
    Column(modifier = Modifier.fillMaxSize()) {
        CardTitle(stringResource(R.string.home_settings))
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the texts whatever width the switch leaves, so a long summary wraps
            // instead of pushing the switch off screen.
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.settings_auto_request), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.settings_auto_request_summary))
            }
            // The handler updates the state so the switch redraws, and it also writes the value so
            // the next visit and the auto request see it.
            Switch(
                checked = autoRequest,
                onCheckedChange = {
                    autoRequest = it
                    preferences.setAutoRequestEnabled(it)
                },
            )
        }
    }
}
