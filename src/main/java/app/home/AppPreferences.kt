/*
 * Keeps the auto-request switch, the launcher-app count and its time, and a running total of
 * requests used in one private SharedPreferences file. Each setter writes with apply(), so later
 * getters on any instance see the value at once while the disk write finishes in the background.
 */
package app.home

import android.content.Context
import android.content.SharedPreferences

/** The app's settings and counters, in its SharedPreferences. */
class AppPreferences private constructor(context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** The number of launcher apps when the auto request last ran. */
    fun getLastAppCount(): Int = sharedPreferences.getInt(LAST_APP_COUNT, 0)

    fun setLastAppCount(count: Int) = sharedPreferences.edit().putInt(LAST_APP_COUNT, count).apply()

    /**
     * Returns 0 when the time was never stored.
     */
    fun getLastAppCountTime(): Long = sharedPreferences.getLong(LAST_APP_COUNT_TIME, 0L)

    fun setLastAppCountTime(time: Long) = sharedPreferences.edit().putLong(LAST_APP_COUNT_TIME, time).apply()

    fun isAutoRequestEnabled(): Boolean = sharedPreferences.getBoolean(AUTO_REQUEST, false)

    fun setAutoRequestEnabled(enabled: Boolean) = sharedPreferences.edit().putBoolean(AUTO_REQUEST, enabled).apply()

    /** The number of icon requests used so far. */
    fun getSavedAppCount(): Int = sharedPreferences.getInt(REQUESTS_USED, 0)

    /**
     * Adds to the stored total instead of replacing it: with 5 stored, addSavedAppCount(3) leaves
     * 8.
     */
    fun addSavedAppCount(count: Int) = sharedPreferences.edit().putInt(REQUESTS_USED, getSavedAppCount() + count).apply()

    companion object {
        private const val LAST_APP_COUNT = "last_app_count"
        private const val LAST_APP_COUNT_TIME = "last_app_count_time"
        private const val AUTO_REQUEST = "auto_request"
        // This stored key string differs from the constant's name; changing it would orphan counts
        // already saved.
        private const val REQUESTS_USED = "regular_request_used"

        // Every call makes a new instance on the application context, so none of them keeps an
        // Activity alive.
        fun get(context: Context) = AppPreferences(context.applicationContext)
    }
}
