package com.radiusnetworks.flybuy.sdk.data.pickup_config

/**
 * A site's pick-up settings, kept as JSON in the site_pickupConfig column. The SDK reads none of
 * them yet.
 */
class PickupConfig
