// The demo school's fees and online payments, gate passes, bus locations and saved home locations:
// the answers of these parent endpoints, computed from the data and the request.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class Payments {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String answer(SchoolServer.Call call, boolean teacher) throws Exception {
        if (teacher) return null;
        switch (call.name) {
            case "student_fee_detail": return feeDetail(call.get("student_id"), call.get("session_id"));
            case "checksum_api": return checksum(call);
            case "add_fee": return addFee(call.data());
            case "gatepassList": return gatePasses(call.data());
            case "gatepassRequest": return gatePassRequest(call.data());
            case "getChildLocation": return childLocation(call.data());
            case "saveLocation": return saveLocation(call.data());
            default: return null;
        }
    }

    /** The student's fee lines of the session and their totals. */
    private static String feeDetail(String studentId, String sessionId) throws Exception {
        JSONArray lines = new JSONArray(), fees = School.list("fees");
        BigDecimal total = BigDecimal.ZERO, fine = BigDecimal.ZERO, discount = BigDecimal.ZERO, deposit = BigDecimal.ZERO;
        String mode = "-";
        boolean unpaid = false;
        for (int i = 0; i < fees.length(); i++) {
            JSONObject f = fees.getJSONObject(i);
            if (!f.getString("student_id").equals(studentId) || !f.getString("session_id").equals(sessionId)) continue;
            lines.put(f);
            BigDecimal amount = new BigDecimal(f.getString("amount")), lineFine = new BigDecimal(f.getString("amount_fine")),
                    lineDiscount = new BigDecimal(f.getString("amount_discount"));
            total = total.add(amount);
            fine = fine.add(lineFine);
            discount = discount.add(lineDiscount);
            if (f.getString("status").equalsIgnoreCase("paid")) {
                deposit = deposit.add(amount).add(lineFine).subtract(lineDiscount);
                mode = f.getString("payment_mode");
            } else {
                unpaid = true;
            }
        }
        if (lines.length() == 0) return School.status("status", false, "msg", "No fee found");
        JSONObject records = new JSONObject().put("totalfee", total.toPlainString()).put("payment_mode", mode)
                .put("deposit", deposit.toPlainString()).put("fine", fine.toPlainString()).put("discount", discount.toPlainString())
                .put("balance", total.add(fine).subtract(discount).subtract(deposit).toPlainString()).put("is_payable", unpaid ? "1" : "0");
        return new JSONObject().put("status", true).put("records", records).put("Feesdetails", lines).toString();
    }

    /** Opens an order for the amount and gives its checksum, which the payment's answer must carry back. */
    private static String checksum(SchoolServer.Call call) throws Exception {
        if (School.find("students", "id", call.get("custId")) == null || !call.get("amount").matches("\\d+(\\.\\d+)?")
                || new BigDecimal(call.get("amount")).signum() <= 0) {
            return School.status("status", false, "msg", "Invalid payment request");
        }
        JSONArray orders = School.list("fee_orders");
        String orderId = "ORD" + (90001 + orders.length());
        String hash = sha256(orderId + "|" + call.get("custId") + "|" + call.get("amount"));
        orders.put(new JSONObject().put("order_id", orderId).put("student_id", call.get("custId")).put("amount", call.get("amount"))
                .put("checksum", hash).put("status", "PENDING"));
        return new JSONObject().put("result", hash).put("order_id", orderId).toString();
    }

    /**
     * The payment's answer for an order: its lines become paid, with a receipt, only when the
     * transaction succeeded for that order's amount and checksum; any other answer is kept and refused.
     */
    private static String addFee(JSONObject d) throws Exception {
        JSONObject order = School.find("fee_orders", "order_id", d.optString("order_id"));
        JSONArray txns = d.optJSONArray("transactionDetails");
        JSONObject txn = txns == null || txns.length() == 0 ? new JSONObject() : txns.getJSONObject(0);
        if (order == null) return School.status("Status", false, "Msg", "Unknown order");
        order.put("status", txn.optString("STATUS")).put("class_id", d.optString("class_id")).put("section_id", d.optString("section_id"))
                .put("transaction", txn).put("lines", d.optJSONArray("PaymentDetails"));
        boolean paid = txn.optString("STATUS").equals("TXN_SUCCESS") && order.getString("checksum").equals(txn.optString("CHECKSUMHASH"))
                && order.getString("student_id").equals(d.optString("student_id"))
                && new BigDecimal(order.getString("amount")).compareTo(new BigDecimal(txn.optString("TXNAMOUNT", "0"))) == 0;
        if (!paid) return School.status("Status", false, "Msg", "Payment not received: " + txn.optString("RESPMSG"));
        String receipt = "R-" + order.getString("order_id").substring(3);
        JSONArray lines = d.getJSONArray("PaymentDetails"), fees = School.list("fees");
        for (int i = 0; i < lines.length(); i++) {
            for (int j = 0; j < fees.length(); j++) {
                JSONObject f = fees.getJSONObject(j);
                if (f.getString("student_id").equals(order.getString("student_id"))
                        && f.getString("fee_groups_feetype_id").equals(lines.getJSONObject(i).optString("fee_groups_feetype_id"))) {
                    f.put("status", "Paid").put("paiddate", LocalDate.now().toString()).put("payment_mode", "Online").put("receipt_no", receipt);
                }
            }
        }
        return new JSONObject().put("Status", true).put("Msg", "Fee Paid").put("receipt_no", receipt).toString();
    }

    private static String gatePasses(JSONObject d) throws Exception {
        JSONArray result = new JSONArray(), all = School.list("gate_passes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (g.getString("student_id").equals(d.optString("student_id")) && g.getString("session_id").equals(d.optString("session_id"))) result.put(g);
        }
        if (result.length() == 0) return School.status("status", false, "msg", "No gate pass found");
        return new JSONObject().put("status", true).put("result", result).toString();
    }

    /** Stores a new gate pass request, pending until the school approves it. */
    private static String gatePassRequest(JSONObject d) throws Exception {
        JSONObject s = School.find("students", "id", d.optString("student_id"));
        if (s == null || d.optString("reason").trim().isEmpty()) return School.status("status", false, "msg", "Invalid request");
        try {
            LocalDate.parse(d.optString("date"));
        } catch (RuntimeException e) {
            return School.status("status", false, "msg", "Enter the date as yyyy-mm-dd");
        }
        JSONArray all = School.list("gate_passes");
        all.put(new JSONObject().put("id", String.valueOf(all.length() + 1)).put("student_id", s.getString("id"))
                .put("session_id", d.optString("session_id")).put("class_id", s.getString("class_id")).put("section_id", s.getString("section_id"))
                .put("date", d.optString("date")).put("reason", d.optString("reason").trim()).put("receiverimage", "").put("receiverdocimage", "")
                .put("created_at", LocalDateTime.now().format(STAMP)).put("status", "0"));
        return School.status("status", true, "msg", "Gate pass requested");
    }

    /** The child's latest bus trip of the day: pick-up ("0") or drop ("1"), and its places in order. */
    private static String childLocation(JSONObject d) throws Exception {
        JSONArray all = School.list("bus_locations"), places = new JSONArray();
        String trip = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (!p.getString("student_id").equals(d.optString("student_id")) || !p.getString("date").equals(d.optString("date"))) continue;
            if (!p.getString("pick_drop").equals(trip)) places = new JSONArray();
            trip = p.getString("pick_drop");
            places.put(new JSONObject().put("latitude", p.getString("latitude")).put("longitude", p.getString("longitude")));
        }
        if (trip == null) return School.status("status", false, "msg", "No bus location for this day");
        return new JSONObject().put("status", true).put("pickdrop", new JSONObject().put("pick_drop", trip))
                .put("ridedetails", new JSONObject().put("location", places.toString())).toString();
    }

    /** Keeps the student's home location (one a student; a new one replaces the old). */
    private static String saveLocation(JSONObject d) throws Exception {
        if (School.find("students", "id", d.optString("student_id")) == null
                || !d.optString("latitude").matches("-?\\d+(\\.\\d+)?(E-?\\d+)?") || !d.optString("longitude").matches("-?\\d+(\\.\\d+)?(E-?\\d+)?")) {
            return School.status("status", false, "msg", "Location not saved");
        }
        JSONObject saved = School.find("saved_locations", "student_id", d.getString("student_id"));
        if (saved == null) School.list("saved_locations").put(saved = new JSONObject().put("student_id", d.getString("student_id")));
        saved.put("latitude", d.getString("latitude")).put("longitude", d.getString("longitude")).put("saved_at", LocalDateTime.now().format(STAMP));
        return School.status("status", true, "msg", "Location saved");
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
