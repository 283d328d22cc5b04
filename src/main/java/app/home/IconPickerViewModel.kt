package app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.xmlpull.v1.XmlPullParser

/**
 * View model for the icon picker screens: every field is LiveData that observers read, and
 * loadIconPacks fills most of them from one IO coroutine through postValue, so values reach
 * observers on the main thread in the order they are posted.
 */
class IconPickerViewModel : ViewModelBase() {

    /**
     * Plain UI state with fixed starting values; nothing in this class posts to these four after
     * creation.
     */
    val selectedIndex = MutableLiveData<Int>(0)
    val navigationHidden = MutableLiveData<Boolean>(false)
    val loading = MutableLiveData<Boolean>(false)
    val refreshing = MutableLiveData<Boolean>(false)

    val wallpapers = MutableLiveData<List<WallpaperItem>>(mutableListOf())

    // all icon
    val allIcons = MutableLiveData<List<IconEntry>>(mutableListOf())
    /**
     * Raw launcher-activity query result; it is posted only after the whole appfilter has been
     * parsed.
     */
    val installedApps = MutableLiveData<List<ResolveInfo>>(emptyList())
    /**
     * Counts distinct packages in allIcons, not appfilter items.
     */
    val iconCount = MutableLiveData<Int>(0)
    /**
     * Number of launcher activities found by the package manager query.
     */
    val installedCount = MutableLiveData<Int>(0)
    /**
     * Launcher activities with no matching appfilter item, with disabled items placed last.
     */
    val iconRequests = MutableLiveData<List<RequestItem>>(emptyList())

    /**
     * No initial value, so this stays null until loadIconPacks posts the four fixed pack options.
     */
    val packs = MutableLiveData<List<IconPackOption>>()
    val launchers = MutableLiveData<List<LauncherEntry>>(mutableListOf())
    /**
     * Stays null when the device's default launcher is not among the installed registry launchers.
     */
    val selectedLauncher = MutableLiveData<LauncherEntry?>(null)
    val suggestedIcons = MutableLiveData<MutableList<IconRequest>>(mutableListOf())
    /**
     * -1 until loadIconPacks posts the saved count at the very end of its work.
     */
    val savedAppCount = MutableLiveData<Int>(-1)

    val bookmarkedIcons = MutableLiveData<List<IconEntry>>(mutableListOf())
    val searchQuery = MutableLiveData<String>("")

