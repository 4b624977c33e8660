package app.auth.web

/**
 * Failure reason with no fields; callers tell it apart only by type.
 */
class DisabledFailure : FailureReason
