package app.auth.web

/**
 * The server does not have the requested item (HTTP 404); it may have it later.
 */
class NotFoundFailure : FailureReason
