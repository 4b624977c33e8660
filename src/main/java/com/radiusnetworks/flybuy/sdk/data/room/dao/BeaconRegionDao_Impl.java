/*
 * Implements BeaconRegionDao on top of Room and SQLite: it writes, deletes and reads rows of the
 * beacon_regions table and maps each row to a BeaconRegion holding a UUID, optional major and
 * minor numbers, an order id and a row id. Writes go through prebuilt insertion, deletion and
 * delete-all statements, and each runs inside its own transaction on the shared RoomDatabase.
 * Reads either run once and return a list, or are wrapped in LiveData that the database's
 * invalidation tracker re-runs whenever a watched table changes. The richest read loads every
 * order, collects their ids, fetches the matching beacon regions in batches kept under the
 * bind-parameter limit, and pairs each order with its list. UUID, timestamp, input-type and
 * pickup-config columns pass through one RoomConverters instance.
 */
package com.radiusnetworks.flybuy.sdk.data.room.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.radiusnetworks.flybuy.sdk.data.common.InputType;
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo;
import com.radiusnetworks.flybuy.sdk.data.location.CircularRegion;
import com.radiusnetworks.flybuy.sdk.data.pickup_config.PickupConfig;
import com.radiusnetworks.flybuy.sdk.data.room.RoomConverters;
import com.radiusnetworks.flybuy.sdk.data.room.domain.BeaconRegion;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order;
import com.radiusnetworks.flybuy.sdk.data.room.domain.OrderAndBeaconRegions;
import com.radiusnetworks.flybuy.sdk.data.room.domain.PickupWindow;
import com.radiusnetworks.flybuy.sdk.data.room.domain.Site;

