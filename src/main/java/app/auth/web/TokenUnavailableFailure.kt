package app.auth.web

/**
 * Returned when no messaging token is obtained or it is null.
 */
class TokenUnavailableFailure : FailureReason
