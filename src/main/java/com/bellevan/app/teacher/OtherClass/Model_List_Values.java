package com.bellevan.app.teacher.OtherClass;

/**
 * One pickable row (an id and its name) as Select_Record lists it.
 */
public class Model_List_Values {
    String id;
    String name;
    String value;

    public Model_List_Values(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
