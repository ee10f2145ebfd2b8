/*
 * Holds the name, three size paths, timestamp, id and status of one picture as strings. Only the
 * medium and large paths have getters; the grid reads medium and the slideshow reads large.
 */
package com.bellevan.app.Model;

import java.io.Serializable;

/**
 * One gallery item; Serializable so that a list of them can travel in a Bundle.
 */
public class Image implements Serializable {
    private String name;
    private String small;
    private String medium;
    private String large;
    private String timestamp;
    private String image_id;
    private String status;

    /**
     * Fields stay null until their setters run; PhotoGallery fills only the name and the three
     * sizes.
     */
    public Image() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
