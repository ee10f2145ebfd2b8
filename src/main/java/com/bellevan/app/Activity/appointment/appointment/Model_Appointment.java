/*
 * Holds one appointment as seven strings that the constructor sets once. Only the description, the
 * appointment date and the meet_to value can be read back. Nothing here parses the date or checks
 * the status.
 */
package com.bellevan.app.Activity.appointment.appointment;

public class Model_Appointment {

    String appointment_id, description, student_id, appointment_date, meet_to, status, created_at;

    public Model_Appointment(String appointment_id, String description, String student_id, String appointment_date, String meet_to, String status, String created_at) {
        this.appointment_id = appointment_id;
        this.description = description;
        this.student_id = student_id;
        this.appointment_date = appointment_date;
        this.meet_to = meet_to;
        this.status = status;
        this.created_at = created_at;
    }

    public String getDescription() {
        return description;
    }

    public String getAppointment_date() {
        return appointment_date;
    }

    public String getMeet_to() {
        return meet_to;
    }
}
