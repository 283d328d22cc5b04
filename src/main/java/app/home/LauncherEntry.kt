/*
 * Launcher entry whose equality and hash use only name and resId; packageNames is ignored there
 * but printed by toString.
 */
package app.home

class LauncherEntry(val name: String, val resId: Int, val packageNames: Array<String>) {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        // Exact class match, so subclass instances never compare equal.
        if (obj == null || LauncherEntry::class.java != obj.javaClass) return false
        val other = obj as LauncherEntry
        if (name != other.name) return false
        return resId == other.resId
    }

    override fun hashCode(): Int {
        return name.hashCode() * 31 + resId
    }

    override fun toString(): String {
        return "LauncherEntry(name=$name, resId=$resId, packageNames=${packageNames.contentToString()})"
    }
}
