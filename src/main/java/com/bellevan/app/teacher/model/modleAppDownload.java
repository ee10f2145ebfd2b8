/*
 * Mutable holder for one app entry: a name, an image string and two status values, app_installed
 * and app_seen, stored as strings rather than booleans.
 */
package com.bellevan.app.teacher.model;

public class modleAppDownload {

        String name;
        String image;
        /**
         * Stored as text, so checking whether an app is installed means comparing strings, not
         * testing a flag.
         */
        String app_installed;
        String app_seen;

        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        public String getImage() {
                return image;
        }

        public void setImage(String image) {
                this.image = image;
        }

        public String getApp_installed() {
                return app_installed;
        }

        public void setApp_installed(String app_installed) {
                this.app_installed = app_installed;
        }

        public String getApp_seen() {
                return app_seen;
        }

        public void setApp_seen(String app_seen) {
                this.app_seen = app_seen;
        }

        /**
         * Parameter order is name, image, app_installed, app_seen; all four are strings, so a
         * misordered call still compiles.
         */
        public modleAppDownload(String name, String image, String app_installed, String app_seen) {
                this.name = name;
                this.image = image;
                this.app_installed = app_installed;
                this.app_seen = app_seen;
        }
}
