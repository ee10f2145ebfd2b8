package com.bellevan.app.Model;

/**
 * One school of the school directory: its api url, name, address, building image and module
 * ("1" parent app, "2" teacher app).
 */
public class Model_School {
    String url;
    String name;
    String address;
    String building_image;
    String module;

    public Model_School(String url, String name, String address, String building_image, String module) {
        this.url = url;
        this.name = name;
        this.address = address;
        this.building_image = building_image;
        this.module = module;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    // The school's picture is its building image.
    public String getLogo_image() {
        return building_image;
    }

    public String getModule() {
        return module;
    }
}
