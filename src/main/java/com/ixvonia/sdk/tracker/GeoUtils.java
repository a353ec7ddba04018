/*
 * Great-circle distance using the haversine formula on a sphere of radius 6,371,000 m; for
 * example, one degree of latitude along a meridian gives about 111,195 m.
 */
package com.ixvonia.sdk.tracker;

public final class GeoUtils {

    // Haversine distance in meters between two latitude/longitude points given in degrees.
    public static final double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double two = 2;
        // The haversine term: sin²(Δlat/2) plus cos(lat1)·cos(lat2)·sin²(Δlon/2). It ranges from 0
        // for the same point to 1 for antipodes.
        double haversine = (Math.sin(dLat / two) * Math.sin(dLat / two)) + (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / two) * Math.sin(dLon / two));
        // Twice atan2(√a, √(1−a)) gives the central angle in radians, which is scaled by the Earth
        // radius in meters.
        return Math.atan2(Math.sqrt(haversine), Math.sqrt(1 - haversine)) * two * 6371000;
    }
}
