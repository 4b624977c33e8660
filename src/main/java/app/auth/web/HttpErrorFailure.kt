package app.auth.web

/**
 * The server answered with an error other than 404.
 */
class HttpErrorFailure : FailureReason
