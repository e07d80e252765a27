/*
 * Realm model of one staff member who offers a service at a facility. It holds display texts,
 * lists of infos, expertise and images, a validity window, and a capacity counted for a session
 * length. The copy constructor keeps the id, so saving a copy overwrites the same row by primary
 * key, while the other constructors start with a fresh id. isValidOn tests a date against the
 * window, and updateCapacity sets capacity and its minutes together.
 */
package com.solnotor.mywellness.v2.data.services.local.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * A staff member who gives a service of a facility, with the free places counted for one session
 * length. The local id stays the same when the staff is stored again.
 */
public class ServiceStaff extends RealmObject {
    /**
     * Field initializers run in every constructor, so each object starts with a random UUID; only
     * the copy constructor and setId replace it.
     */
    @PrimaryKey
    private String id = UUID.randomUUID().toString();
    private String facilityId = "";
    private String serviceId = "";
    private String staffId = "";
    private String displayFullName = "";
    private String subtitle = "";
    private String about = "";
    private String imageUrl = "";
    private String thumbnailUrl = "";
    /**
     * The lists start empty rather than null, so the joining getters give "" before any setter
     * runs.
     */
    private List<String> infos = new ArrayList<>();
    private List<String> expertise = new ArrayList<>();
    private List<String> images = new ArrayList<>();
    /**
     * A null bound leaves that side of the window open in isValidOn.
     */
    private Date validFrom;
    private Date validTo;
    private int capacityMinutes;
    private int capacity;

    public ServiceStaff() {
    }

    public ServiceStaff(String facilityId, String serviceId, String staffId, String displayFullName) {
        this.facilityId = facilityId;
        this.serviceId = serviceId;
        this.staffId = staffId;
        this.displayFullName = displayFullName;
    }

    /**
     * Each list is copied into a new ArrayList, so changes to the copy's lists leave the
     * original's untouched; the Date bounds are shared between the two objects.
     */
    public ServiceStaff(ServiceStaff other) {
        id = other.id;
        facilityId = other.facilityId;
        serviceId = other.serviceId;
        staffId = other.staffId;
        displayFullName = other.displayFullName;
        subtitle = other.subtitle;
        about = other.about;
        imageUrl = other.imageUrl;
        thumbnailUrl = other.thumbnailUrl;
        infos = new ArrayList<>(other.infos);
        expertise = new ArrayList<>(other.expertise);
        images = new ArrayList<>(other.images);
        validFrom = other.validFrom;
        validTo = other.validTo;
        capacityMinutes = other.capacityMinutes;
        capacity = other.capacity;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFacilityId() { return facilityId; }
    public String getServiceId() { return serviceId; }
    public String getStaffId() { return staffId; }
    public String getName() { return displayFullName; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getAbout() { return about; }
    public void setAbout(String about) { this.about = about; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
    public void setInfos(List<String> infos) { this.infos = infos; }
    public void setExpertise(List<String> expertise) { this.expertise = expertise; }
    public void setValidity(Date from, Date to) { validFrom = from; validTo = to; }
    public int getCapacity() { return capacity; }
    public int getCapacityMinutes() { return capacityMinutes; }

    /**
     * Infos [a, b] with separator ", " give "a, b"; an empty list gives "".
     */
    public String getInfos(String separator) { return String.join(separator, infos); }

    public String getExpertise(String separator) { return String.join(separator, expertise); }

    /** Valid from validFrom to validTo, each open when missing. */
    public boolean isValidOn(Date date) {
        // Both bounds count as valid: with validTo at noon, a date at noon passes and one a
        // millisecond later fails. date must not be null.
        return (validFrom == null || !date.before(validFrom)) && (validTo == null || !date.after(validTo));
    }

    /**
     * Setting both values together keeps capacity matched to the minutes it was counted for.
     */
    public void updateCapacity(int minutes, int capacity) {
        this.capacityMinutes = minutes;
        this.capacity = capacity;
    }
}
