package app.auth.web

/**
 * Stateless FailureReason; callers can tell failures apart only by type.
 */
class NetworkStatusHolder : FailureReason