    /**
     * StartupTasks runs on every call; the heavy load is skipped when icons are already present,
     * unless refresh is true.
     */
    fun loadIconPacks(activity: Activity, refresh: Boolean = false) {
        StartupTasks.launch(activity, viewModelScope)

        if (!refresh) {
            // allIcons starts as an empty list, so the first call always loads; after a non-empty
            // list has been posted, calls without refresh return here.
            if (allIcons.value!!.isNotEmpty()) {
                return
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            val resources = activity.resources

            // The pack list is posted first, so it can appear before any parsing has finished.
            packs.postValue(
                listOf(
                    IconPackOption(
                        "iconpack.onsurface.monet.dark",
                        resources.getString(R.string.icon_pack_with_dark_appearance),
                        AssetsUtils.getIcon(activity, "iconpack_onsurface_monet_dark")
                    ),
                    IconPackOption(
                        "iconpack.onsurface.monet.light",
                        resources.getString(R.string.icon_pack_with_light_appearance),
                        AssetsUtils.getIcon(activity, "iconpack_onsurface_monet_light")
                    ),
                    IconPackOption(
                        "iconpack.onsurface.monet",
                        resources.getString(R.string.icon_pack_with_dark_theme_support),
                        AssetsUtils.getIcon(activity, "iconpack_onsurface_monet")
                    ),
                    IconPackOption(
                        "iconpack.onsurface.dark",
                        resources.getString(R.string.neumorphic_adaptive_icon_pack),
                        AssetsUtils.getIcon(activity, "iconpack_onsurface_dark")
                    ),
                )
            )

            // package name -> app name, used when the app is not installed
            val appNames = withContext(Dispatchers.IO) {
                // Each line is a key, a space, then the app name; for example "com_foo_bar Foo
                // Bar" maps "com.foo.bar" to "Foo Bar". A line without a space makes substring
                // throw, and for a duplicate key the last line wins.
                resources.openRawResource(R.raw.app_names).bufferedReader().use { it.readLines() }.associate {
                    val componentName = it.substring(0, it.indexOf(" "))
                    val packageName = componentName.trim()
                    val startIndex = it.indexOf(packageName) + packageName.length
                    val appName = it.substring(startIndex, it.length).trim()
                    packageName.replace("_", ".") to appName
                }
            }

            // installed launchers
            withContext(Dispatchers.Default) {
                // A registry launcher counts as installed when any one of its package names is
                // installed.
                val installed = LauncherRegistry.allLaunchers.map { launcher ->
                    launcher to launcher.packageNames.any { LauncherRegistry.isPackageInstalled(activity, it) }
                }.filter { it.second }
                launchers.postValue(installed.map { it.first })
                // The selected launcher is the first installed entry that lists the default
                // launcher's package; if none does, null is posted.
                val defaultLauncher = LauncherRegistry.getDefaultLauncher(activity)
                selectedLauncher.postValue(
                    installed.firstOrNull { pair ->
                        pair.first.packageNames.any { it == defaultLauncher }
                    }?.first
                )
                installed
            }

            // This starts its own coroutine and is not awaited, so bookmarks load alongside the
            // rest of this work.
            loadBookmarkedIcons(activity)

            withContext(Dispatchers.IO) {
                try {
                    val list = ArrayList<WallpaperItem>()
                    // A blank file gives an empty list, and entries with a blank url or thumbUrl
                    // are dropped before posting.
                    val json = resources.openRawResource(R.raw.wallpapers).bufferedReader().use { it.readText() }
                    if (!json.isBlank()) {
                        val array = JSONArray(json)
                        for (i in 0 until array.length()) {
                            val item = array.getJSONObject(i)
                            list.add(WallpaperItem(item.getString("url") ?: "", item.getString("thumbUrl") ?: ""))
                        }
                    }
                    wallpapers.postValue(list.filter { !it.url.isBlank() && !it.thumbUrl.isBlank() })
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            val icons = ArrayList<IconEntry>()

            // all apps
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)

            val packageManager = activity.packageManager

            // GET_RESOLVED_FILTER asks for the matching intent filter to be filled in on each
            // ResolveInfo.
            val apps = packageManager.queryIntentActivities(
                intent,
                PackageManager.GET_RESOLVED_FILTER
            )

            installedCount.postValue(apps.size)

            val parser = resources.getXml(R.xml.appfilter)

            // The loop steps through every parser event; only start tags named item are read, and
            // every other event is passed over by next().
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "item") {
                    // Strips the wrapper, so "ComponentInfo{com.a/com.a.Main}" becomes
                    // "com.a/com.a.Main". Items that lack component or drawable are skipped.
                    val componentName =
                        parser.getAttributeValue(null, "component")?.replace(
                            "ComponentInfo{",
                            ""
                        )?.replace("}", "")
                    val drawable = parser.getAttributeValue(null, "drawable")
                    if (componentName != null && drawable != null) {
                        // Without a slash, both substringBefore and substringAfter return the
                        // whole string, so the package and activity become the same text.
                        val packageName = componentName.substringBefore("/")
                        // If getApplicationInfo succeeds the package is installed and its real
                        // label is used. If it throws, the label comes from app_names, with its
                        // first letter upper-cased, or else the raw package name.
                        val (label, isInstalled) = try {
                            val applicationInfo = packageManager.getApplicationInfo(
                                packageName,
                                PackageManager.GET_META_DATA
                            )
                            val appName =
                                packageManager.getApplicationLabel(applicationInfo)
                            appName.toString() to true
                        } catch (ex: Exception) {
                            val appName = appNames[packageName]
                            val text = appName?.replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.getDefault()
                                ) else it.toString()
                            } ?: packageName
                            text to false
                        }

                        icons.add(
                            IconEntry(
                                packageName,
                                componentName.substringAfter("/"),
                                drawable,
                                label,
                                isInstalled
                            )
                        )
                    }
                }
                parser.next()
            }
            parser.close()

