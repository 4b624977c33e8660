/*
 * Single-method callback that shows a text message as a dialog.
 */
package app.auth.web

fun interface DialogProvider {
  fun showDialog(message: String)
}
