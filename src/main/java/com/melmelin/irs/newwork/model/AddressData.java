/*
 * One hall entry of the address response, filled by Gson from JSON keys matching the field names.
 * Every value, coordinates and distance included, is kept as a String, and there are no setters.
 */
package com.melmelin.irs.newwork.model;

public class AddressData {
    private String address;
    private String distance;
    private String dm;
    private String lat;
    private String lng;
    private String name;
    private String sfkyy;

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getDm() {
        return dm;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getSfkyy() {
        return sfkyy;
    }
}
