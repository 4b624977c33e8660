/*
 * Room calls these functions whenever an entity field has one of these types, so UUID, Instant,
 * InputType and PickupConfig values are each stored as a single text column.
 */
package com.radiusnetworks.flybuy.sdk.data.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.radiusnetworks.flybuy.sdk.data.common.InputType
import com.radiusnetworks.flybuy.sdk.data.pickup_config.PickupConfig
import org.threeten.bp.Instant
import java.util.UUID

/**
 * Maps column strings to their types and back; null stays null. Instants are ISO-8601 text,
 * pick-up configs JSON.
 */
class RoomConverters {
  @TypeConverter
  fun uuidToString(uuid: UUID?): String? = uuid?.toString()

  @TypeConverter
  fun fromString(value: String?): UUID? = value?.let { UUID.fromString(it) }

  @TypeConverter
  fun toInstant(value: String?): Instant? = value?.let { Instant.parse(it) }

  @TypeConverter
  fun fromInstant(instant: Instant?): String? = instant?.toString()

  /**
   * The text must be an exact constant name of InputType; any other value makes valueOf throw
   * IllegalArgumentException when the row is read.
   */
  @TypeConverter
  fun toInputType(value: String?): InputType? = value?.let { InputType.valueOf(it) }

  @TypeConverter
  fun toPickupConfig(value: String?): PickupConfig? =
    value?.let { Gson().fromJson(it, PickupConfig::class.java) }
}
