/*
 * Contract for a permission view that reports its state, can be refreshed, reset or hidden, and
 * records named numeric values.
 */
package app.location

interface PermissionView {
    fun isEnabled(): Boolean
    fun isVisible(): Boolean
    fun refresh()
    fun reset()
    fun hide()
    fun track(name: String, value: Long)
}
