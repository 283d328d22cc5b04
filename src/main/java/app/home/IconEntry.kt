package app.home

/** One icon of the pack: the app it stands for, its drawable and the app's label. */
data class IconEntry(
    val componentId: String,
    val activityName: String,
    val drawable: String,
    val componentLabel: String = componentId,
    val isSystemApp: Boolean = false,
) {
    fun getPackageName(): String = componentId

    fun getName(): String = drawable

    fun getTitle(): String = componentLabel
}
