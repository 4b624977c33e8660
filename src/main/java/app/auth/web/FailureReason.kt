/*
 * Marker type for the cause of an Outcome.Failure; it declares no members.
 */
package app.auth.web

sealed interface FailureReason
