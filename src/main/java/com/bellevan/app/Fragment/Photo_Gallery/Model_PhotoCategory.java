package com.bellevan.app.Fragment.Photo_Gallery;

/**
 * One gallery album. The description is the page_contents text: a JSON array of {imagepath}.
 */
public class Model_PhotoCategory {

    String title, event_start, event_end, event_venue, page_contents;

    public Model_PhotoCategory(String title, String event_start, String event_end, String event_venue, String page_contents) {
        this.title = title;
        this.event_start = event_start;
        this.event_end = event_end;
        this.event_venue = event_venue;
        this.page_contents = page_contents;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return page_contents;
    }
}
