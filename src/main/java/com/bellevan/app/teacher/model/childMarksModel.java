/*
 * Mutable value object for one student's row in a marks listing: identity, roll number, name,
 * image reference, session id, obtained and maximum marks, test id and a remark. Every field is a
 * String, including the marks, so any comparison or total needs parsing by the caller, and nothing
 * is checked for null or format.
 */
package com.bellevan.app.teacher.model;

public class childMarksModel {
        /**
         * Package-private fields, so classes in this package can read or write them directly
         * without the setters.
         */
        String student_id,rollno,student_name,student_image;
        /**
         * obt_marks and max_marks are text; unless parsed they compare as strings, so "9" sorts
         * after "45".
         */
        String student_session_id,obt_marks,max_marks,test_id,remark;

        public String getStudent_id() {
                return student_id;
        }

        public void setStudent_id(String student_id) {
                this.student_id = student_id;
        }

        public String getRollno() {
                return rollno;
        }

        public void setRollno(String rollno) {
                this.rollno = rollno;
        }

        public String getStudent_name() {
                return student_name;
        }

        public void setStudent_name(String student_name) {
                this.student_name = student_name;
        }

        public String getStudent_image() {
                return student_image;
        }

        public void setStudent_image(String student_image) {
                this.student_image = student_image;
        }

        public String getStudent_session_id() {
                return student_session_id;
        }

        public void setStudent_session_id(String student_session_id) {
                this.student_session_id = student_session_id;
        }

        public String getObt_marks() {
                return obt_marks;
        }

        public void setObt_marks(String obt_marks) {
                this.obt_marks = obt_marks;
        }

        public String getMax_marks() {
                return max_marks;
        }

        public void setMax_marks(String max_marks) {
                this.max_marks = max_marks;
        }

        public String getTest_id() {
                return test_id;
        }

        public void setTest_id(String test_id) {
                this.test_id = test_id;
        }

        public String getRemark() {
                return remark;
        }

        public void setRemark(String remark) {
                this.remark = remark;
        }

        /**
         * Nine positional String parameters in the order student_id, rollno, student_name,
         * student_image, student_session_id, obt_marks, max_marks, test_id, remark; a swap between
         * any two still compiles.
         */
        public childMarksModel(String student_id, String rollno, String student_name, String student_image, String student_session_id, String obt_marks, String max_marks, String test_id, String remark) {
                this.student_id = student_id;
                this.rollno = rollno;
                this.student_name = student_name;
                this.student_image = student_image;
                this.student_session_id = student_session_id;
                this.obt_marks = obt_marks;
                this.max_marks = max_marks;
                this.test_id = test_id;
                this.remark = remark;
        }
}
