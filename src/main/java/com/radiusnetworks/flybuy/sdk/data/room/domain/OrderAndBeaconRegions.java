/*
 * Room fills this from getOrderAndBeaconRegions: the order comes from an orders row, and
 * beaconRegions from beacon_regions rows whose order_id equals that order's id.
 */
package com.radiusnetworks.flybuy.sdk.data.room.domain;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * An order with the beacon regions stored for it.
 */
public final class OrderAndBeaconRegions {
  @Embedded
  public Order order;

  /**
   * An order without regions gets an empty list.
   */
  @Relation(parentColumn = "id", entityColumn = "order_id")
  private List<BeaconRegion> beaconRegions;

  public List<BeaconRegion> getBeaconRegions() {
    return beaconRegions;
  }

  public void setBeaconRegions(List<BeaconRegion> beaconRegions) {
    this.beaconRegions = beaconRegions;
  }
}
