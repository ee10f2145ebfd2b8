/*
 * Drives the parent side of the app through a Device after a parent login: the fee screen with its
 * totals, line choice and a failed payment, the gate pass list and request, bus tracking and
 * saving the device's location. Each test starts from home(), acts by view id or visible text,
 * then checks what the screen shows and what School's lists hold after the app's requests. Tests
 * that make SchoolServer fail a call take that call out of its failing map in a finally block, so
 * later tests sharing the server data get normal answers.
 */
package com.bellevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellevan.app.Activity.Fees;
import com.bellevan.app.Activity.GatePassList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.School;
import server.SchoolServer;

@RunWith(AppRunner.class)
public class PaymentsTest {
    private final Device device = new Device();

    /**
     * Logs in as the parent and opens the first child's dashboard by tapping the child's name;
     * every test in this class starts from it.
     */
    private Device home() throws Exception {
        LoginTest.parent(device);
        device.tap("Aarav Sharma");
        return device;
    }

    /** Taps the pay box of that fee line. */
    private void choose(int row) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the row
        // must be laid out on screen when this runs; settle() then lets the amount refresh before
        // it is read.
        RecyclerView lines = (RecyclerView) device.find("recycler_view");
        lines.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnPay).performClick();
        device.settle();
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** A list of the server stand-in's data, as the server holds it now. */
    private static JSONArray stored(String list) throws Exception {
        return School.list(list);
    }

    private static JSONObject last(JSONArray a) throws Exception {
        // On an empty array the index is -1 and getJSONObject throws a JSONException.
        return a.getJSONObject(a.length() - 1);
    }

    @Test
    public void feesShowTheTotalsAndLinesAndChoosingLinesSumsTheAmountToPay() throws Exception {
        home().tap("CardFeee");
        assertEquals(Fees.class, device.top().getClass());
        assertEquals("रू 16700.00", text("totalFee"));
        assertEquals("रू 9400.00", text("balance"));
        String screen = device.screen();
        assertTrue(screen, screen.contains("Transport Fee (Term 2)") && screen.contains("रू 1200.00 / Fine: रू 50.00") && screen.contains("Fee Paid Completed"));
        // Choosing adapter row 3 makes the amount to pay 5900.00.
        choose(3);
        assertEquals("Pay Now     Rs. 5900.00", text("btnPayNow"));
        RecyclerView lines = (RecyclerView) device.find("recycler_view");
        // Rebinding the first five rows must not change which lines are chosen, so the amount has
        // to stay at 5900.00.
        lines.getAdapter().notifyItemRangeChanged(0, 5);
        device.settle();
        assertEquals("Pay Now     Rs. 5900.00", text("btnPayNow"));
        // A second tap on the same row lowers the amount by 1250.00, from 5900.00 to 4650.00.
        choose(3);
        assertEquals("Pay Now     Rs. 4650.00", text("btnPayNow"));
    }

    @Test
    public void aPaymentThatFailsIsNotRecordedAndTheServerKeepsTheLinesUnpaid() throws Exception {
        home().tap("CardFeee");
        choose(3);
        device.tap("btnPayNow");
        assertEquals("Payment Transaction Failed ", ShadowToast.getTextOfLatestToast());
        // The order is stored before the gateway answers: it stays PENDING with the chosen
        // 5900.00, while the fee record at server index 2 keeps Unpaid.
        JSONObject order = last(stored("fee_orders"));
        assertEquals("PENDING", order.getString("status"));
        assertEquals("5900.00", order.getString("amount"));
        assertEquals("Unpaid", stored("fees").getJSONObject(2).getString("status"));
        // The gateway here never succeeds: the lines a payment records are sent as its success would send them.
        ((Fees) device.top()).SavePaymentDetails();
        device.settle();
        // The same order object now reads TXN_FAILURE, and its recorded line keeps Unpaid with a
        // 500.00 discount, so the failed payment marks no fee as paid.
        assertEquals("TXN_FAILURE", order.getString("status"));
        JSONObject line = order.getJSONArray("lines").getJSONObject(0);
        assertEquals("500.00", line.getString("amount_discount"));
        assertEquals("Unpaid", line.getString("status"));
        assertEquals("Unpaid", stored("fees").getJSONObject(2).getString("status"));
        assertTrue(device.screen().contains("No Record Found"));
    }

    @Test
    public void feesAndGatePassesThatFailToLoadStopTheIndicatorAndShowNoRecord() throws Exception {
        home();
        try {
            // Each failing answer must leave the spinner avi GONE and the list showing its
            // no-record text, including after SavePaymentDetails is called with its request
            // failing.
            SchoolServer.fail("student_fee_detail", 500, "<html>error</html>");
            SchoolServer.fail("add_fee", 0, "");
            SchoolServer.fail("gatepassList", 500, "<html>error</html>");
            device.tap("CardFeee");
            assertEquals(View.GONE, device.top().findViewById(R.id.avi).getVisibility());
            assertTrue(device.screen().contains("No Record Found"));
            ((Fees) device.top()).SavePaymentDetails();
            device.settle();
            assertEquals(View.GONE, device.top().findViewById(R.id.avi).getVisibility());
            device.back();
            device.tap("CardGatePass");
            assertEquals(View.GONE, device.top().findViewById(R.id.avi).getVisibility());
            assertTrue(device.screen().contains("No Record Found"));
        } finally {
            // Removing each name in finally restores normal answers even when an assertion above
            // has failed.
            SchoolServer.failing.remove("student_fee_detail");
            SchoolServer.failing.remove("add_fee");
            SchoolServer.failing.remove("gatepassList");
        }
    }

    @Test
    public void aGatePassRequestIsStoredAndListed() throws Exception {
        home().tap("CardGatePass");
        assertEquals(GatePassList.class, device.top().getClass());
        // The seeded pass dated twenty days back must be listed, matched by the ISO text that
        // LocalDate.toString gives.
        assertTrue(device.screen().contains(LocalDate.now().minusDays(20) + ""));
        assertTrue(device.screen().contains("Approved"));
        device.tap("gaterequest");
        device.type("EditReason", "Eye check-up, uncle collects");
        device.tap("BtnSubmit");
        assertEquals("Gate pass requested", ShadowToast.getTextOfLatestToast());
        // Leaving and reopening the list reloads it, so the new request shows as Pending and the
        // server's last stored pass carries the typed reason.
        device.back();
        device.tap("CardGatePass");
        assertTrue(device.screen(), device.screen().contains("Pending"));
        assertEquals("Eye check-up, uncle collects", last(stored("gate_passes")).getString("reason"));
    }

    @Test
    public void busTrackingDrawsTodaysRouteAndTheBusLastPlace() throws Exception {
        home().tap("CardBusTracking");
        String screen = device.screen();
        // The screen text describes the map: a line through six route points, the marker at the
        // bus's last coordinates and the camera zoom of 16.
        assertTrue(screen, screen.contains("Line through 6 points") && screen.contains("Marker Position at 27.7108, 85.3229")
                && screen.contains("zoom 16.0"));
    }

    @Test
    public void saveLocationSendsTheDevicesPlaceAndTheServerStoresIt() throws Exception {
        home().tap("imgHome");
        device.tap("CardGps");
        assertTrue(device.screen().contains("Latitude: 27.7101"));
        device.tap("BtnSave");
        assertEquals("Location saved", ShadowToast.getTextOfLatestToast());
        // The stored entry carries the logged-in child's id 1001 and the longitude the device
        // reported.
        JSONObject saved = last(stored("saved_locations"));
        assertEquals("1001", saved.getString("student_id"));
        assertEquals("85.3222", saved.getString("longitude"));
    }
}
