package app.auth.web

/**
 * Has no state, so the type alone identifies this failure.
 */
class GpsStatusHolder : FailureReason
