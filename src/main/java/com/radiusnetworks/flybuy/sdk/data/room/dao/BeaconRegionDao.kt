/*
 * Room generates the SQL for these declarations on the beacon_regions table. Rows are inserted,
 * deleted or read, either all at once or per order, and each LiveData result is delivered again
 * whenever the tables it reads change.
 */
package com.radiusnetworks.flybuy.sdk.data.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.radiusnetworks.flybuy.sdk.data.room.domain.BeaconRegion
import com.radiusnetworks.flybuy.sdk.data.room.domain.OrderAndBeaconRegions

@Dao
interface BeaconRegionDao {
  /**
   * A row whose primary key already exists is overwritten; a BeaconRegion with id 0 gets a
   * generated key, so it is added as a new row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(vararg beaconRegions: BeaconRegion)

  @Delete
  fun delete(beaconRegion: BeaconRegion)

  @Query("DELETE FROM beacon_regions")
  fun deleteAll()

  @Query("SELECT * FROM beacon_regions")
  fun getAll(): LiveData<List<BeaconRegion>>

  /**
   * Blocking snapshot, unlike the LiveData version below; Room rejects it on the main thread
   * unless the database is built to allow that.
   */
  @Query("SELECT * FROM beacon_regions WHERE order_id = :order_id")
  fun findBeaconRegionsForOrder(order_id: Int): List<BeaconRegion>

  @Query("SELECT * FROM beacon_regions WHERE order_id = :order_id")
  fun getBeaconRegionsForOrder(order_id: Int): LiveData<List<BeaconRegion>>

  /**
   * Gets all orders and beacon regions
   */
  @Transaction
  @Query("SELECT * FROM orders")
  fun getOrderAndBeaconRegions(): LiveData<List<OrderAndBeaconRegions>>
}
