/*
 * Two message levels; NONE and INFO are the only values.
 */
package app.location

enum class MessageLevel {
    NONE,
    INFO
}
