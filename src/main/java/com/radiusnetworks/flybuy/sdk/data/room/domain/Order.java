/*
 * Room stores one Order per row of the orders table, building it through the constructor because
 * every field is final. PickupWindow, Site and CustomerInfo are embedded, so their fields become
 * prefixed columns of the same row. Instant and InputType fields need Room type converters such as
 * those in RoomConverters. OrdersManager creates orders from server data by passing every
 * constructor argument by position.
 */
package com.radiusnetworks.flybuy.sdk.data.room.domain;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.radiusnetworks.flybuy.sdk.data.common.InputType;
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo;

import org.threeten.bp.Instant;

/**
 * A pick-up order as the server describes it, one row of the orders table. Reference fields may be
 * null.
 */
@Entity(tableName = "orders")
public final class Order {
  /**
   * Comes from the server and is never generated; OrderAndBeaconRegions matches
   * beacon_regions.order_id against this column.
   */
  @PrimaryKey
  public final int id;
  public final String type;
  public final Instant createdAt;
  public final Instant arrivedAt;
  public final Instant updatedAt;
  public final Instant redeemedAt;
  public final String customerState;
  public final String state;
  public final Instant etaAt;
  public final String displayName;
  public final String displayDetail;
  public final String partnerIdentifier;
  public final String partnerIdentifierForCustomer;
  public final String partnerIdentifierForCrew;
  public final String redemptionCode;
  public final String customerId;
  /**
   * Embedded columns are named with the prefix, e.g. start becomes pickup_window_start, so they
   * cannot clash with Order's own columns.
   */
  @Embedded(prefix = "pickup_window_")
  public final PickupWindow pickupWindow;
  public final String pickupType;
  /**
   * Site has its own id and partnerIdentifier, which would collide with Order's columns without
   * this prefix.
   */
  @Embedded(prefix = "site_")
  public final Site site;
  @Embedded(prefix = "customer_")
  public final CustomerInfo customer;
  /**
   * Boxed so that a missing rating is stored as NULL rather than 0; wrongSiteId is boxed for the
   * same reason.
   */
  public final Integer customerRatingValue;
  public final String customerRatingComments;
  public final String pushToken;
  /**
   * Primitive fields cannot be null; toOrder in OrdersManager fills them with false, or with 0.0
   * for the radius, when the server data has no value.
   */
  public final boolean alwaysShowVehicleInfoFields;
  public final boolean customerNameEditingEnabled;
  public final boolean pickupTypeSelectionEnabled;
  public final boolean requireVehicleInfoIfVisible;
  public final String curbsideLocalizedString;
  public final String pickupLocalizedString;
  public final boolean locationTrackingEnabled;
  public final String projectAccentColor;
  public final String projectAccentTextColor;
  public final String spotIdentifier;
  public final boolean spotIdentifierEntryEnabled;
  /**
   * Read back through InputType.valueOf, so a stored name that no longer exists in the enum fails
   * on read.
   */
  public final InputType spotIdentifierInputType;
  public final boolean wrongSiteDetectionEnabled;
  public final boolean distanceFilteringDisabled;
  public final double wrongSiteSearchRadius;
  public final Integer wrongSiteId;
  public final String handoffVehicleLocation;

  /**
   * Room matches each parameter to its field by name, so a renamed parameter breaks the mapping.
   * Callers pass arguments by position, so reordering parameters of the same type silently swaps
   * values.
   */
  public Order(
      int id, String type, Instant createdAt, Instant arrivedAt, Instant updatedAt,
      Instant redeemedAt, String customerState, String state, Instant etaAt, String displayName,
      String displayDetail, String partnerIdentifier, String partnerIdentifierForCustomer,
      String partnerIdentifierForCrew, String redemptionCode, String customerId,
      PickupWindow pickupWindow, String pickupType, Site site, CustomerInfo customer,
      Integer customerRatingValue, String customerRatingComments, String pushToken,
      boolean alwaysShowVehicleInfoFields, boolean customerNameEditingEnabled,
      boolean pickupTypeSelectionEnabled, boolean requireVehicleInfoIfVisible,
      String curbsideLocalizedString, String pickupLocalizedString,
      boolean locationTrackingEnabled, String projectAccentColor, String projectAccentTextColor,
      String spotIdentifier, boolean spotIdentifierEntryEnabled, InputType spotIdentifierInputType,
      boolean wrongSiteDetectionEnabled, boolean distanceFilteringDisabled,
      double wrongSiteSearchRadius, Integer wrongSiteId, String handoffVehicleLocation) {
    // Each argument is assigned as given, without checks, so null reference values go straight
    // into the row.
    this.id = id;
    this.type = type;
    this.createdAt = createdAt;
    this.arrivedAt = arrivedAt;
    this.updatedAt = updatedAt;
    this.redeemedAt = redeemedAt;
    this.customerState = customerState;
    this.state = state;
    this.etaAt = etaAt;
    this.displayName = displayName;
    this.displayDetail = displayDetail;
    this.partnerIdentifier = partnerIdentifier;
    this.partnerIdentifierForCustomer = partnerIdentifierForCustomer;
    this.partnerIdentifierForCrew = partnerIdentifierForCrew;
    this.redemptionCode = redemptionCode;
    this.customerId = customerId;
    this.pickupWindow = pickupWindow;
    this.pickupType = pickupType;
    this.site = site;
    this.customer = customer;
    this.customerRatingValue = customerRatingValue;
    this.customerRatingComments = customerRatingComments;
    this.pushToken = pushToken;
    this.alwaysShowVehicleInfoFields = alwaysShowVehicleInfoFields;
    this.customerNameEditingEnabled = customerNameEditingEnabled;
    this.pickupTypeSelectionEnabled = pickupTypeSelectionEnabled;
    this.requireVehicleInfoIfVisible = requireVehicleInfoIfVisible;
    this.curbsideLocalizedString = curbsideLocalizedString;
    this.pickupLocalizedString = pickupLocalizedString;
    this.locationTrackingEnabled = locationTrackingEnabled;
    this.projectAccentColor = projectAccentColor;
    this.projectAccentTextColor = projectAccentTextColor;
    this.spotIdentifier = spotIdentifier;
    this.spotIdentifierEntryEnabled = spotIdentifierEntryEnabled;
    this.spotIdentifierInputType = spotIdentifierInputType;
    this.wrongSiteDetectionEnabled = wrongSiteDetectionEnabled;
    this.distanceFilteringDisabled = distanceFilteringDisabled;
    this.wrongSiteSearchRadius = wrongSiteSearchRadius;
    this.wrongSiteId = wrongSiteId;
    this.handoffVehicleLocation = handoffVehicleLocation;
  }
}
