package app.home

/**
 * An app's icon by package or drawable name: the model that AdaptiveIconFactory loads, and, built
 * with its activity and drawable, the request for an app that the pack lacks.
 */
data class IconRequest(
    val packageName: String,
    val name: String = packageName,
    val activity: String = "",
    val drawable: String? = null,
) {
    /**
     * Every field starts empty, and build() always passes name. The constructor's packageName
     * default for name therefore never applies here, and an unset name stays empty.
     */
    class Builder {
        private var name = ""
        private var activity = ""
        private var packageName = ""
        private var drawable: String? = null

        fun setName(name: String) = apply { this.name = name }

        fun setActivity(activity: String) = apply { this.activity = activity }

        fun setPackageName(packageName: String) = apply { this.packageName = packageName }

        fun setDrawable(drawable: String?) = apply { this.drawable = drawable }

        fun build() = IconRequest(packageName, name, activity, drawable)
    }

    companion object {
        /**
         * Lets Java code call IconRequest.builder() without going through Companion.
         */
        @JvmStatic
        fun builder() = Builder()
    }
}
