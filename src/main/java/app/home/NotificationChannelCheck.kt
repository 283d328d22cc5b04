/*
 * Runs as a suspend callback that makes sure the app-update notification channel exists and
 * publishes whether notifications are still unavailable. On Android 13 and later, when the
 * notification permission is granted, a missing channel is recreated first. The shared Boolean
 * state is then set to true if the channel is still absent or the permission is denied.
 */
package app.home

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope

internal class NotificationChannelCheck(
    private val context: Context,
    private val state: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        updateMissing()
    }

    private fun updateMissing() {
        val sdk = Build.VERSION.SDK_INT
        // Recreate the update channel when notifications are allowed but the channel is gone
        if (sdk >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                context,
                "android.permission.POST_NOTIFICATIONS"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val createChannel = (
                context.getSystemService("notification") as NotificationManager
                ).getNotificationChannel("AppUpdatedBroadcastReceiverChannel") == null
            if (createChannel) {
                HomeActivity.createChannel(context)
            }
        }

        val manager = context.getSystemService("notification") as NotificationManager
        val channelMissing = manager.getNotificationChannel("AppUpdatedBroadcastReceiverChannel") == null

        // This check runs after the recreate step, so a channel created just above counts as
        // present. Below Android 13, only the channel's existence decides the value.
        state.value = channelMissing || (sdk >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
            context,
            "android.permission.POST_NOTIFICATIONS"
        ) != PackageManager.PERMISSION_GRANTED)
    }
}
