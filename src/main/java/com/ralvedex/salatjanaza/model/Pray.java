/*
 * Holds one prayer record, with each field mapped to a JSON key through Gson annotations so that
 * it converts to and from database maps. compareTo orders records by date with the newest first.
 * setMosque strips a word from the mosque name before storing it. The prayer type falls back to a
 * value derived from the date when no explicit type is set.
 */
package com.ralvedex.salatjanaza.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.model.type.Prayer;

public class Pray extends BaseModel implements Comparable<Pray> {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("creator")
    private String creator;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("mosque")
    private String mosque;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("lat")
    private Double latitude;

    @Expose
    @SerializedName("lng")
    private Double longitude;

    @Expose
    @SerializedName("shareUrl")
    private String shareUrl;

    @Expose
    @SerializedName("prayType")
    private Integer prayType;

    /**
     * Defaults to 0 so that a newly built Pray already has a date for compareTo and for the
     * fallback in getPrayerType.
     */
    @Expose
    @SerializedName("date")
    private Long date = 0L;

    @Expose
    @SerializedName("seen")
    private Integer seen = 0;

    @Override
    public int compareTo(Pray other) {
        // The arguments are swapped so that sorting is descending: with dates 200 and 100,
        // compare(100, 200) is negative, so the 200 record sorts first.
        return Long.compare(other.getDate(), date);
    }

    public String getAddress() {
        return address;
    }

    public void setLocation(LatLng location) {
        // location must not be null, because its fields are read directly.
        latitude = location.latitude;
        longitude = location.longitude;
    }

    public void setPrayType(Integer prayType) {
        this.prayType = prayType;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Long getDate() {
        return date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setMosque(String mosque) {
        // A null name leaves the previous mosque value unchanged.
        if(mosque == null){
            return;
        }
        // Every occurrence of the word is removed and the surrounding spaces are trimmed, so the
        // stored name holds only the remaining text.
        this.mosque = mosque.replace("مسجد", "").trim();
    }

    public LatLng getLocation() {
        // Both coordinates are needed; if either is missing, the result is null rather than a
        // partial point.
        if (latitude == null || longitude == null) {
            return null;
        }
        return new LatLng(latitude, longitude);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getMosque() {
        return mosque;
    }

    public Prayer getPrayerType() {
        // When prayType was never set, the index comes from date instead; fromNumber returns null
        // for any number outside 1 to 6.
        return Prayer.fromNumber(
                prayType == null ? SalatUtils.getNearestPrayerIndex(date) : prayType);
    }


    public Integer getSeen() {
        return seen;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
