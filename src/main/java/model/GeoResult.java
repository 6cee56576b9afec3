package model;

import org.json.JSONObject;

/**
 * Location of a host or address as the geo service reports it.
 */
public final class GeoResult {
    public String host;
    public String ip;
    public String country;
    public String region;
    public String city;
    public String zip;
    public String isp;
    public String org;
    public String timezone;
    public double latitude;
    public double longitude;

    /** host is what was asked for; json is the service's answer. */
    public GeoResult(String host, JSONObject json) {
        this.host = host;
        this.ip = json.optString("query", host);
        this.country = json.optString("country", "N/A");
        this.region = json.optString("regionName", "N/A");
        this.city = json.optString("city", "N/A");
        this.zip = json.optString("zip", "N/A");
        this.isp = json.optString("isp", "N/A");
        this.org = json.optString("org", "N/A");
        this.timezone = json.optString("timezone", "N/A");
        this.latitude = json.optDouble("lat", 0.0);
        this.longitude = json.optDouble("lon", 0.0);
    }
}
