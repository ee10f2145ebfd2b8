/*
 * Carries one fee entry as eleven text fields, set together by the constructor and read or changed
 * one at a time through plain getters and setters. No value is validated or converted. Amounts,
 * dates and status stay strings, so any arithmetic or date handling has to parse them first.
 */
package com.bellevan.app.Model;

public class Model_Fees {
    String student_fees_discount_id;
    String student_fees_master_id;
    String fee_groups_feetype_id;
    /**
     * amount, amount_fine and amount_discount are strings, so joining them with + concatenates
     * instead of adding: "10" + "5" gives "105", not 15. Parse each one, for example with new
     * BigDecimal(amount), before totalling, and expect a NumberFormatException on empty or
     * non-numeric text.
     */
    String amount;
    String paiddate;
    String amount_fine;
    String payment_mode;
    String amount_discount;
    /**
     * Any text is accepted here, since no list of allowed status values is enforced, so callers
     * comparing it must match its exact spelling and case.
     */
    String status;
    String head;
    String due_date;

    public String getStudent_fees_discount_id() {
        return student_fees_discount_id;
    }

    public void setStudent_fees_discount_id(String student_fees_discount_id) {
        this.student_fees_discount_id = student_fees_discount_id;
    }

    public String getStudent_fees_master_id() {
        return student_fees_master_id;
    }

    public void setStudent_fees_master_id(String student_fees_master_id) {
        this.student_fees_master_id = student_fees_master_id;
    }

    public String getFee_groups_feetype_id() {
        return fee_groups_feetype_id;
    }

    public void setFee_groups_feetype_id(String fee_groups_feetype_id) {
        this.fee_groups_feetype_id = fee_groups_feetype_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaiddate() {
        return paiddate;
    }

    public void setPaiddate(String paiddate) {
        this.paiddate = paiddate;
    }

    public String getAmount_fine() {
        return amount_fine;
    }

    public void setAmount_fine(String amount_fine) {
        this.amount_fine = amount_fine;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getAmount_discount() {
        return amount_discount;
    }

    public void setAmount_discount(String amount_discount) {
        this.amount_discount = amount_discount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    /**
     * This is the only constructor and it takes all eleven values by position. Every parameter is
     * a String, so two arguments passed in the wrong order still compile and land in each other's
     * fields.
     */
    public Model_Fees(String student_fees_discount_id, String student_fees_master_id, String fee_groups_feetype_id, String amount, String paiddate, String amount_fine, String payment_mode, String amount_discount, String status, String head, String due_date) {
        this.student_fees_discount_id = student_fees_discount_id;
        this.student_fees_master_id = student_fees_master_id;
        this.fee_groups_feetype_id = fee_groups_feetype_id;
        this.amount = amount;
        this.paiddate = paiddate;
        this.amount_fine = amount_fine;
        this.payment_mode = payment_mode;
        this.amount_discount = amount_discount;
        this.status = status;
        this.head = head;
        this.due_date = due_date;
    }
}
