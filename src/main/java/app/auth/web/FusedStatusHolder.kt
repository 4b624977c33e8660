package app.auth.web

/**
 * Stateless marker; the type alone carries the failure meaning.
 */
class FusedStatusHolder : FailureReason
