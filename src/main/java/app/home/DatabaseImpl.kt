package app.home

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.Locale

/** A bookmarked icon: its drawable, and the package it was bookmarked for. */
data class Bookmark(val drawableName: String, val packageName: String?)

/** The app's SQLite database: bookmarked icons and requested apps. */
class DatabaseImpl private constructor(private val context: Context) : SQLiteOpenHelper(context, "home.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // drawable_name is the key, so a drawable has at most one bookmark.
        db.execSQL("CREATE TABLE bookmarks (drawable_name TEXT PRIMARY KEY, package_name TEXT)")
        // Rows are keyed by the text after '/' of a component name, so the same class name under
        // two packages shares one row.
        db.execSQL("CREATE TABLE requests (activity TEXT PRIMARY KEY, drawable_name TEXT, requested_at INTEGER NOT NULL)")
    }

    /**
     * Does nothing, so raising the version past 1 leaves both tables as they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * Sorted by drawable name. package_name may come back null.
     */
    fun getBookmarkedIcons(context: Context): List<Bookmark> =
        readableDatabase.query("bookmarks", arrayOf("drawable_name", "package_name"), null, null, null, null, "drawable_name").use {
            // generateSequence stops at the first null, which comes when the cursor runs out. use
            // closes the cursor afterwards.
            generateSequence { if (it.moveToNext()) Bookmark(it.getString(0), it.getString(1)) else null }.toList()
        }

    fun isBookmarked(drawableName: String): Boolean =
        readableDatabase.query("bookmarks", arrayOf("drawable_name"), "drawable_name = ?", arrayOf(drawableName), null, null, null).use { it.count > 0 }

    fun addBookmark(drawableName: String, packageName: String?) {
        val values = ContentValues().apply {
            put("drawable_name", drawableName)
            put("package_name", packageName)
        }
        // Bookmarking a name again overwrites its stored package name.
        writableDatabase.insertWithOnConflict("bookmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun removeBookmark(drawableName: String) {
        // Removing a name that isn't there deletes nothing and raises no error.
        writableDatabase.delete("bookmarks", "drawable_name = ?", arrayOf(drawableName))
    }

    /**
     * The drawable name to request for an activity: the one it was requested with before, else
     * its class name in lower case with every other character as an underscore.
     */
    fun getDrawableName(activityName: String): String =
        readableDatabase.query("requests", arrayOf("drawable_name"), "activity = ?", arrayOf(activityName.substringAfter('/')), null, null, null).use {
            // The fallback converts the whole name. For example, "com.app/.MainActivity" with no
            // row gives "com_app__mainactivity".
            if (it.moveToFirst()) it.getString(0) else null
        } ?: activityName.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]"), "_")

    /** Records the requests as sent at this time, keyed by the activity class. */
    fun markRequested(requests: List<IconRequest>, time: Long) {
        val db = writableDatabase
        // One transaction, so either every request is recorded or none is, with a single commit
        // for all rows.
        db.beginTransaction()
        try {
            requests.forEach {
                val values = ContentValues().apply {
                    // Only the part after '/' is stored, which matches the lookups in
                    // getDrawableName and requestedAt.
                    put("activity", it.activity.substringAfter('/'))
                    put("drawable_name", it.drawable)
                    put("requested_at", time)
                }
                // A later request for the same activity overwrites its drawable and its time.
                db.insertWithOnConflict("requests", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // Without this call, endTransaction rolls every insert back.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** When the activity was requested, or null if it never was. */
    fun requestedAt(activity: String): Long? =
        readableDatabase.query("requests", arrayOf("requested_at"), "activity = ?", arrayOf(activity.substringAfter('/')), null, null, null).use {
            // requested_at is NOT NULL, so any row that is found has a time.
            if (it.moveToFirst()) it.getLong(0) else null
        }

    companion object {
        /**
         * Shared across calls. get reads and replaces it under the companion's lock.
         */
        private var instance: DatabaseImpl? = null

        /** The database of this application; a new application (as in each test) gets its own. */
        @Synchronized
        fun get(context: Context): DatabaseImpl {
            val app = context.applicationContext
            // Reuses the instance only for the same application object. Otherwise a new helper
            // replaces it.
            return instance?.takeIf { it.context === app } ?: DatabaseImpl(app).also { instance = it }
        }
    }
}
