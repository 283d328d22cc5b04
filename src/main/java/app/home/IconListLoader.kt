/*
 * Builds the categorised, search-filtered icon lists for the icon grid. On its first run it parses
 * the drawable.xml asset for the drawables listed under "Newly added", groups all icons by prefix,
 * and appends new, Google and Basic categories to the shared iconItems list. Every run then
 * refreshes the bookmarks entry, filters each category by the query and publishes the result into
 * iconList.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.io.InputStream

class IconListLoader(
    private val iconItems: MutableList<Pair<String, List<IconEntry>>>,
    private val allIcons: List<IconEntry>,
    private val bookmarkedIcons: State<List<IconEntry>?>,
    private val context: Context,
    private val query: String,
    private val iconList: MutableState<List<Pair<String, List<IconEntry>>>>
) {
    suspend fun runSuspend() {
        // The caller seeds two categories, so this block runs only once: after it appends three
        // more the list holds five, and later runs skip the asset parse.
        if (iconItems.size < 3) {
            val stream: InputStream =
                context.resources.assets.open("drawable.xml")
            val rawLines: List<String> =
                stream.bufferedReader().use { it.readLines() }
            // Drawable names listed right after the "Newly added" category, up to the first non-item line
            val included: MutableList<String> = mutableListOf()
            var collecting: Boolean = false
            for (line in rawLines) {
                if (!collecting) {
                    if (line.contains("<category title=\"Newly added\" />")) {
                        collecting = true
                    }
                } else if (line.contains("<item ")) {
                    // Strips the markup around the name, so a line such as <item drawable="foo" />
                    // yields foo.
                    included.add(
                        line.replace("<item drawable=\"", "")
                            .replace("\" />", "")
                            .trim()
                    )
                } else {
                    break
                }
            }
            val newly: MutableList<IconEntry> = mutableListOf()
            val googlePack: MutableList<IconEntry> = mutableListOf()
            val basicPack: MutableList<IconEntry> = mutableListOf()
            val othersPack: MutableList<IconEntry> = mutableListOf()
            // The checks run in order, so an entry whose package starts with com.google.android
            // lands in googlePack even if its drawable matches a later prefix; the "Newly added"
            // match below is separate from that grouping.
            for (entry in allIcons) {
                if (entry.packageName.startsWith("com.google.android")) {
                    googlePack.add(entry)
                } else if (entry.drawable.startsWith("com_android_chrome_")) {
                    basicPack.add(entry)
                } else if (entry.drawable.startsWith("com_iconpack_")) {
                    othersPack.add(entry)
                }
                if (included.contains(entry.drawable)) {
                    newly.add(entry)
                }
            }
            iconItems.add(context.resources.getString(R.string.icons_new) to newly)
            iconItems.add("Google" to googlePack)
            iconItems.add("Basic" to basicPack)
        }
        // Bookmarks must be loaded by now, or !! throws. The entry at index 0 is replaced only
        // when the count differs, so a list of the same size with different contents is kept as it
        // was.
        val bookmarksValue: List<IconEntry> = bookmarkedIcons.value!!
        if (bookmarksValue.size != iconItems[0].second.size) {
            iconItems[0] = iconItems[0].first to bookmarksValue
        }
        val updatedItems: MutableList<Pair<String, List<IconEntry>>> = iconItems.toMutableList()
        // A copy is filtered so iconItems keeps the unfiltered lists for the next query. A blank
        // query keeps every entry; otherwise the trimmed query is matched case-insensitively
        // against package name, drawable or label.
        iconItems.forEachIndexed { index: Int, value: Pair<String, List<IconEntry>> ->
            updatedItems[index] = value.first to value.second.filter { entry: IconEntry ->
                query.isEmpty() || query.isBlank() ||
                    entry.packageName.contains(query.trim(), ignoreCase = true) ||
                    entry.drawable.contains(query.trim(), ignoreCase = true) ||
                    entry.label.contains(query.trim(), ignoreCase = true)
            }
        }
        setIconList(iconList, updatedItems)
    }
}
