package app.auth.web

/**
 * No location fix arrived within the timeout.
 */
class TimeoutFailure : FailureReason
