/*
 * Room database class; FlyBuyCore.configure builds it by name with Room.databaseBuilder. Both
 * entities get tables, but only beacon regions have a DAO here.
 */
package com.radiusnetworks.flybuy.sdk.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.radiusnetworks.flybuy.sdk.data.room.dao.BeaconRegionDao
import com.radiusnetworks.flybuy.sdk.data.room.domain.BeaconRegion
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order

/**
 * The SDK's database; Room.databaseBuilder finds its implementation, FlyBuyDatabase_Impl.
 */
@Database(entities = [BeaconRegion::class, Order::class], version = 1, exportSchema = false)
@TypeConverters(RoomConverters::class)
abstract class FlyBuyDatabase : RoomDatabase() {
  /**
   * Room supplies the implementation, which keeps one DAO per database instance.
   */
  abstract fun beaconRegionDao(): BeaconRegionDao
}
