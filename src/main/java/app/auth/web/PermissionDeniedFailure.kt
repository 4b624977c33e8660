package app.auth.web

/**
 * The user refused the permission.
 */
class PermissionDeniedFailure : FailureReason
