/*
 * Single-method callback that receives one string result.
 */
package app.auth.web

fun interface StringCallback {
  fun onResult(value: String)
}
