package app.home

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

/** The launcher activity: hosts the Home fragment and its destinations, and starts the pack's loading. */
class HomeActivity : AppCompatActivity() {
    private val viewModel: IconPickerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment transactions find their container by this id.
        setContentView(FrameLayout(this).apply { id = R.id.home_container })
        // On recreation the fragment manager restores the fragment itself. Adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.home_container, ComposeHomeFragment()).commit()
        }
        // Called on every creation, rotation included.
        viewModel.loadIconPacks(this)
    }

    /** Shows the page at this position of the bottom bar's pager. */
    fun navigateTo(position: Int) {
        viewModel.selectedIndex.value = position
    }

    /** Opens a destination's own screen over the pages; Back returns. */
    fun navigate(route: String) {
        // replace swaps out the pages, and the back-stack entry brings them back on Back.
        supportFragmentManager.beginTransaction()
            .replace(R.id.home_container, DestinationFragment.newInstance(route))
            .addToBackStack(route)
            .commit()
    }

    companion object {
        /**
         * A different id makes a different channel, and users' settings for the old one don't
         * carry over.
         */
        private const val CHANNEL_ID = "AppUpdatedBroadcastReceiverChannel"

        /**
         * Asks for the notification permission (Android 13+); on a retry, or where there is no
         * permission to ask for, opens the app's notification settings.
         */
        fun showPrompt(activity: Activity, retry: Boolean) {
            // Before Android 13 there is no runtime permission, so only the settings screen can
            // help.
            if (!retry && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 1 is the request code that comes back with the permission result.
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
            } else {
                activity.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                )
            }
        }

        /** Creates the channel that the pack's update notifications use. */
        fun createChannel(context: Context) {
            // Notification channels exist only from Android 8.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
                // Creating a channel whose id already exists makes no new one; it may update its
                // name.
                context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
            }
        }
    }
}
