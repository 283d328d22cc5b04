/*
 * Compose helper that turns an InteractionSource's interaction stream into a pressed flag. A
 * collector keyed on the source tracks outstanding presses. The remembered state is true while any
 * press still lacks a matching release or cancel.
 */
package app.home

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun InteractionSource.collectIsPressedAsState(): State<Boolean> {
    val isPressed = remember {
        mutableStateOf(false)
    }

    LaunchedEffect(this) {
        // Tracks several presses at once, so with two fingers down and one released, the flag
        // still reads as pressed.
        val interactions = mutableListOf<Interaction>()

        this@collectIsPressedAsState.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> {
                    interactions.add(interaction)
                }

                is PressInteraction.Release -> {
                    interactions.remove(interaction.press)
                }

                is PressInteraction.Cancel -> {
                    interactions.remove(interaction.press)
                }
            }
            isPressed.value = interactions.isNotEmpty()
        }
    }
    return isPressed
}
