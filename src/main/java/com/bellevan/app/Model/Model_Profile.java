/*
 * Carries a student's profile from the server's record to the profile screens as plain strings,
 * with nothing parsed, converted or checked on the way. The constructor copies the wanted
 * arguments into fields, and each getter hands back its field unchanged. Since every field stays
 * as received, an absent value from the server reaches the screen exactly as the caller passed it,
 * including null. Fields are package-private, so other classes in com.bellevan.app.Model can also
 * read them directly.
 */
package com.bellevan.app.Model;

/**
 * A student's profile as the server sends it. The constructor takes every record field in the
 * order Profile passes them (caste comes from the JSON key "cast", class_name from "class");
 * only the fields the screens read are kept.
 */
public class Model_Profile {
    String firstname;
    String lastname;
    String email;
    String religion;
    /**
     * Filled from the constructor's caste argument, so a caller must pass the record's "cast"
     * value in that position.
     */
    String caste;
    String dob;
    String gender;
    String current_address;
    String blood_group;
    String permanent_address;
    String father_name;
    String mother_name;
    String guardian_name;
    String guardian_relation;
    String guardian_phone;
    String guardian_email;
    /**
     * Filled from the class_name argument. It is text for display, not a numeric class id.
     */
    String class_name;
    String section;
    String student_pic;
    /**
     * Kept as text, like every other field, so comparing two ids means comparing strings: "07" and
     * "7" differ.
     */
    String id;
    String mobileno;
    String category_id;
    /**
     * Kept exactly as received. No meaning is given to it here.
     */
    String guardian_is;
    String father_phone;
    String father_occupation;
    String mother_phone;
    String mother_occupation;
    String guardian_occupation;
    String guardian_address;
    String father_pic;
    String mother_pic;
    String guardian_pic;
    /**
     * Height, weight and their measurement date stay unparsed strings, so any arithmetic or unit
     * handling belongs to the reader, not this class.
     */
    String height;
    String weight;
    String measurement_date;

    /**
     * Every parameter is a String, so position alone ties a value to its field, and swapping two
     * neighbours still compiles. Adding or removing a parameter means changing the caller's
     * argument list in the same place. Arguments with no field here, such as admission_no,
     * roll_no, the bank details, the extra values and password, are accepted and dropped, so no
     * getter can expose them.
     */
    public Model_Profile(String admission_no, String roll_no, String firstname, String lastname,
                         String email, String state, String city, String pincode, String religion,
                         String caste, String dob, String gender, String current_address, String blood_group,
                         String permanent_address, String adhar_no, String father_name, String mother_name,
                         String guardian_name, String guardian_relation, String guardian_phone,
                         String guardian_email, String note, String class_name, String section,
                         String student_pic, String id, String parent_id, String admission_date, String rte,
                         String image, String mobileno, String category_id, String samagra_id,
                         String bank_account_no, String bank_name, String ifsc_code, String guardian_is,
                         String father_phone, String father_occupation, String mother_phone,
                         String mother_occupation, String guardian_occupation, String guardian_address,
                         String father_pic, String mother_pic, String guardian_pic, String previous_school,
                         String height, String weight, String measurement_date, String created_at,
                         String updated_at, String disable_at, String dice_code, String subject,
                         String extra1, String extra2, String extra3, String extra4, String extra5,
                         String extra6, String extra7, String extra8, String extra9, String password) {
        // Only the arguments that have a getter below are stored. A new screen needing a dropped
        // value needs both a field and an assignment added here.
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.religion = religion;
        this.caste = caste;
        this.dob = dob;
        this.gender = gender;
        this.current_address = current_address;
        this.blood_group = blood_group;
        this.permanent_address = permanent_address;
        this.father_name = father_name;
        this.mother_name = mother_name;
        this.guardian_name = guardian_name;
        this.guardian_relation = guardian_relation;
        this.guardian_phone = guardian_phone;
        this.guardian_email = guardian_email;
        this.class_name = class_name;
        this.section = section;
        this.student_pic = student_pic;
        this.id = id;
        this.mobileno = mobileno;
        this.category_id = category_id;
        this.guardian_is = guardian_is;
        this.father_phone = father_phone;
        this.father_occupation = father_occupation;
        this.mother_phone = mother_phone;
        this.mother_occupation = mother_occupation;
        this.guardian_occupation = guardian_occupation;
        this.guardian_address = guardian_address;
        this.father_pic = father_pic;
        this.mother_pic = mother_pic;
        this.guardian_pic = guardian_pic;
        this.height = height;
        this.weight = weight;
        this.measurement_date = measurement_date;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getReligion() {
        return religion;
    }

    public String getCaste() {
        return caste;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getCurrent_address() {
        return current_address;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public String getPermanent_address() {
        return permanent_address;
    }

    public String getFather_name() {
        return father_name;
    }

    public String getMother_name() {
        return mother_name;
    }

    public String getGuardian_name() {
        return guardian_name;
    }

    public String getGuardian_relation() {
        return guardian_relation;
    }

    public String getGuardian_phone() {
        return guardian_phone;
    }

    public String getGuardian_email() {
        return guardian_email;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getSection() {
        return section;
    }

    /**
     * Returns the picture value exactly as the server sent it. Any base address needed to load it
     * is added elsewhere.
     */
    public String getStudent_pic() {
        return student_pic;
    }

    /**
     * The record's id, unlike the dropped admission and roll numbers, is kept for screens that
     * must name this student in later calls.
     */
    public String getId() {
        return id;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getGuardian_is() {
        return guardian_is;
    }

    public String getFather_phone() {
        return father_phone;
    }

    public String getFather_occupation() {
        return father_occupation;
    }

    public String getMother_phone() {
        return mother_phone;
    }

    public String getMother_occupation() {
        return mother_occupation;
    }

    public String getGuardian_occupation() {
        return guardian_occupation;
    }

    public String getGuardian_address() {
        return guardian_address;
    }

    public String getFather_pic() {
        return father_pic;
    }

    public String getMother_pic() {
        return mother_pic;
    }

    public String getGuardian_pic() {
        return guardian_pic;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getMeasurement_date() {
        return measurement_date;
    }
}
