package com.radiusnetworks.flybuy.sdk.data.room.domain

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * An iBeacon region of an order; null major / minor match any value. [id] 0 means not stored yet.
 */
@Entity(tableName = "beacon_regions")
data class BeaconRegion(
  val uuid: UUID?,
  val major: Int?,
  val minor: Int?,
  @ColumnInfo(name = "order_id") val orderId: Int
) {
  @PrimaryKey(autoGenerate = true)
  var id: Int = 0
}
