/*
 * Fetches the location service's sites for a circular region, with an optional limit, on the IO
 * dispatcher and returns the result.
 */
package com.radiusnetworks.flybuy.sdk.pickup.service

import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class FetchMisarrivalSitesJob(
  private val service: BaseLocationService,
  private val region: CircularRegion,
  private val limit: Int?
) {
  /**
   * The async runs in a new scope with its own job, not as a child of the caller, and await
   * rethrows any failure from fetchSites.
   */
  suspend operator fun invoke() =
    CoroutineScope(Dispatchers.IO).async { FetchSitesJob(service, region, limit)() }.await()

  private class FetchSitesJob(
    private val service: BaseLocationService,
    private val region: CircularRegion,
    private val limit: Int?
  ) {
    suspend operator fun invoke() =
      withContext(context = Dispatchers.IO) { service.fetchSites(region, limit) }
  }
}
