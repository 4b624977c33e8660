/*
 * Bundles the main, computation and io coroutine dispatchers so they can be passed around as one
 * value.
 */
package app.auth.web

import kotlinx.coroutines.CoroutineDispatcher

internal data class CoroutinesDispatcherProvider(
  val mainDispatcher: CoroutineDispatcher,
  val computation: CoroutineDispatcher,
  val io: CoroutineDispatcher,
)
