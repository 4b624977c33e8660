package app.auth.web

/**
 * Failure reason for a refused permission; it carries no details.
 */
class PermissionDeniedFailure : FailureReason
