/*
 * Single-method callback that receives a text message to show.
 */
package app.auth.web

fun interface MessageSink {
  fun showMessage(message: String)
}
