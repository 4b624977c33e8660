package app.auth.web

/**
 * Failure reason for errors that fit none of the other types.
 */
class UnknownFailure : FailureReason