            installedApps.postValue(apps)

            // Keeps only the first appfilter item for each package, so an app with several
            // activities appears once, with that first item's activity name.
            val itemSet: MutableSet<String> = HashSet()
            val distinctAllIcons: MutableList<IconEntry> = ArrayList()
            icons.forEach {
                if (itemSet.add(it.packageName)) {
                    // Set.add() returns true if the
                    // object added successfully to Set
                    distinctAllIcons.add(it)
                }
            }

            // sort
            val sorted = distinctAllIcons.sortedBy { it.label }
            // sortedBy compares labels as Strings, which is case-sensitive, so uppercase initials
            // come before lowercase ones.
            allIcons.postValue(sorted)
            iconCount.postValue(sorted.size)

            // launcher activities that have no icon in the pack
            val requests = apps.filter { info ->
                icons.none {
                    // This checks the full undeduplicated list, and both package and activity must
                    // match, so any activity that has an appfilter item gets no request.
                    it.packageName == info.activityInfo.packageName && it.activityName == info.activityInfo.name
                }
            }.map { info ->
                val request = IconRequest.builder()
                    .setName(info.loadLabel(activity.packageManager).toString())
                    .setActivity(info.activityInfo.packageName + "/" + info.activityInfo.name)
                    .setPackageName(info.activityInfo.packageName)
                    .setDrawable(DatabaseImpl.get(activity).getDrawableName(info.activityInfo.name))
                    .build()
                // The list is sorted by isDisabled, with false first, and then by app name.
                RequestItem(
                    request,
                    RequestHelper.isRequested(activity, request),
                    RequestHelper.getInfo(activity, request)
                )
            }.sortedWith(compareBy({ it.isDisabled }, { it.app.name }))

            // The auto-request runs only when more than one whole day has passed since the stored
            // time and the app count changed. DAYS.convert truncates, so 47 hours gives 1 and does
            // not qualify, while 48 hours gives 2. The new count and time are saved before
            // sending, and only requests that are not disabled are sent.
            try {
                val lastAppCount = AppPreferences.get(activity).getLastAppCount()
                if (TimeUnit.DAYS.convert(
                        System.currentTimeMillis() - AppPreferences.get(activity).getLastAppCountTime(),
                        TimeUnit.MILLISECONDS
                    ) > 1L && apps.size != lastAppCount
                ) {
                    AppPreferences.get(activity).setLastAppCount(apps.size)
                    AppPreferences.get(activity).setLastAppCountTime(System.currentTimeMillis())
                    if (AppPreferences.get(activity).isAutoRequestEnabled()) {
                        try {
                            RequestSender.send(activity, requests.filter { !it.isDisabled }.map { it.app })
                        } catch (ex: Exception) {
                        }
                    }
                }
            } catch (ex: Exception) {
                // Preference errors are logged here, and the requests are still posted below.
                ex.printStackTrace()
            }

            // The requests are posted whether or not the auto-send ran.
            iconRequests.postValue(requests)
            savedAppCount.postValue(AppPreferences.get(activity).getSavedAppCount())
        }
    }

    /**
     * Runs on its own IO coroutine and posts one list of bookmarks. toSet drops duplicate records
     * before they are mapped. The package is taken from drawableName by turning underscores into
     * dots, so "com_foo_bar" becomes "com.foo.bar".
     */
    fun loadBookmarkedIcons(context: Context) {

        viewModelScope.launch(Dispatchers.IO) {
            bookmarkedIcons.postValue(
                DatabaseImpl.get(context).getBookmarkedIcons(context).toSet().map {
                    val packageName = it.drawableName.replace("_", ".")
                    val installed = LauncherRegistry.isPackageInstalled(context, packageName)
                    // The second argument, which is the activity name slot, takes the stored
                    // packageName or falls back to the derived package. The label keeps
                    // IconEntry's default.
                    IconEntry(
                        packageName,
                        it.packageName ?: packageName,
                        it.drawableName,
                        isInstalled = installed
                    )
                }
            )
        }
    }
}
