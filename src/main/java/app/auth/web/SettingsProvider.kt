package app.auth.web

/**
 * Declares no members, so any object can implement it.
 */
interface SettingsProvider
