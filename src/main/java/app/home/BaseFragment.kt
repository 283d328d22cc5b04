package app.home

import androidx.fragment.app.Fragment

/** A page of the Home activity, told to refresh, reset or handle an event. */
abstract class BaseFragment : Fragment() {
    abstract fun refresh()

    abstract fun reset()

    /**
     * FragmentEvent carries no data, so the call itself is the whole signal.
     */
    abstract fun onEvent(event: FragmentEvent)
}

/** An event that the activity hands to its fragments. */
class FragmentEvent
