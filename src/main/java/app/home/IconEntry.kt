package app.home

/** One icon of the pack: the app it stands for, its drawable and the app's label. */
data class IconEntry(
    val packageName: String,
    val activityName: String,
    val drawable: String,
    val label: String = packageName,
    val isInstalled: Boolean = false,
)
