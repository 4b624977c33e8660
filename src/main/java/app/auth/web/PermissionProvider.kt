/*
 * Requests a permission by suspending, giving Success(Unit) when granted or a Failure otherwise.
 */
package app.auth.web

interface PermissionProvider {
  suspend fun requestPermission(): Outcome<Unit>
}
