/*
 * Gives Room the SQLite side of FlyBuyDatabase. createOpenHelper wraps a delegate in a
 * RoomOpenHelper, and the delegate creates, drops, opens and checks the tables. The other
 * overrides give Room the invalidation tracker, the converter and migration lists, and the DAO.
 * The SQL in createAllTables and the column lists in onValidateSchema describe one schema, so any
 * change must be made in both places. The identity hash written to room_master_table and the one
 * passed to RoomOpenHelper must also match each other.
 */
package com.radiusnetworks.flybuy.sdk.data.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.radiusnetworks.flybuy.sdk.data.room.dao.BeaconRegionDao;
import com.radiusnetworks.flybuy.sdk.data.room.dao.BeaconRegionDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room generates for FlyBuyDatabase (written by hand, as no annotation processor
 * runs in this build): schema version 1 with the beacon_regions and orders tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FlyBuyDatabase_Impl extends FlyBuyDatabase {
  // Volatile, so a thread that reads the field outside the lock in beaconRegionDao sees either
  // null or a fully constructed DAO.
  private volatile BeaconRegionDao _beaconRegionDao;

  // Room calls this once while building the database. FlyBuyCore.configure sets no custom factory,
  // so Room's default framework helper is used.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The version passed to Delegate must equal the @Database version (1). The first string at the
    // end is the identity hash, which RoomOpenHelper compares with the one stored in
    // room_master_table on each open; if they differ, Room refuses to open the database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Runs only when the database file is first created, before any onCreate callback is called.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite hand out ids that never reuse a deleted row's id. order_id is
        // required, but no foreign key ties it to orders, so deleting an order leaves its beacon
        // rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `beacon_regions` (`uuid` TEXT, "
            + "`major` INTEGER, `minor` INTEGER, `order_id` INTEGER NOT NULL, "
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // id is the primary key without AUTOINCREMENT, so each row keeps whatever id it was
        // inserted with. A NOT NULL column needs a value on every insert. site_latitude and
        // site_longitude are TEXT, like SiteData's string coordinates, while the site_geofence_
        // values are REAL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`id` INTEGER NOT NULL, "
            + "`type` TEXT, `createdAt` TEXT, `arrivedAt` TEXT, `updatedAt` TEXT, "
            + "`redeemedAt` TEXT, `customerState` TEXT, `state` TEXT, `etaAt` TEXT, "
            + "`displayName` TEXT, `displayDetail` TEXT, `partnerIdentifier` TEXT, "
            + "`partnerIdentifierForCustomer` TEXT, `partnerIdentifierForCrew` TEXT, "
            + "`redemptionCode` TEXT, `customerId` TEXT, `pickupType` TEXT, "
            + "`customerRatingValue` INTEGER, `customerRatingComments` TEXT, "
            + "`pushToken` TEXT, `alwaysShowVehicleInfoFields` INTEGER NOT NULL, "
            + "`customerNameEditingEnabled` INTEGER NOT NULL, "
            + "`pickupTypeSelectionEnabled` INTEGER NOT NULL, "
            + "`requireVehicleInfoIfVisible` INTEGER NOT NULL, "
            + "`curbsideLocalizedString` TEXT, `pickupLocalizedString` TEXT, "
            + "`locationTrackingEnabled` INTEGER NOT NULL, `projectAccentColor` TEXT"
            + ", `projectAccentTextColor` TEXT, `spotIdentifier` TEXT, "
            + "`spotIdentifierEntryEnabled` INTEGER NOT NULL, "
            + "`spotIdentifierInputType` TEXT, "
            + "`wrongSiteDetectionEnabled` INTEGER NOT NULL, "
            + "`distanceFilteringDisabled` INTEGER NOT NULL, "
            + "`wrongSiteSearchRadius` REAL NOT NULL, `wrongSiteId` INTEGER, "
            + "`handoffVehicleLocation` TEXT, `pickup_window_start` TEXT, "
            + "`pickup_window_end` TEXT, `site_id` INTEGER, `site_name` TEXT, "
            + "`site_phone` TEXT, `site_streetAddress` TEXT, `site_fullAddress` TEXT"
            + ", `site_locality` TEXT, `site_region` TEXT, `site_country` TEXT, "
            + "`site_postalCode` TEXT, `site_latitude` TEXT, `site_longitude` TEXT, "
            + "`site_coverPhotoUrl` TEXT, `site_iconUrl` TEXT, "
            + "`site_instructions` TEXT, `site_description` TEXT, "
            + "`site_partnerIdentifier` TEXT, `site_wrongSiteArrivalRadius` REAL, "
            + "`site_operationalStatus` TEXT, `site_prearrivalSeconds` INTEGER, "
            + "`site_pickupConfig` TEXT, `site_geofence_latitude` REAL, "
            + "`site_geofence_longitude` REAL, `site_geofence_radius` REAL, "
            + "`customer_name` TEXT, `customer_phone` TEXT, `customer_carType` TEXT, "
            + "`customer_carColor` TEXT, `customer_licensePlate` TEXT, "
            + "PRIMARY KEY(`id`))");
        // Bookkeeping table that Room reads on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id leaves exactly one row. The hash written here must be
        // the identity hash passed to RoomOpenHelper at the end of createOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd22fb5648c2b20f1408e94568974a817')");
      }

      // Used when Room rebuilds the database destructively: both tables are dropped first, then
      // callbacks are notified. After that, Room recreates the tables through createAllTables.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `beacon_regions`");
        db.execSQL("DROP TABLE IF EXISTS `orders`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        // mCallbacks is null when the builder registered no callbacks.
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Called after createAllTables, only for a newly created file, so callbacks can seed data in
      // fresh tables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, including right after a create.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before internalInitInvalidationTracker, which does its setup on
        // this connection. The callbacks run last, so they receive a database that is already
        // being tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Room's standard step before any migration. This schema declares no FTS tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing to rebuild after a migration, because the schema has no FTS tables or views.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table as it exists in SQLite with the expected layout. On the first mismatch
      // it returns false, with "Expected" and "Found" text that Room reports when it stops instead
      // of using the database.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The capacity of 5 equals the column count. Column arguments are the name, the type
        // affinity, the NOT NULL flag, the position in the primary key (0 means not part of the
        // key) and the default value.
        final HashMap<String, TableInfo.Column> _columnsBeaconRegions = new HashMap<String, TableInfo.Column>(5);
        _columnsBeaconRegions.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconRegions.put("major", new TableInfo.Column("major", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeaconRegions.put("minor", new TableInfo.Column("minor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true matches `order_id` INTEGER NOT NULL in createAllTables.
        _columnsBeaconRegions.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The NOT NULL flag and key position 1 come from "INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL".
        _columnsBeaconRegions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets state that beacon_regions has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBeaconRegions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBeaconRegions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeaconRegions = new TableInfo("beacon_regions", _columnsBeaconRegions, _foreignKeysBeaconRegions, _indicesBeaconRegions);
        // Reads the real table definition from SQLite. A missing table reads back with no columns,
        // so the check below fails.
        final TableInfo _existingBeaconRegions = TableInfo.read(db, "beacon_regions");
        // Equality compares the name, every column's type, NOT NULL flag and key position, and the
        // foreign keys. beacon_regions is checked first, so on a mismatch there orders is never
        // checked.
        if (!_infoBeaconRegions.equals(_existingBeaconRegions)) {
          return new RoomOpenHelper.ValidationResult(false, "beacon_regions(com.radiusnetworks.flybuy.sdk.data.room.domain.BeaconRegion).\n"
                  + " Expected:\n" + _infoBeaconRegions + "\n"
                  + " Found:\n" + _existingBeaconRegions);
        }
        // 67 entries, one for each column of CREATE TABLE `orders`. Adding a column in one place
        // without the other makes every open fail validation.
        final HashMap<String, TableInfo.Column> _columnsOrders = new HashMap<String, TableInfo.Column>(67);
        // Key position 1 and NOT NULL come from "`id` INTEGER NOT NULL" together with PRIMARY
        // KEY(`id`).
        _columnsOrders.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("arrivedAt", new TableInfo.Column("arrivedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("redeemedAt", new TableInfo.Column("redeemedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customerState", new TableInfo.Column("customerState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("etaAt", new TableInfo.Column("etaAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("displayDetail", new TableInfo.Column("displayDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("partnerIdentifier", new TableInfo.Column("partnerIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("partnerIdentifierForCustomer", new TableInfo.Column("partnerIdentifierForCustomer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("partnerIdentifierForCrew", new TableInfo.Column("partnerIdentifierForCrew", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("redemptionCode", new TableInfo.Column("redemptionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customerId", new TableInfo.Column("customerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pickupType", new TableInfo.Column("pickupType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customerRatingValue", new TableInfo.Column("customerRatingValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customerRatingComments", new TableInfo.Column("customerRatingComments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pushToken", new TableInfo.Column("pushToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This is the first of the INTEGER NOT NULL columns, so its flag is true. Nullable columns
        // such as customerRatingValue above use false.
        _columnsOrders.put("alwaysShowVehicleInfoFields", new TableInfo.Column("alwaysShowVehicleInfoFields", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customerNameEditingEnabled", new TableInfo.Column("customerNameEditingEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pickupTypeSelectionEnabled", new TableInfo.Column("pickupTypeSelectionEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("requireVehicleInfoIfVisible", new TableInfo.Column("requireVehicleInfoIfVisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("curbsideLocalizedString", new TableInfo.Column("curbsideLocalizedString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pickupLocalizedString", new TableInfo.Column("pickupLocalizedString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("locationTrackingEnabled", new TableInfo.Column("locationTrackingEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("projectAccentColor", new TableInfo.Column("projectAccentColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("projectAccentTextColor", new TableInfo.Column("projectAccentTextColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("spotIdentifier", new TableInfo.Column("spotIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("spotIdentifierEntryEnabled", new TableInfo.Column("spotIdentifierEntryEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("spotIdentifierInputType", new TableInfo.Column("spotIdentifierInputType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("wrongSiteDetectionEnabled", new TableInfo.Column("wrongSiteDetectionEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("distanceFilteringDisabled", new TableInfo.Column("distanceFilteringDisabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL NOT NULL: the affinity and the flag must both match the SQL.
        _columnsOrders.put("wrongSiteSearchRadius", new TableInfo.Column("wrongSiteSearchRadius", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("wrongSiteId", new TableInfo.Column("wrongSiteId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("handoffVehicleLocation", new TableInfo.Column("handoffVehicleLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pickup_window_start", new TableInfo.Column("pickup_window_start", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("pickup_window_end", new TableInfo.Column("pickup_window_end", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_id", new TableInfo.Column("site_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_name", new TableInfo.Column("site_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_phone", new TableInfo.Column("site_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_streetAddress", new TableInfo.Column("site_streetAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_fullAddress", new TableInfo.Column("site_fullAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_locality", new TableInfo.Column("site_locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_region", new TableInfo.Column("site_region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_country", new TableInfo.Column("site_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_postalCode", new TableInfo.Column("site_postalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // TEXT, matching how createAllTables declares the site coordinates.
        _columnsOrders.put("site_latitude", new TableInfo.Column("site_latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_longitude", new TableInfo.Column("site_longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_coverPhotoUrl", new TableInfo.Column("site_coverPhotoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_iconUrl", new TableInfo.Column("site_iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_instructions", new TableInfo.Column("site_instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_description", new TableInfo.Column("site_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_partnerIdentifier", new TableInfo.Column("site_partnerIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_wrongSiteArrivalRadius", new TableInfo.Column("site_wrongSiteArrivalRadius", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_operationalStatus", new TableInfo.Column("site_operationalStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_prearrivalSeconds", new TableInfo.Column("site_prearrivalSeconds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_pickupConfig", new TableInfo.Column("site_pickupConfig", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The geofence values are nullable REAL, unlike the TEXT site coordinates.
        _columnsOrders.put("site_geofence_latitude", new TableInfo.Column("site_geofence_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_geofence_longitude", new TableInfo.Column("site_geofence_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("site_geofence_radius", new TableInfo.Column("site_geofence_radius", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customer_name", new TableInfo.Column("customer_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customer_phone", new TableInfo.Column("customer_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customer_carType", new TableInfo.Column("customer_carType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customer_carColor", new TableInfo.Column("customer_carColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("customer_licensePlate", new TableInfo.Column("customer_licensePlate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrders = new HashSet<TableInfo.Index>(0);
        // The orders table has no foreign keys or indices either, matching createAllTables.
        final TableInfo _infoOrders = new TableInfo("orders", _columnsOrders, _foreignKeysOrders, _indicesOrders);
        final TableInfo _existingOrders = TableInfo.read(db, "orders");
        // A mismatch in orders is reported the same way as one in beacon_regions.
        if (!_infoOrders.equals(_existingOrders)) {
          return new RoomOpenHelper.ValidationResult(false, "orders(com.radiusnetworks.flybuy.sdk.data.room.domain.Order).\n"
                  + " Expected:\n" + _infoOrders + "\n"
                  + " Found:\n" + _existingOrders);
        }
        // Both tables matched, so Room may use the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d22fb5648c2b20f1408e94568974a817", "d5e036f30fadc64ceeb66dfa60658bec");
    // config.name is the file name given to Room.databaseBuilder; FlyBuyCore passes "flybuy.db".
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // Creating the helper does not open the file yet; the callbacks above run when a connection is
    // first requested.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views to map.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names listed here are the tables whose changes Room can report to observers, so a new
    // entity table must be added to this list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "beacon_regions","orders");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, which
    // FlyBuyCore.configure does not do.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if a statement
      // fails, neither changes.
      super.beginTransaction();
      // DELETE does not reset the AUTOINCREMENT counter, so beacon_regions ids keep growing after
      // a clear.
      _db.execSQL("DELETE FROM `beacon_regions`");
      _db.execSQL("DELETE FROM `orders`");
      super.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful ran, and rolls back otherwise.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages into the main file. The cursor is closed
      // immediately because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables is called within an outer
      // transaction, the connection is still in one here, so the step is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the pages freed by the deletes are released.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Room matches these converter classes against those given to the builder when it builds the
    // database.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Only BeaconRegionDao is listed, because it is the only DAO this database creates.
    _typeConvertersMap.put(BeaconRegionDao.class, BeaconRegionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The schema declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto-migrations, since the schema is still at version 1.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public BeaconRegionDao beaconRegionDao() {
    // Fast path: after the first call, the DAO is returned without taking the lock.
    if (_beaconRegionDao != null) {
      return _beaconRegionDao;
    } else {
      // Locking on the database instance means two threads that both saw null still create only
      // one DAO.
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO after the
        // first check.
        if(_beaconRegionDao == null) {
          _beaconRegionDao = new BeaconRegionDao_Impl(this);
        }
        return _beaconRegionDao;
      }
    }
  }
}
