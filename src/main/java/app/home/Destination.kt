package app.home

/** Where the Home page's controls lead: a page position, or a route that HomeActivity opens. */
enum class Destination(val route: String, val position: Int = -1) {
    /**
     * Only APPLY has a page position. The default -1 marks a destination that has only a route.
     */
    APPLY("apply", 1),
    FAQS("faqs"),
    SETTINGS("settings"),
}
