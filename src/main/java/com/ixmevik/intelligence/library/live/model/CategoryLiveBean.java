/*
 * Carries a live entry's id, name, viewer count and two image strings through plain getters and
 * setters, with no checks or conversion.
 */
package com.ixmevik.intelligence.library.live.model;

public class CategoryLiveBean {

    private int id;
    private String liveName;
    /**
     * Plain int, so an unset count reads as 0 rather than as unknown.
     */
    private int viewerShip;
    /**
     * Both image strings are returned exactly as stored and are null until set.
     */
    private String mainImage;
    private String teacherImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getViewerShip() {
        return viewerShip;
    }

    public void setViewerShip(int viewerShip) {
        this.viewerShip = viewerShip;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }
}
