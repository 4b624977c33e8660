package app.auth.web

/**
 * The settings that a request needs were not turned on.
 */
class SettingsFailure : FailureReason
