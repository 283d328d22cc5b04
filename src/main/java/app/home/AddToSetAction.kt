/*
 * Function object that adds each received object to the wrapped set.
 */
package app.home

class AddToSetAction(private val set: MutableSet<Any>) : (Any) -> Unit {
    override fun invoke(obj: Any) {
        addItem(obj)
    }

    fun addItem(obj: Any) {
        set.add(obj)
    }
}