import org.threeten.bp.Instant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Every public method works against the single RoomDatabase passed to the constructor. The
 * statements and adapters are built once there and reused for the life of the object. Synchronous
 * methods assert that no suspending transaction is active, so they must be called from a plain
 * thread. The LiveData methods instead defer their work until the returned LiveData is observed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BeaconRegionDao_Impl implements BeaconRegionDao {
  // Shared database handle. Every transaction, query, statement adapter and invalidation tracker
  // in this class comes from it, so all of them see the same connection pool and change
  // notifications.
  private final RoomDatabase __db;

  // Compiled once in the constructor and reused by insertAll; it binds one BeaconRegion per
  // execution of its INSERT statement.
  private final EntityInsertionAdapter<BeaconRegion> __insertionAdapterOfBeaconRegion;

  // Reused by delete; it matches rows only by the id column, so the other fields of the passed
  // region play no part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<BeaconRegion> __deletionAdapterOfBeaconRegion;

  // Pooled statement that removes every row. deleteAll must release it after use so later calls
  // can acquire it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Single converter instance used by every read and write path here, for UUIDs, timestamps, input
  // types and pickup configs. Because it is created directly on this object, getRequiredConverters
  // has nothing to report.
  private final RoomConverters __roomConverters = new RoomConverters();

  // The constructor only builds the statement objects and compiles no SQL against the database
  // yet. The anonymous adapters capture __db and __roomConverters, so those fields must be set
  // before any adapter is used.
  public BeaconRegionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBeaconRegion = new EntityInsertionAdapter<BeaconRegion>(__db) {
      @Override
      public String createQuery() {
        // The five placeholders are bound in column order by bind below. nullif(?, 0) turns an id
        // of 0 into SQL NULL, so a region that was never given an id is written with no explicit
        // key. OR REPLACE makes a conflicting row be overwritten instead of failing the whole
        // batch. For example, region (uuid, major 100, minor null, order 7, id 0) binds (uuid
        // text, 100, NULL, 7, 0) and stores NULL in id.
        return "INSERT OR REPLACE INTO `beacon_regions` (`uuid`,`major`,`minor`,`order_id`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconRegion value) {
        final String _tmp;
        // The UUID is stored as text. Whatever the converter returns for it, including null,
        // decides whether slot 1 gets a string or NULL.
        _tmp = __roomConverters.uuidToString(value.getUuid());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Major and minor are boxed Integers, so a missing value becomes SQL NULL instead of being
        // unboxed and throwing a NullPointerException.
        if (value.getMajor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMajor());
        }
        if (value.getMinor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getMinor());
        }
        // The order id and row id are primitive ints and are always bound as numbers. A zero id in
        // slot 5 is then turned into NULL by the nullif in the SQL.
        stmt.bindLong(4, value.getOrderId());
        stmt.bindLong(5, value.getId());
      }
    };
    this.__deletionAdapterOfBeaconRegion = new EntityDeletionOrUpdateAdapter<BeaconRegion>(__db) {
      @Override
      public String createQuery() {
        // Removes at most the one row whose id equals the region's id. A region whose id matches
        // no row deletes nothing and raises no error.
        return "DELETE FROM `beacon_regions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeaconRegion value) {
        // Only the id is bound; an unsaved region with id 0 would target a row with id 0.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it clears the whole table no matter which order each region
        // belongs to.
        final String _query = "DELETE FROM beacon_regions";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final BeaconRegion... beaconRegions) {
    // Throws if called inside a coroutine-driven suspending transaction, where blocking work on
    // this thread is not allowed.
    __db.assertNotSuspendingTransaction();
    // The whole batch shares one transaction. If any row fails, the exception skips
    // setTransactionSuccessful and endTransaction rolls back every row of the call. An empty
    // varargs array simply commits nothing.
    __db.beginTransaction();
    try {
      // Runs the prepared INSERT once per element, in array order. With OR REPLACE, a later
      // element that conflicts with an earlier one in the same call overwrites it.
      __insertionAdapterOfBeaconRegion.insert(beaconRegions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BeaconRegion beaconRegion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the region's id and runs the DELETE. Commit happens only if this returns normally;
      // otherwise the finally rolls back.
      __deletionAdapterOfBeaconRegion.handle(beaconRegion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from its pool before the transaction starts. The finally returns it
    // after endTransaction, so the pool gets it back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Must follow endTransaction and run even on failure; skipping it would leave the shared
      // statement checked out.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BeaconRegion>> getAll() {
    // Reads every region regardless of order. The query takes no bind arguments, hence the 0
    // argument count.
    final String _sql = "SELECT * FROM beacon_regions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the callable is not wrapped in a transaction. The LiveData re-runs the
    // callable whenever beacon_regions is invalidated and emits a freshly built list each time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"beacon_regions"}, false, new Callable<List<BeaconRegion>>() {
      @Override
      public List<BeaconRegion> call() throws Exception {
        // Runs on whatever thread the LiveData uses for its query. The cursor is closed in the
        // finally even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * does not fix their order here. A
          // missing column throws at once rather than reading the wrong data.
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "major");
          final int _cursorIndexOfMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "minor");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is sized from the row count up front, so adding rows never forces it to grow.
          // An empty table yields an empty list, never null.
          final List<BeaconRegion> _result = new ArrayList<BeaconRegion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BeaconRegion _item;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUuid);
            }
            // A NULL uuid column is passed on to the converter as null, and the converter decides
            // the resulting UUID.
            final UUID _tmpUuid = __roomConverters.fromString(_tmp);
            final Integer _tmpMajor;
            if (_cursor.isNull(_cursorIndexOfMajor)) {
              _tmpMajor = null;
            } else {
              _tmpMajor = _cursor.getInt(_cursorIndexOfMajor);
            }
            final Integer _tmpMinor;
            if (_cursor.isNull(_cursorIndexOfMinor)) {
              _tmpMinor = null;
            } else {
              _tmpMinor = _cursor.getInt(_cursorIndexOfMinor);
            }
            final int _tmpOrderId;
            // order_id is read with no null check into a primitive int.
            _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
            _item = new BeaconRegion(_tmpUuid,_tmpMajor,_tmpMinor,_tmpOrderId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // The id is not a constructor argument, so it is set after construction. Leaving this
            // out would give every returned region its default id, which delete would then target.
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object stays alive as long as the callable, because the callable re-runs it on
      // every invalidation. It goes back to the pool only when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<BeaconRegion> findBeaconRegionsForOrder(final int order_id) {
    // Blocking one-shot variant of getBeaconRegionsForOrder. It reads the regions of a single
    // order and returns them directly; an order with no regions gives an empty list.
    final String _sql = "SELECT * FROM beacon_regions WHERE order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, order_id);
    // Called after binding but before querying, so a misuse inside a suspending transaction fails
    // before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "major");
      final int _cursorIndexOfMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "minor");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<BeaconRegion> _result = new ArrayList<BeaconRegion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BeaconRegion _item;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUuid);
        }
        final UUID _tmpUuid = __roomConverters.fromString(_tmp);
        final Integer _tmpMajor;
        if (_cursor.isNull(_cursorIndexOfMajor)) {
          _tmpMajor = null;
        } else {
          _tmpMajor = _cursor.getInt(_cursorIndexOfMajor);
        }
        final Integer _tmpMinor;
        if (_cursor.isNull(_cursorIndexOfMinor)) {
          _tmpMinor = null;
        } else {
          _tmpMinor = _cursor.getInt(_cursorIndexOfMinor);
        }
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item = new BeaconRegion(_tmpUuid,_tmpMajor,_tmpMinor,_tmpOrderId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData variants, this statement is used once, so it is returned to the pool
      // right after the cursor closes.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<BeaconRegion>> getBeaconRegionsForOrder(final int order_id) {
    // Same filter as findBeaconRegionsForOrder, but the order id is bound once here. Every later
    // re-run reuses that bound value, so the LiveData stays tied to one order.
    final String _sql = "SELECT * FROM beacon_regions WHERE order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, order_id);
    // The tracker watches only beacon_regions. Changes to other tables do not trigger a re-query,
    // even if they concern the same order.
    return __db.getInvalidationTracker().createLiveData(new String[]{"beacon_regions"}, false, new Callable<List<BeaconRegion>>() {
      @Override
      public List<BeaconRegion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "major");
          final int _cursorIndexOfMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "minor");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<BeaconRegion> _result = new ArrayList<BeaconRegion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BeaconRegion _item;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfUuid);
            }
            final UUID _tmpUuid = __roomConverters.fromString(_tmp);
            final Integer _tmpMajor;
            if (_cursor.isNull(_cursorIndexOfMajor)) {
              _tmpMajor = null;
            } else {
              _tmpMajor = _cursor.getInt(_cursorIndexOfMajor);
            }
            final Integer _tmpMinor;
            if (_cursor.isNull(_cursorIndexOfMinor)) {
              _tmpMinor = null;
            } else {
              _tmpMinor = _cursor.getInt(_cursorIndexOfMinor);
            }
            final int _tmpOrderId;
            _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
            _item = new BeaconRegion(_tmpUuid,_tmpMajor,_tmpMinor,_tmpOrderId);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Gets all orders and beacon regions
   */
  @Override
  public LiveData<List<OrderAndBeaconRegions>> getOrderAndBeaconRegions() {
    // Starts from orders rather than beacon_regions, so every order appears once in the result,
    // including orders with no regions.
    final String _sql = "SELECT * FROM orders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are watched, so inserting a region or changing an order re-runs the whole load.
    // The true flag marks the callable as transactional, matching the explicit transaction it
    // opens.
    return __db.getInvalidationTracker().createLiveData(new String[]{"beacon_regions","orders"}, true, new Callable<List<OrderAndBeaconRegions>>() {
      @Override
      public List<OrderAndBeaconRegions> call() throws Exception {
        // Holding one transaction across the order query and the region fetch makes both reads see
        // the same database state, so no region is paired against an order that changed in
        // between.
        __db.beginTransaction();
        try {
          // Unlike the other queries, this one passes true, which lets the helper copy the rows;
          // this cursor is walked twice, once to collect keys and once to build results.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Every Order column, including the prefixed pickup_window_, site_, site_geofence_ and
            // customer_ columns of embedded objects, is resolved by name up front. A schema
            // missing any of them throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfArrivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivedAt");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfRedeemedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "redeemedAt");
            final int _cursorIndexOfCustomerState = CursorUtil.getColumnIndexOrThrow(_cursor, "customerState");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfEtaAt = CursorUtil.getColumnIndexOrThrow(_cursor, "etaAt");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfDisplayDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDetail");
            final int _cursorIndexOfPartnerIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerIdentifier");
            final int _cursorIndexOfPartnerIdentifierForCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerIdentifierForCustomer");
            final int _cursorIndexOfPartnerIdentifierForCrew = CursorUtil.getColumnIndexOrThrow(_cursor, "partnerIdentifierForCrew");
            final int _cursorIndexOfRedemptionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "redemptionCode");
            final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
            final int _cursorIndexOfPickupType = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupType");
            final int _cursorIndexOfCustomerRatingValue = CursorUtil.getColumnIndexOrThrow(_cursor, "customerRatingValue");
            final int _cursorIndexOfCustomerRatingComments = CursorUtil.getColumnIndexOrThrow(_cursor, "customerRatingComments");
            final int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
            final int _cursorIndexOfAlwaysShowVehicleInfoFields = CursorUtil.getColumnIndexOrThrow(_cursor, "alwaysShowVehicleInfoFields");
            final int _cursorIndexOfCustomerNameEditingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNameEditingEnabled");
            final int _cursorIndexOfPickupTypeSelectionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTypeSelectionEnabled");
            final int _cursorIndexOfRequireVehicleInfoIfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "requireVehicleInfoIfVisible");
            final int _cursorIndexOfCurbsideLocalizedString = CursorUtil.getColumnIndexOrThrow(_cursor, "curbsideLocalizedString");
            final int _cursorIndexOfPickupLocalizedString = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupLocalizedString");
            final int _cursorIndexOfLocationTrackingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "locationTrackingEnabled");
            final int _cursorIndexOfProjectAccentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAccentColor");
            final int _cursorIndexOfProjectAccentTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "projectAccentTextColor");
            final int _cursorIndexOfSpotIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "spotIdentifier");
            final int _cursorIndexOfSpotIdentifierEntryEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "spotIdentifierEntryEnabled");
            final int _cursorIndexOfSpotIdentifierInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "spotIdentifierInputType");
            final int _cursorIndexOfWrongSiteDetectionEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "wrongSiteDetectionEnabled");
            final int _cursorIndexOfDistanceFilteringDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceFilteringDisabled");
            final int _cursorIndexOfWrongSiteSearchRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "wrongSiteSearchRadius");
            final int _cursorIndexOfWrongSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "wrongSiteId");
            final int _cursorIndexOfHandoffVehicleLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "handoffVehicleLocation");
            final int _cursorIndexOfPickupWindowStart = CursorUtil.getColumnIndexOrThrow(_cursor, "pickup_window_start");
            final int _cursorIndexOfPickupWindowEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "pickup_window_end");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "site_id");
            final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "site_name");
            final int _cursorIndexOfSitePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "site_phone");
            final int _cursorIndexOfSiteStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "site_streetAddress");
            final int _cursorIndexOfSiteFullAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "site_fullAddress");
            final int _cursorIndexOfSiteLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "site_locality");
            final int _cursorIndexOfSiteRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "site_region");
            final int _cursorIndexOfSiteCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "site_country");
            final int _cursorIndexOfSitePostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "site_postalCode");
            final int _cursorIndexOfSiteLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "site_latitude");
            final int _cursorIndexOfSiteLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "site_longitude");
            final int _cursorIndexOfSiteCoverPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "site_coverPhotoUrl");
            final int _cursorIndexOfSiteIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "site_iconUrl");
            final int _cursorIndexOfSiteInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "site_instructions");
            final int _cursorIndexOfSiteDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "site_description");
            final int _cursorIndexOfSitePartnerIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "site_partnerIdentifier");
            final int _cursorIndexOfSiteWrongSiteArrivalRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "site_wrongSiteArrivalRadius");
            final int _cursorIndexOfSiteOperationalStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "site_operationalStatus");
            final int _cursorIndexOfSitePrearrivalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "site_prearrivalSeconds");
            final int _cursorIndexOfSitePickupConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "site_pickupConfig");
            final int _cursorIndexOfSiteGeofenceLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "site_geofence_latitude");
            final int _cursorIndexOfSiteGeofenceLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "site_geofence_longitude");
            final int _cursorIndexOfSiteGeofenceRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "site_geofence_radius");
            final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
            final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
            final int _cursorIndexOfCustomerCarType = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_carType");
            final int _cursorIndexOfCustomerCarColor = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_carColor");
            final int _cursorIndexOfCustomerLicensePlate = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_licensePlate");
            // Maps each order id to the list that will receive its regions. A LongSparseArray
            // keeps keys sorted, which later sets the order in which ids are bound into the IN
            // clause.
            final LongSparseArray<ArrayList<BeaconRegion>> _collectionBeaconRegions = new LongSparseArray<ArrayList<BeaconRegion>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // Only the first occurrence of an id creates a list. If two order rows shared an id,
              // both would receive the same list object.
              if (_collectionBeaconRegions.get(_tmpKey) == null) {
                _collectionBeaconRegions.put(_tmpKey, new ArrayList<BeaconRegion>());
              }
            }
            // Rewinds before the first row so the second loop, which calls moveToNext, starts from
            // the beginning. Without this, the second loop would see no rows.
            _cursor.moveToPosition(-1);
            // Fills the empty lists in place. It has to run after every key is collected and
            // before results are built, because the second loop reads the lists directly.
            __fetchRelationshipbeaconRegionsAscomRadiusnetworksFlybuySdkDataRoomDomainBeaconRegion(_collectionBeaconRegions);
            final List<OrderAndBeaconRegions> _result = new ArrayList<OrderAndBeaconRegions>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final OrderAndBeaconRegions _item;
              final Order _tmpOrder;
              final boolean _isNullOrder;
              // An Order is built only if at least one column is non-null. If every column,
              // including all embedded ones, is NULL, the order is left null, but it is still
              // paired with a regions list in the step below.
              _isNullOrder = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfArrivedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfRedeemedAt) && _cursor.isNull(_cursorIndexOfCustomerState) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfEtaAt) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfDisplayDetail) && _cursor.isNull(_cursorIndexOfPartnerIdentifier) && _cursor.isNull(_cursorIndexOfPartnerIdentifierForCustomer) && _cursor.isNull(_cursorIndexOfPartnerIdentifierForCrew) && _cursor.isNull(_cursorIndexOfRedemptionCode) && _cursor.isNull(_cursorIndexOfCustomerId) && _cursor.isNull(_cursorIndexOfPickupType) && _cursor.isNull(_cursorIndexOfCustomerRatingValue) && _cursor.isNull(_cursorIndexOfCustomerRatingComments) && _cursor.isNull(_cursorIndexOfPushToken) && _cursor.isNull(_cursorIndexOfAlwaysShowVehicleInfoFields) && _cursor.isNull(_cursorIndexOfCustomerNameEditingEnabled) && _cursor.isNull(_cursorIndexOfPickupTypeSelectionEnabled) && _cursor.isNull(_cursorIndexOfRequireVehicleInfoIfVisible) && _cursor.isNull(_cursorIndexOfCurbsideLocalizedString) && _cursor.isNull(_cursorIndexOfPickupLocalizedString) && _cursor.isNull(_cursorIndexOfLocationTrackingEnabled) && _cursor.isNull(_cursorIndexOfProjectAccentColor) && _cursor.isNull(_cursorIndexOfProjectAccentTextColor) && _cursor.isNull(_cursorIndexOfSpotIdentifier) && _cursor.isNull(_cursorIndexOfSpotIdentifierEntryEnabled) && _cursor.isNull(_cursorIndexOfSpotIdentifierInputType) && _cursor.isNull(_cursorIndexOfWrongSiteDetectionEnabled) && _cursor.isNull(_cursorIndexOfDistanceFilteringDisabled) && _cursor.isNull(_cursorIndexOfWrongSiteSearchRadius) && _cursor.isNull(_cursorIndexOfWrongSiteId) && _cursor.isNull(_cursorIndexOfHandoffVehicleLocation) && _cursor.isNull(_cursorIndexOfPickupWindowStart) && _cursor.isNull(_cursorIndexOfPickupWindowEnd) && _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfSiteName) && _cursor.isNull(_cursorIndexOfSitePhone) && _cursor.isNull(_cursorIndexOfSiteStreetAddress) && _cursor.isNull(_cursorIndexOfSiteFullAddress) && _cursor.isNull(_cursorIndexOfSiteLocality) && _cursor.isNull(_cursorIndexOfSiteRegion) && _cursor.isNull(_cursorIndexOfSiteCountry) && _cursor.isNull(_cursorIndexOfSitePostalCode) && _cursor.isNull(_cursorIndexOfSiteLatitude) && _cursor.isNull(_cursorIndexOfSiteLongitude) && _cursor.isNull(_cursorIndexOfSiteCoverPhotoUrl) && _cursor.isNull(_cursorIndexOfSiteIconUrl) && _cursor.isNull(_cursorIndexOfSiteInstructions) && _cursor.isNull(_cursorIndexOfSiteDescription) && _cursor.isNull(_cursorIndexOfSitePartnerIdentifier) && _cursor.isNull(_cursorIndexOfSiteWrongSiteArrivalRadius) && _cursor.isNull(_cursorIndexOfSiteOperationalStatus) && _cursor.isNull(_cursorIndexOfSitePrearrivalSeconds) && _cursor.isNull(_cursorIndexOfSitePickupConfig) && _cursor.isNull(_cursorIndexOfSiteGeofenceLatitude) && _cursor.isNull(_cursorIndexOfSiteGeofenceLongitude) && _cursor.isNull(_cursorIndexOfSiteGeofenceRadius) && _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerPhone) && _cursor.isNull(_cursorIndexOfCustomerCarType) && _cursor.isNull(_cursorIndexOfCustomerCarColor) && _cursor.isNull(_cursorIndexOfCustomerLicensePlate);
              if (_isNullOrder) {
                _tmpOrder = null;
              } else {
                final int _tmpId;
                // The id is read as a plain int with no null check, because the null case for the
                // whole row was handled above.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                  _tmpType = null;
                } else {
                  _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final Instant _tmpCreatedAt;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
                }
                // Timestamps are stored as text and parsed by the converter. A NULL column is
                // handed over as null, so the converter decides what Instant, if any, results.
                _tmpCreatedAt = __roomConverters.toInstant(_tmp);
                final Instant _tmpArrivedAt;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfArrivedAt)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfArrivedAt);
                }
                _tmpArrivedAt = __roomConverters.toInstant(_tmp_1);
                final Instant _tmpUpdatedAt;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfUpdatedAt);
                }
                _tmpUpdatedAt = __roomConverters.toInstant(_tmp_2);
                final Instant _tmpRedeemedAt;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfRedeemedAt)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getString(_cursorIndexOfRedeemedAt);
                }
                _tmpRedeemedAt = __roomConverters.toInstant(_tmp_3);
                final String _tmpCustomerState;
                if (_cursor.isNull(_cursorIndexOfCustomerState)) {
                  _tmpCustomerState = null;
                } else {
                  _tmpCustomerState = _cursor.getString(_cursorIndexOfCustomerState);
                }
                final String _tmpState;
                if (_cursor.isNull(_cursorIndexOfState)) {
                  _tmpState = null;
                } else {
                  _tmpState = _cursor.getString(_cursorIndexOfState);
                }
                final Instant _tmpEtaAt;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfEtaAt)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getString(_cursorIndexOfEtaAt);
                }
                _tmpEtaAt = __roomConverters.toInstant(_tmp_4);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                  _tmpDisplayName = null;
                } else {
                  _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final String _tmpDisplayDetail;
                if (_cursor.isNull(_cursorIndexOfDisplayDetail)) {
                  _tmpDisplayDetail = null;
                } else {
                  _tmpDisplayDetail = _cursor.getString(_cursorIndexOfDisplayDetail);
                }
                final String _tmpPartnerIdentifier;
                if (_cursor.isNull(_cursorIndexOfPartnerIdentifier)) {
                  _tmpPartnerIdentifier = null;
                } else {
                  _tmpPartnerIdentifier = _cursor.getString(_cursorIndexOfPartnerIdentifier);
                }
                final String _tmpPartnerIdentifierForCustomer;
                if (_cursor.isNull(_cursorIndexOfPartnerIdentifierForCustomer)) {
                  _tmpPartnerIdentifierForCustomer = null;
                } else {
                  _tmpPartnerIdentifierForCustomer = _cursor.getString(_cursorIndexOfPartnerIdentifierForCustomer);
                }
                final String _tmpPartnerIdentifierForCrew;
                if (_cursor.isNull(_cursorIndexOfPartnerIdentifierForCrew)) {
                  _tmpPartnerIdentifierForCrew = null;
                } else {
                  _tmpPartnerIdentifierForCrew = _cursor.getString(_cursorIndexOfPartnerIdentifierForCrew);
                }
                final String _tmpRedemptionCode;
                if (_cursor.isNull(_cursorIndexOfRedemptionCode)) {
                  _tmpRedemptionCode = null;
                } else {
                  _tmpRedemptionCode = _cursor.getString(_cursorIndexOfRedemptionCode);
                }
                final String _tmpCustomerId;
                if (_cursor.isNull(_cursorIndexOfCustomerId)) {
                  _tmpCustomerId = null;
                } else {
                  _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
                }
                final String _tmpPickupType;
                if (_cursor.isNull(_cursorIndexOfPickupType)) {
                  _tmpPickupType = null;
                } else {
                  _tmpPickupType = _cursor.getString(_cursorIndexOfPickupType);
                }
                final Integer _tmpCustomerRatingValue;
                if (_cursor.isNull(_cursorIndexOfCustomerRatingValue)) {
                  _tmpCustomerRatingValue = null;
                } else {
                  _tmpCustomerRatingValue = _cursor.getInt(_cursorIndexOfCustomerRatingValue);
                }
                final String _tmpCustomerRatingComments;
                if (_cursor.isNull(_cursorIndexOfCustomerRatingComments)) {
                  _tmpCustomerRatingComments = null;
                } else {
                  _tmpCustomerRatingComments = _cursor.getString(_cursorIndexOfCustomerRatingComments);
                }
                final String _tmpPushToken;
                if (_cursor.isNull(_cursorIndexOfPushToken)) {
                  _tmpPushToken = null;
                } else {
                  _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
                }
                final boolean _tmpAlwaysShowVehicleInfoFields;
                final int _tmp_5;
                // Flags are stored as integers and read without a null check. Any non-zero value,
                // not just 1, reads as true; for example a stored 2 gives true and 0 gives false.
                _tmp_5 = _cursor.getInt(_cursorIndexOfAlwaysShowVehicleInfoFields);
                _tmpAlwaysShowVehicleInfoFields = _tmp_5 != 0;
                final boolean _tmpCustomerNameEditingEnabled;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfCustomerNameEditingEnabled);
                _tmpCustomerNameEditingEnabled = _tmp_6 != 0;
                final boolean _tmpPickupTypeSelectionEnabled;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfPickupTypeSelectionEnabled);
                _tmpPickupTypeSelectionEnabled = _tmp_7 != 0;
                final boolean _tmpRequireVehicleInfoIfVisible;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfRequireVehicleInfoIfVisible);
                _tmpRequireVehicleInfoIfVisible = _tmp_8 != 0;
                final String _tmpCurbsideLocalizedString;
                if (_cursor.isNull(_cursorIndexOfCurbsideLocalizedString)) {
                  _tmpCurbsideLocalizedString = null;
                } else {
                  _tmpCurbsideLocalizedString = _cursor.getString(_cursorIndexOfCurbsideLocalizedString);
                }
                final String _tmpPickupLocalizedString;
                if (_cursor.isNull(_cursorIndexOfPickupLocalizedString)) {
                  _tmpPickupLocalizedString = null;
                } else {
                  _tmpPickupLocalizedString = _cursor.getString(_cursorIndexOfPickupLocalizedString);
                }
                final boolean _tmpLocationTrackingEnabled;
                final int _tmp_9;
                _tmp_9 = _cursor.getInt(_cursorIndexOfLocationTrackingEnabled);
                _tmpLocationTrackingEnabled = _tmp_9 != 0;
                final String _tmpProjectAccentColor;
                if (_cursor.isNull(_cursorIndexOfProjectAccentColor)) {
                  _tmpProjectAccentColor = null;
                } else {
                  _tmpProjectAccentColor = _cursor.getString(_cursorIndexOfProjectAccentColor);
                }
                final String _tmpProjectAccentTextColor;
                if (_cursor.isNull(_cursorIndexOfProjectAccentTextColor)) {
                  _tmpProjectAccentTextColor = null;
                } else {
                  _tmpProjectAccentTextColor = _cursor.getString(_cursorIndexOfProjectAccentTextColor);
                }
                final String _tmpSpotIdentifier;
                if (_cursor.isNull(_cursorIndexOfSpotIdentifier)) {
                  _tmpSpotIdentifier = null;
                } else {
                  _tmpSpotIdentifier = _cursor.getString(_cursorIndexOfSpotIdentifier);
                }
                final boolean _tmpSpotIdentifierEntryEnabled;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfSpotIdentifierEntryEnabled);
                _tmpSpotIdentifierEntryEnabled = _tmp_10 != 0;
                final InputType _tmpSpotIdentifierInputType;
                final String _tmp_11;
                if (_cursor.isNull(_cursorIndexOfSpotIdentifierInputType)) {
                  _tmp_11 = null;
                } else {
                  _tmp_11 = _cursor.getString(_cursorIndexOfSpotIdentifierInputType);
                }
                // The input type is kept as text and mapped back to the InputType enum by the
                // converter. NULL text is passed as null.
                _tmpSpotIdentifierInputType = __roomConverters.toInputType(_tmp_11);
                final boolean _tmpWrongSiteDetectionEnabled;
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfWrongSiteDetectionEnabled);
                _tmpWrongSiteDetectionEnabled = _tmp_12 != 0;
                final boolean _tmpDistanceFilteringDisabled;
                final int _tmp_13;
                _tmp_13 = _cursor.getInt(_cursorIndexOfDistanceFilteringDisabled);
                _tmpDistanceFilteringDisabled = _tmp_13 != 0;
                final double _tmpWrongSiteSearchRadius;
                // Primitive columns like this radius are read with no null check, so a NULL value
                // comes back as whatever the cursor yields for a null double.
                _tmpWrongSiteSearchRadius = _cursor.getDouble(_cursorIndexOfWrongSiteSearchRadius);
                final Integer _tmpWrongSiteId;
                if (_cursor.isNull(_cursorIndexOfWrongSiteId)) {
                  _tmpWrongSiteId = null;
                } else {
                  _tmpWrongSiteId = _cursor.getInt(_cursorIndexOfWrongSiteId);
                }
                final String _tmpHandoffVehicleLocation;
                if (_cursor.isNull(_cursorIndexOfHandoffVehicleLocation)) {
                  _tmpHandoffVehicleLocation = null;
                } else {
                  _tmpHandoffVehicleLocation = _cursor.getString(_cursorIndexOfHandoffVehicleLocation);
                }
                final PickupWindow _tmpPickupWindow;
                final boolean _isNullPickupWindow;
                // The pickup window is null only when both start and end are NULL. If just one is
                // NULL, a PickupWindow is still built with that endpoint converted from null.
                _isNullPickupWindow = _cursor.isNull(_cursorIndexOfPickupWindowStart) && _cursor.isNull(_cursorIndexOfPickupWindowEnd);
                if (_isNullPickupWindow) {
                  _tmpPickupWindow = null;
                } else {
                  final Instant _tmpPickupWindowStart;
                  final String _tmp_14;
                  if (_cursor.isNull(_cursorIndexOfPickupWindowStart)) {
                    _tmp_14 = null;
                  } else {
                    _tmp_14 = _cursor.getString(_cursorIndexOfPickupWindowStart);
                  }
                  _tmpPickupWindowStart = __roomConverters.toInstant(_tmp_14);
                  final Instant _tmpPickupWindowEnd;
                  final String _tmp_15;
                  if (_cursor.isNull(_cursorIndexOfPickupWindowEnd)) {
                    _tmp_15 = null;
                  } else {
                    _tmp_15 = _cursor.getString(_cursorIndexOfPickupWindowEnd);
                  }
                  _tmpPickupWindowEnd = __roomConverters.toInstant(_tmp_15);
                  _tmpPickupWindow = new PickupWindow(_tmpPickupWindowStart,_tmpPickupWindowEnd);
                }
                final Site _tmpSite;
                final boolean _isNullSite;
                // Same rule as for the order: a Site exists unless every site_ column, including
                // its geofence columns, is NULL.
                _isNullSite = _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfSiteName) && _cursor.isNull(_cursorIndexOfSitePhone) && _cursor.isNull(_cursorIndexOfSiteStreetAddress) && _cursor.isNull(_cursorIndexOfSiteFullAddress) && _cursor.isNull(_cursorIndexOfSiteLocality) && _cursor.isNull(_cursorIndexOfSiteRegion) && _cursor.isNull(_cursorIndexOfSiteCountry) && _cursor.isNull(_cursorIndexOfSitePostalCode) && _cursor.isNull(_cursorIndexOfSiteLatitude) && _cursor.isNull(_cursorIndexOfSiteLongitude) && _cursor.isNull(_cursorIndexOfSiteCoverPhotoUrl) && _cursor.isNull(_cursorIndexOfSiteIconUrl) && _cursor.isNull(_cursorIndexOfSiteInstructions) && _cursor.isNull(_cursorIndexOfSiteDescription) && _cursor.isNull(_cursorIndexOfSitePartnerIdentifier) && _cursor.isNull(_cursorIndexOfSiteWrongSiteArrivalRadius) && _cursor.isNull(_cursorIndexOfSiteOperationalStatus) && _cursor.isNull(_cursorIndexOfSitePrearrivalSeconds) && _cursor.isNull(_cursorIndexOfSitePickupConfig) && _cursor.isNull(_cursorIndexOfSiteGeofenceLatitude) && _cursor.isNull(_cursorIndexOfSiteGeofenceLongitude) && _cursor.isNull(_cursorIndexOfSiteGeofenceRadius);
                if (_isNullSite) {
                  _tmpSite = null;
                } else {
                  final int _tmpSiteId;
                  _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
                  final String _tmpSiteName;
                  if (_cursor.isNull(_cursorIndexOfSiteName)) {
                    _tmpSiteName = null;
                  } else {
                    _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                  }
                  final String _tmpSitePhone;
                  if (_cursor.isNull(_cursorIndexOfSitePhone)) {
                    _tmpSitePhone = null;
                  } else {
                    _tmpSitePhone = _cursor.getString(_cursorIndexOfSitePhone);
                  }
                  final String _tmpSiteStreetAddress;
                  if (_cursor.isNull(_cursorIndexOfSiteStreetAddress)) {
                    _tmpSiteStreetAddress = null;
                  } else {
                    _tmpSiteStreetAddress = _cursor.getString(_cursorIndexOfSiteStreetAddress);
                  }
                  final String _tmpSiteFullAddress;
                  if (_cursor.isNull(_cursorIndexOfSiteFullAddress)) {
                    _tmpSiteFullAddress = null;
                  } else {
                    _tmpSiteFullAddress = _cursor.getString(_cursorIndexOfSiteFullAddress);
                  }
                  final String _tmpSiteLocality;
                  if (_cursor.isNull(_cursorIndexOfSiteLocality)) {
                    _tmpSiteLocality = null;
                  } else {
                    _tmpSiteLocality = _cursor.getString(_cursorIndexOfSiteLocality);
                  }
                  final String _tmpSiteRegion;
                  if (_cursor.isNull(_cursorIndexOfSiteRegion)) {
                    _tmpSiteRegion = null;
                  } else {
                    _tmpSiteRegion = _cursor.getString(_cursorIndexOfSiteRegion);
                  }
                  final String _tmpSiteCountry;
                  if (_cursor.isNull(_cursorIndexOfSiteCountry)) {
                    _tmpSiteCountry = null;
                  } else {
                    _tmpSiteCountry = _cursor.getString(_cursorIndexOfSiteCountry);
                  }
                  final String _tmpSitePostalCode;
                  if (_cursor.isNull(_cursorIndexOfSitePostalCode)) {
                    _tmpSitePostalCode = null;
                  } else {
                    _tmpSitePostalCode = _cursor.getString(_cursorIndexOfSitePostalCode);
                  }
                  final String _tmpSiteLatitude;
                  if (_cursor.isNull(_cursorIndexOfSiteLatitude)) {
                    _tmpSiteLatitude = null;
                  } else {
                    _tmpSiteLatitude = _cursor.getString(_cursorIndexOfSiteLatitude);
                  }
                  final String _tmpSiteLongitude;
                  if (_cursor.isNull(_cursorIndexOfSiteLongitude)) {
                    _tmpSiteLongitude = null;
                  } else {
                    _tmpSiteLongitude = _cursor.getString(_cursorIndexOfSiteLongitude);
                  }
                  final String _tmpSiteCoverPhotoUrl;
                  if (_cursor.isNull(_cursorIndexOfSiteCoverPhotoUrl)) {
                    _tmpSiteCoverPhotoUrl = null;
                  } else {
                    _tmpSiteCoverPhotoUrl = _cursor.getString(_cursorIndexOfSiteCoverPhotoUrl);
                  }
                  final String _tmpSiteIconUrl;
                  if (_cursor.isNull(_cursorIndexOfSiteIconUrl)) {
                    _tmpSiteIconUrl = null;
                  } else {
                    _tmpSiteIconUrl = _cursor.getString(_cursorIndexOfSiteIconUrl);
                  }
                  final String _tmpSiteInstructions;
                  if (_cursor.isNull(_cursorIndexOfSiteInstructions)) {
                    _tmpSiteInstructions = null;
                  } else {
                    _tmpSiteInstructions = _cursor.getString(_cursorIndexOfSiteInstructions);
                  }
                  final String _tmpSiteDescription;
                  if (_cursor.isNull(_cursorIndexOfSiteDescription)) {
                    _tmpSiteDescription = null;
                  } else {
                    _tmpSiteDescription = _cursor.getString(_cursorIndexOfSiteDescription);
                  }
                  final String _tmpSitePartnerIdentifier;
                  if (_cursor.isNull(_cursorIndexOfSitePartnerIdentifier)) {
                    _tmpSitePartnerIdentifier = null;
                  } else {
                    _tmpSitePartnerIdentifier = _cursor.getString(_cursorIndexOfSitePartnerIdentifier);
                  }
                  final double _tmpSiteWrongSiteArrivalRadius;
                  _tmpSiteWrongSiteArrivalRadius = _cursor.getDouble(_cursorIndexOfSiteWrongSiteArrivalRadius);
                  final String _tmpSiteOperationalStatus;
                  if (_cursor.isNull(_cursorIndexOfSiteOperationalStatus)) {
                    _tmpSiteOperationalStatus = null;
                  } else {
                    _tmpSiteOperationalStatus = _cursor.getString(_cursorIndexOfSiteOperationalStatus);
                  }
                  final int _tmpSitePrearrivalSeconds;
                  // Read as a primitive int, so NULL cannot be told apart from zero here.
                  _tmpSitePrearrivalSeconds = _cursor.getInt(_cursorIndexOfSitePrearrivalSeconds);
                  final String _tmp_16;
                  if (_cursor.isNull(_cursorIndexOfSitePickupConfig)) {
                    _tmp_16 = null;
                  } else {
                    _tmp_16 = _cursor.getString(_cursorIndexOfSitePickupConfig);
                  }
                  final PickupConfig _tmpSitePickupConfig;
                  // The pickup config is kept as a single text column, and the converter rebuilds
                  // the PickupConfig object from it.
                  _tmpSitePickupConfig = __roomConverters.toPickupConfig(_tmp_16);
                  final CircularRegion _tmpGeofence;
                  final boolean _isNullGeofence;
                  // A geofence is created if any of latitude, longitude or radius is non-null.
                  // Missing parts are then read as primitives rather than as null.
                  _isNullGeofence = _cursor.isNull(_cursorIndexOfSiteGeofenceLatitude) && _cursor.isNull(_cursorIndexOfSiteGeofenceLongitude) && _cursor.isNull(_cursorIndexOfSiteGeofenceRadius);
                  if (_isNullGeofence) {
                    _tmpGeofence = null;
                  } else {
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfSiteGeofenceLatitude);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfSiteGeofenceLongitude);
                    final float _tmpRadius;
                    _tmpRadius = _cursor.getFloat(_cursorIndexOfSiteGeofenceRadius);
                    _tmpGeofence = new CircularRegion(_tmpLatitude,_tmpLongitude,_tmpRadius);
                  }
                  // The argument order follows the Site constructor, not the column order; the
                  // geofence and wrong-site radius come after the partner identifier.
                  _tmpSite = new Site(_tmpSiteId,_tmpSiteName,_tmpSitePhone,_tmpSiteStreetAddress,_tmpSiteFullAddress,_tmpSiteLocality,_tmpSiteRegion,_tmpSiteCountry,_tmpSitePostalCode,_tmpSiteLatitude,_tmpSiteLongitude,_tmpSiteCoverPhotoUrl,_tmpSiteIconUrl,_tmpSiteInstructions,_tmpSiteDescription,_tmpSitePartnerIdentifier,_tmpGeofence,_tmpSiteWrongSiteArrivalRadius,_tmpSiteOperationalStatus,_tmpSitePrearrivalSeconds,_tmpSitePickupConfig);
                }
                final CustomerInfo _tmpCustomer;
                final boolean _isNullCustomer;
                // Customer info is null only when all five customer_ columns are NULL. Otherwise
                // it is built with each missing field set to null.
                _isNullCustomer = _cursor.isNull(_cursorIndexOfCustomerName) && _cursor.isNull(_cursorIndexOfCustomerPhone) && _cursor.isNull(_cursorIndexOfCustomerCarType) && _cursor.isNull(_cursorIndexOfCustomerCarColor) && _cursor.isNull(_cursorIndexOfCustomerLicensePlate);
                if (_isNullCustomer) {
                  _tmpCustomer = null;
                } else {
                  final String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfCustomerName)) {
                    _tmpName = null;
                  } else {
                    _tmpName = _cursor.getString(_cursorIndexOfCustomerName);
                  }
                  final String _tmpPhone;
                  if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
                    _tmpPhone = null;
                  } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
                  }
                  final String _tmpCarType;
                  if (_cursor.isNull(_cursorIndexOfCustomerCarType)) {
                    _tmpCarType = null;
                  } else {
                    _tmpCarType = _cursor.getString(_cursorIndexOfCustomerCarType);
                  }
                  final String _tmpCarColor;
                  if (_cursor.isNull(_cursorIndexOfCustomerCarColor)) {
                    _tmpCarColor = null;
                  } else {
                    _tmpCarColor = _cursor.getString(_cursorIndexOfCustomerCarColor);
                  }
                  final String _tmpLicensePlate;
                  if (_cursor.isNull(_cursorIndexOfCustomerLicensePlate)) {
                    _tmpLicensePlate = null;
                  } else {
                    _tmpLicensePlate = _cursor.getString(_cursorIndexOfCustomerLicensePlate);
                  }
                  _tmpCustomer = new CustomerInfo(_tmpName,_tmpPhone,_tmpCarType,_tmpCarColor,_tmpLicensePlate);
                }
                // The Order constructor takes the embedded pickup window, site and customer in the
                // middle of its arguments, so the order of these arguments must match the
                // constructor exactly.
                _tmpOrder = new Order(_tmpId,_tmpType,_tmpCreatedAt,_tmpArrivedAt,_tmpUpdatedAt,_tmpRedeemedAt,_tmpCustomerState,_tmpState,_tmpEtaAt,_tmpDisplayName,_tmpDisplayDetail,_tmpPartnerIdentifier,_tmpPartnerIdentifierForCustomer,_tmpPartnerIdentifierForCrew,_tmpRedemptionCode,_tmpCustomerId,_tmpPickupWindow,_tmpPickupType,_tmpSite,_tmpCustomer,_tmpCustomerRatingValue,_tmpCustomerRatingComments,_tmpPushToken,_tmpAlwaysShowVehicleInfoFields,_tmpCustomerNameEditingEnabled,_tmpPickupTypeSelectionEnabled,_tmpRequireVehicleInfoIfVisible,_tmpCurbsideLocalizedString,_tmpPickupLocalizedString,_tmpLocationTrackingEnabled,_tmpProjectAccentColor,_tmpProjectAccentTextColor,_tmpSpotIdentifier,_tmpSpotIdentifierEntryEnabled,_tmpSpotIdentifierInputType,_tmpWrongSiteDetectionEnabled,_tmpDistanceFilteringDisabled,_tmpWrongSiteSearchRadius,_tmpWrongSiteId,_tmpHandoffVehicleLocation);
              }
              final ArrayList<BeaconRegion> _tmpBeaconRegionsCollection;
              final long _tmpKey_1;
              // The key is read again from the id column, not from the possibly null Order, so
              // even an all-NULL row is matched by the id value the first loop stored.
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpBeaconRegionsCollection = _collectionBeaconRegions.get(_tmpKey_1);
              // The map normally holds a list for every id from the first loop. The fallback
              // guarantees a non-null, possibly empty list for each item anyway.
              final List<BeaconRegion> _tmpBeaconRegions = _tmpBeaconRegionsCollection != null ? _tmpBeaconRegionsCollection : new ArrayList<BeaconRegion>();
              _item = new OrderAndBeaconRegions();
              // The order is assigned directly to a field, while the regions go through a setter;
              // either may be an empty or null value without affecting the other.
              _item.order = _tmpOrder;
              _item.setBeaconRegions(_tmpBeaconRegions);
              _result.add(_item);
            }
            // Marked successful only after every row is built. Any exception while mapping skips
            // this, and the enclosing finally ends the transaction without committing.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // Runs after the cursor's own finally has closed it, so the transaction always outlives
          // the cursor and is always ended, even on failure.
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Fills each list in the map with the BeaconRegion rows whose order_id equals that list's key.
  // It works in place and returns nothing; callers read the lists they put in. Large maps are
  // split so that no single query binds more parameters than the database allows.
  private void __fetchRelationshipbeaconRegionsAscomRadiusnetworksFlybuySdkDataRoomDomainBeaconRegion(
      final LongSparseArray<ArrayList<BeaconRegion>> _map) {
    // With no orders, there is nothing to look up; returning here also avoids building an empty IN
    // () clause.
    if (_map.size() == 0) {
      return;
    }
    // When there are more keys than the bind limit allows, the map is split into sub-maps of at
    // most that size, and each is passed back into this method. For example, if the limit is 999,
    // 2,100 keys are fetched as 999, 999 and then 102.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<BeaconRegion>> _tmpInnerMap = new LongSparseArray<ArrayList<BeaconRegion>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The sub-map holds the same list objects as the full map, so regions added during the
        // recursive call land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched at once, and a new sub-map starts the next chunk.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipbeaconRegionsAscomRadiusnetworksFlybuySdkDataRoomDomainBeaconRegion(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<BeaconRegion>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the final partial chunk. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and no extra query is run.
      if (_tmpIndex > 0) {
        __fetchRelationshipbeaconRegionsAscomRadiusnetworksFlybuySdkDataRoomDomainBeaconRegion(_tmpInnerMap);
      }
      // Every key has been handled by the recursive calls, so the single-query path below must not
      // run as well.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed explicitly and in a fixed order, which lets the row mapping below use
    // hard-coded positions 0 to 4 instead of looking them up by name.
    _stringBuilder.append("SELECT `uuid`,`major`,`minor`,`order_id`,`id` FROM `beacon_regions` WHERE `order_id` IN (");
    final int _inputSize = _map.size();
    // Adds one comma-separated ? per key, so three orders give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the map's sorted key order, starting at SQL parameter 1. The number of bound
    // values equals the placeholder count.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The query has no ORDER BY, so regions arrive in whatever order SQLite returns them, and each
    // list keeps that arrival order.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no order_id column, no row can be matched to a list, so the lists stay
      // empty and the method returns. The finally still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "order_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions match the SELECT list above; changing that column list without updating
      // these numbers would read the wrong fields.
      final int _cursorIndexOfUuid = 0;
      final int _cursorIndexOfMajor = 1;
      final int _cursorIndexOfMinor = 2;
      final int _cursorIndexOfOrderId = 3;
      final int _cursorIndexOfId = 4;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose order_id has no list in this map are skipped. With the IN filter that should
        // not occur, but the check keeps a stray row from causing a null dereference.
        final ArrayList<BeaconRegion> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final BeaconRegion _item_1;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfUuid)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfUuid);
          }
          final UUID _tmpUuid = __roomConverters.fromString(_tmp);
          final Integer _tmpMajor;
          if (_cursor.isNull(_cursorIndexOfMajor)) {
            _tmpMajor = null;
          } else {
            _tmpMajor = _cursor.getInt(_cursorIndexOfMajor);
          }
          final Integer _tmpMinor;
          if (_cursor.isNull(_cursorIndexOfMinor)) {
            _tmpMinor = null;
          } else {
            _tmpMinor = _cursor.getInt(_cursorIndexOfMinor);
          }
          final int _tmpOrderId;
          _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
          _item_1 = new BeaconRegion(_tmpUuid,_tmpMajor,_tmpMinor,_tmpOrderId);
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          // Appends to the list shared with the caller's map, which is how the result reaches
          // getOrderAndBeaconRegions.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Always returns an empty list: the only converter used here is the RoomConverters instance this
  // class creates itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
