/*
 * Holds endpoint URLs, each built by joining a base with a path: one base for parent calls,
 * another for teacher room, create and section calls.
 */
package com.bellevan.app.util;

public interface AppConstant {

    String baseUrlParent = "https://campus-api.example/portal/mobileapi/Home_api/";
    String fetchRoom = baseUrlParent+"activeRoomList";
    String baseUrlTeacher = "https://campus-api.example/portal/mobileapi/Android_api/";
    String fetchRoomTeacher = baseUrlTeacher+"classRoomList";
    String createRoom = baseUrlTeacher+"createRoom";
    String fetchSection = baseUrlTeacher+"class_section_list";
}
