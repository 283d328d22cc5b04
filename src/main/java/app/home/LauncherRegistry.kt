/*
 * Keeps a fixed list of launchers for the Apply page and starts the intent that hands this app's
 * package to one of them. The eight entries of supportedLaunchers come first in allLaunchers,
 * followed by three that have no apply intent. applyIconPack matches an entry against the eight
 * private constants, picks the first of its packages that is installed, and builds that launcher's
 * intent. When no app takes the intent, it falls back to openStorePage for the chosen package.
 */
package app.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/** The launchers that the Apply page knows, and how each applies an icon pack. */
object LauncherRegistry {
    /**
     * Each entry lists its package names in order; applyIconPack uses the first installed one,
     * else the first listed.
     */
    private val NOVA = LauncherEntry("Nova", R.drawable.ic_launcher_nova, arrayOf("com.teslacoilsw.launcher", "com.teslacoilsw.launcher.prime"))
    private val LAWNCHAIR = LauncherEntry("Lawnchair", R.drawable.ic_launcher_lawnchair, arrayOf("ch.deletescape.lawnchair.plah", "app.lawnchair"))
    private val ADW = LauncherEntry("ADW", R.drawable.ic_launcher_adw, arrayOf("org.adw.launcher", "org.adwfreak.launcher"))
    private val APEX = LauncherEntry("Apex", R.drawable.ic_launcher_apex, arrayOf("com.anddoes.launcher", "com.anddoes.launcher.pro"))
    private val ACTION = LauncherEntry("Action", R.drawable.ic_launcher_action, arrayOf("com.actionlauncher.playstore", "com.chrislacy.actionlauncher.pro"))
    private val SMART = LauncherEntry("Smart", R.drawable.ic_launcher_smart, arrayOf("ginlemon.flowerfree", "ginlemon.flowerpro", "ginlemon.flowerpro.special"))
    private val NIAGARA = LauncherEntry("Niagara", R.drawable.ic_launcher_niagara, arrayOf("bitpit.launcher"))
    private val LUCID = LauncherEntry("Lucid", R.drawable.ic_launcher_lucid, arrayOf("com.powerpoint45.launcher"))

    /** Launchers that take an icon pack through their own intent. */
    val supportedLaunchers = listOf(NOVA, LAWNCHAIR, ADW, APEX, ACTION, SMART, NIAGARA, LUCID)

    /**
     * The last three entries match no branch of applyIconPack, so tapping them starts nothing.
     */
    val allLaunchers = supportedLaunchers + listOf(
        LauncherEntry("Pixel", R.drawable.ic_launcher_pixel, arrayOf("com.google.android.apps.nexuslauncher")),
        LauncherEntry("One UI", R.drawable.ic_launcher_one_ui, arrayOf("com.sec.android.app.launcher")),
        LauncherEntry("Microsoft", R.drawable.ic_launcher_microsoft, arrayOf("com.microsoft.launcher")),
    )

    /**
     * Flags 0 asks only whether the package exists; the thrown NameNotFoundException is the
     * not-installed answer.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The package of the home screen that the system starts, or null when there is none. */
    fun getDefaultLauncher(context: Context): String? {
        // MATCH_DEFAULT_ONLY only resolves home activities whose filter also has CATEGORY_DEFAULT.
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        return context.packageManager.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.packageName
    }

    /**
     * Starts the launcher's own apply intent for this pack. A supported launcher that is not
     * installed opens its store page instead.
     */
    fun applyIconPack(context: Context, launcher: LauncherEntry) {
        val pack = context.packageName
        // For packages [a, b] with only b installed this gives b; with neither installed it gives
        // a, so the store fallback below still has a package to open.
        val installed = launcher.packageNames.firstOrNull { isPackageInstalled(context, it) } ?: launcher.packageNames.first()
        val intent = when (launcher) {
            NOVA -> Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME").setPackage(installed)
                .putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE", "GO")
                .putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", pack)
            LAWNCHAIR -> Intent("ch.deletescape.lawnchair.APPLY_ICONS").setPackage(installed).putExtra("packageName", pack)
            // This branch and three of the ones below set no package, so the system resolves them
            // by their action alone.
            ADW -> Intent("org.adw.launcher.SET_THEME").putExtra("org.adw.launcher.theme.NAME", pack)
            APEX -> Intent("com.anddoes.launcher.SET_THEME").putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME", pack)
            // This branch reuses the launcher's own launch intent, or an empty intent aimed at its
            // package, and only adds the pack as an extra.
            ACTION -> (context.packageManager.getLaunchIntentForPackage(installed) ?: Intent().setPackage(installed))
                .putExtra("apply_icon_pack", pack)
            SMART -> Intent("ginlemon.smartlauncher.setGSLTHEME").putExtra("package", pack)
            NIAGARA -> Intent("bitpit.launcher.APPLY_ICONS").setPackage(installed).putExtra("packageName", pack)
            LUCID -> Intent("com.powerpoint45.action.APPLY_THEME").putExtra("icontheme", pack)
            else -> return
        }
        // NEW_TASK lets a context that is not an activity start the intent; a launcher that
        // handles no such intent lands on its store page instead.
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            context.openStorePage(installed)
        }
    }
}

/** The Apply page's launchers in rows of `columns`: installed, supported, then the rest. */
class LauncherSections(
    val installedRows: List<List<LauncherEntry>> = emptyList(),
    val supportedRows: List<List<LauncherEntry>> = emptyList(),
    val otherRows: List<List<LauncherEntry>> = emptyList(),
    val columns: Int = 0,
    val launcherCount: Int = 0,
    val selected: LauncherEntry? = null,
) {
    /** Nothing is laid out before the first split into columns. */
    val isLoading: Boolean
        get() = columns == 0
}
