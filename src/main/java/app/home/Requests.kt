package app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.text.DateFormat
import java.util.Date

/** An app that the pack lacks: its request, whether it was already requested, and when. */
class RequestItem(val app: IconRequest, val isDisabled: Boolean, val disabledReason: String?)

object RequestHelper {
    /**
     * Keyed by the activity, so requests that share an activity share one record.
     */
    fun isRequested(context: Context, request: IconRequest): Boolean =
        DatabaseImpl.get(context).requestedAt(request.activity) != null

    /** "Requested on <date>" for an app that was requested, else null. */
    fun getInfo(context: Context, request: IconRequest): String? =
        DatabaseImpl.get(context).requestedAt(request.activity)?.let {
            // The date uses the device's default locale and date style.
            context.getString(R.string.requests_requested_on, DateFormat.getDateInstance().format(Date(it)))
        }
}

/**
 * Sends icon requests: a mail to the pack's request address with each app's appfilter line, then
 * marks the apps requested and adds them to the used requests.
 */
class RequestSender(private val activity: Activity) {
    fun send(requests: List<IconRequest>) {
        // An empty list opens no mail and records nothing.
        if (requests.isEmpty()) return
        // Entries are separated by a blank line. Each is the name, then its item line, e.g.
        // Example then <item component="ComponentInfo{com.example/com.example.Main}"
        // drawable="example" />.
        val body = requests.joinToString("\n\n") {
            "${it.name}\n<item component=\"ComponentInfo{${it.activity}}\" drawable=\"${it.drawable}\" />"
        }
        // SENDTO with a mailto URI limits the choice to mail apps.
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.request_email)))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.requests_subject))
            .putExtra(Intent.EXTRA_TEXT, body)
        activity.startActivity(Intent.createChooser(mail, null))
        // Every app in the batch gets the same timestamp, which getInfo later shows as the request
        // date.
        DatabaseImpl.get(activity).markRequested(requests, System.currentTimeMillis())
        AppPreferences.get(activity).addSavedAppCount(requests.size)
    }

    companion object {
        fun send(activity: Activity, requests: List<IconRequest>) = RequestSender(activity).send(requests)
    }
}
