/*
 * Holds a live room's id, name, viewer count, planned start time, status and main image as plain
 * fields, each read and written through a getter and setter without validation.
 */
package com.ixmevik.intelligence.library.live.model;

public class LiveRoomBean {

    private int id;
    private String liveName;
    private int viewerShip;
    /**
     * Kept as raw text; nothing here parses it, so readers get the string exactly as it was set.
     */
    private String planStartTime;
    /**
     * A plain int with no named values in this class, so an unset status reads as 0.
     */
    private int liveStatus;
    private String mainImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getViewerShip() {
        return viewerShip;
    }

    public void setViewerShip(int viewerShip) {
        this.viewerShip = viewerShip;
    }
}
