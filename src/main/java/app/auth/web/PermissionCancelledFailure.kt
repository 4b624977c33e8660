package app.auth.web

/**
 * The permission request was cancelled, so no result came back.
 */
class PermissionCancelledFailure : FailureReason
