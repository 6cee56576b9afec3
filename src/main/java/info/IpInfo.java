package info;

import org.json.JSONObject;

/**
 * The device's public address and where the geo service places it, plus the local gateway.
 */
public final class IpInfo {
    public String ip;
    public String zip;
    public String district;
    public String region;
    public String latitude;
    public String longitude;
    public String gateway;
    public double lat;
    public double lon;

    public IpInfo(JSONObject json, String gateway) {
        this.ip = json.optString("query", "");
        this.zip = json.optString("zip", "N/A");
        // The service leaves district empty for most addresses; the city stands in for it.
        String district = json.optString("district", "");
        this.district = district.isEmpty() ? json.optString("city", "N/A") : district;
        this.region = json.optString("regionName", "N/A");
        this.lat = json.optDouble("lat", 0.0);
        this.lon = json.optDouble("lon", 0.0);
        this.latitude = Double.toString(this.lat);
        this.longitude = Double.toString(this.lon);
        this.gateway = gateway;
    }
}
