/*
 * Result type. Success carries non-null data, and Failure carries a FailureReason. Failure extends
 * Outcome<Nothing>, so it fits any Outcome<T>.
 */
package app.auth.web

sealed class Outcome<out T> {
  data class Success<T : Any>(val data: T) : Outcome<T>()

  data class Failure(val reason: FailureReason) : Outcome<Nothing>() {
    override fun toString() = "Error(reason=$reason)"
  }

  override fun toString() = when (this) {
    is Success -> "Success[data=$data]"
    is Failure -> "Error[exception=$reason]"
  }
}
