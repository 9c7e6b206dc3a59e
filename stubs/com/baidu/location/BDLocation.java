// Stand-in for the Baidu location SDK (not served by any registry): one position as
// LocationClient reports it. Latitude and longitude stay Double.MIN_VALUE when there is no fix.
package com.baidu.location;

public class BDLocation {
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    String city;
    String district;
    String street;
    final Address address = new Address();

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public Address getAddress() {
        return address;
    }

    /** The address line of the position; null when unknown. */
    public static class Address {
        public String address;
    }
}
