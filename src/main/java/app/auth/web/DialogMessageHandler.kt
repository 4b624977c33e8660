/*
 * Passes every message straight to the dialog provider to show it as a dialog.
 */
package app.auth.web

internal class DialogMessageHandler(val dialogProvider: DialogProvider) : MessageSink {
  override fun showMessage(message: String) {
    dialogProvider.showDialog(message)
  }
}
