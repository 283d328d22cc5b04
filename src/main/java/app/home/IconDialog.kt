package app.home

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** The pack's drawable id for a drawable name, or a package name with its dots as underscores; -1 when the pack has none. */
fun getAppIconResource(context: Context, name: String): Int =
    context.resources.getIdentifier(name.replace('.', '_'), "drawable", context.packageName).takeIf { it != 0 } ?: -1

/** What the icon dialog shows: the drawable's name, a text, the icon and a subtitle (the package). */
class IconDialog(val name: String, val text: String, @DrawableRes private val iconRes: Int) {
    /** The icon that the dialog was made with. */
    val default: Int
        get() = iconRes

    /**
     * Starts as the icon the dialog was made with. Only setIcon changes it afterwards, while
     * default keeps returning the first value.
     */
    @DrawableRes
    var shownIcon: Int = iconRes
        private set
    var subtitle: String = ""
        private set

    fun setIcon(@DrawableRes icon: Int) {
        shownIcon = icon
    }

    /**
     * The package shown under the text. It is also stored with a new bookmark.
     */
    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }
}

/** The icon dialog: the icon, its texts, and a button that bookmarks it or removes the bookmark. */
object IconDialogKind {
    fun show(context: Context, dialog: IconDialog) {
        val database = DatabaseImpl.get(context)
        // Read once when the dialog opens. The button's label and its action both follow this
        // value, even if the bookmark changes while the dialog is open.
        val bookmarked = database.isBookmarked(dialog.name)
        val density = context.resources.displayMetrics.density
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // Sizes are dp scaled to pixels. At density 2.0 the 24 dp padding is 48 px and the 96
            // dp icon is 192 px square. The bottom padding is 0.
            val padding = (24 * density).toInt()
            setPadding(padding, padding, padding, 0)
            addView(ImageView(context).apply { setImageResource(dialog.shownIcon) }, LinearLayout.LayoutParams((96 * density).toInt(), (96 * density).toInt()))
            addView(TextView(context).apply { text = dialog.text; gravity = Gravity.CENTER })
            addView(TextView(context).apply { text = dialog.subtitle; gravity = Gravity.CENTER; alpha = 0.7f })
        }
        AlertDialog.Builder(context)
            .setTitle(dialog.name)
            .setView(content)
            .setPositiveButton(if (bookmarked) R.string.icon_unbookmark else R.string.icon_bookmark) { _, _ ->
                if (bookmarked) database.removeBookmark(dialog.name) else database.addBookmark(dialog.name, dialog.subtitle)
                (context as? ViewModelStoreOwner)?.let {
                    // The bookmarked icons are reloaded only when the context owns a
                    // ViewModelStore. Otherwise the change is stored but no list is refreshed.
                    ViewModelProvider(it)[IconPickerViewModel::class.java].loadBookmarkedIcons(context)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

/** Closes the soft keyboard of the search field, so that it does not cover the dialog. */
fun prepareForDialog(context: Context) {
    // Nothing is hidden when the context is not an Activity or no view has focus.
    val focus = (context as? Activity)?.currentFocus ?: return
    context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(focus.windowToken, 0)
}

fun showDialog(context: Context, kind: IconDialogKind, dialog: IconDialog) {
    kind.show(context, dialog)
}
