/*
 * Shows a student's fee summary and fee entries from the server, takes payment for chosen entries
 * through the gateway SDK, then records the paid entries on the server. initView reads the session
 * user and posts to student_fee_detail. That response fills the summary TextViews and the shared
 * AppClass.rows_fees list behind AdapterFee, which is handed this activity. GetPayFee takes the
 * entries to pay and sums their amounts and fines into payAmount. Pay Now asks checksum_api for a
 * checksum and order id, and onStartTransaction opens the gateway with payAmount. A TXN_SUCCESS
 * result calls SavePaymentDetails, which posts the entries and transaction data to add_fee and
 * then reloads the fee list.
 */
package com.bellevan.app.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellevan.app.Adapter.AdapterFee;
import com.bellevan.app.Fragment.ModuleVisit;
import com.bellevan.app.Model.Model_Fees;
import com.bellevan.app.OtherClass.Alert_Dialog;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.ConnectionDetector;
import com.bellevan.app.OtherClass.NonScrollListView;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.OtherClass.SimpleRequest;
import com.bellevan.app.OtherClass.VolleySingleton;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the gateway callback interface itself, but the payment started in onStartTransaction
 * reports to its own anonymous callback instead.
 */
public class Fees extends AppCompatActivity implements View.OnClickListener, PaytmPaymentTransactionCallback {
    private NonScrollListView listView;
    private RecyclerView recyclerView;
    private ImageView ImageHome;
    private TextView TextNoResult;
    private String USER_ID, USER_NUMBER;
    private SessionManager sessionManager;
    private ConnectionDetector conn;
    private AVLoadingIndicatorView avi;
    /**
     * Holds one JSON object built from the gateway's transaction response. SavePaymentDetails
     * sends it as transactionDetails, so it is null until a transaction response has arrived.
     */
    private JSONArray ResponeArray;
    /**
     * Rebuilt from toPaid on each SavePaymentDetails call and sent as PaymentDetails.
     */
    private JSONArray feeArray;
    private RequestQueue queue;
    private TextView paymentMode, deposit, fine, discount, balance, totalFee;
    private Button btnPayNow;
    private ProgressDialog mPdialog;

    private String OrderID = "";
    /**
     * Entries to be paid, as last passed to GetPayFee. SavePaymentDetails serialises exactly this
     * list, so it has to be the same list that produced payAmount.
     */
    List<Model_Fees> toPaid = new ArrayList<>();
    /**
     * Server flag from student_fee_detail. "1" shows Pay Now after a load, and the value is also
     * passed to AdapterFee.
     */
    private String is_payable = "0";
    /**
     * Two-decimal total of amounts plus fines from GetPayFee. It is sent as amount to checksum_api
     * and as TXN_AMOUNT to the gateway, and starts at "0".
     */
    private String payAmount = "0";
    /**
     * Set from the ORDERID of the gateway response and sent to add_fee as order_id.
     */
    String paytmOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);
        initView();
        // Runs after initView, so USER_ID has already been read from the session.
        ModuleVisit.DataRequest(this, USER_ID, "Fees");
    }

    private void initView() {
        // Empties the shared static fee list, so it holds nothing until a server response fills
        // it.
        AppClass.rows_fees.clear();
        sessionManager = new SessionManager(this);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        this.conn = new ConnectionDetector(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        queue = VolleySingleton.getInstance(this).getRequestQueue();
        listView = (NonScrollListView) findViewById(R.id.listView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Nested scrolling is turned off through both the view and ViewCompat.
        recyclerView.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Fees.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(Fees.this));
        // This layout manager refuses to scroll in either direction, so the RecyclerView itself
        // never scrolls its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(Fees.this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        totalFee = (TextView) findViewById(R.id.totalFee);
        btnPayNow = (Button) findViewById(R.id.btnPayNow);
        // Stays hidden until a load reports is_payable "1" or GetPayFee receives a non-empty list.
        btnPayNow.setVisibility(View.GONE);
        paymentMode = (TextView) findViewById(R.id.paymentMode);
        deposit = (TextView) findViewById(R.id.deposit);
        fine = (TextView) findViewById(R.id.fine);
        discount = (TextView) findViewById(R.id.discount);
        balance = (TextView) findViewById(R.id.balance);

        ImageHome = (ImageView) findViewById(R.id.ImageHome);
        TextNoResult = (TextView) findViewById(R.id.TextNoResult);

        ImageHome.setOnClickListener(this);
        // Must run before DataRequest and the ModuleVisit call, because both read USER_ID.
        getUserDetails();

        // When offline, no fee request is sent and the summary fields keep their layout values.
        if (conn.isConnectedToInternet()) {
            DataRequest();
        }

        ModuleVisit.DataRequest(this, USER_ID, "Fees");
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment starts with the checksum request; the gateway opens only from its
                // response.
                generateToken(v);
            }
        });
    }

    /**
     * Sums amount and amount_fine over the given entries. For example, amounts "100" and "50.5"
     * with fines "10" and "0" give 150.5 + 10 = "160.50". A non-numeric or null amount throws out
     * of this method.
     */
    public void GetPayFee(List<Model_Fees> toPaid) {
        this.toPaid = new ArrayList<>();
        // Keeps the caller's list object, not a copy, so later changes the caller makes to it show
        // up in toPaid.
        this.toPaid = toPaid;
        Log.e("FeeSize: ", String.valueOf(this.toPaid.size()));
        // An empty list hides Pay Now, even when the last load reported is_payable "1".
        if (this.toPaid.size() > 0) {
            btnPayNow.setVisibility(View.VISIBLE);
        } else {
            btnPayNow.setVisibility(View.GONE);
        }
        double total = 0;
        double finetotal = 0;
        for (int i = 0; i < this.toPaid.size(); i++) {
            total = Double.parseDouble(this.toPaid.get(i).getAmount()) + total;
            finetotal = Double.parseDouble(this.toPaid.get(i).getAmount_fine()) + finetotal;
        }
        // DecimalFormat "0.00" always gives two decimals. For example, 1200 becomes "1200.00", and
        // longer fractions are rounded.
        payAmount = (new DecimalFormat("0.00").format(total + finetotal));
        Log.e("PaidAmount: ", payAmount);
        btnPayNow.setText("Pay Now     Rs. " + payAmount);
    }

    /**
     * Reads user_id and user_phone from the SessionManager map. A missing key leaves the field
     * null.
     */
    public void getUserDetails() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        USER_ID = user.get("user_id");
        USER_NUMBER = user.get("user_phone");
    }

    /**
     * Sends the student and session ids as plain form fields to student_fee_detail.
     */
    public void DataRequest() {
        RequestParams params = new RequestParams();
        params.put("student_id", USER_ID);
        params.put("session_id", sessionManager.getPreferences(Fees.this, "session_id"));

        SendRequestToserver(params);
    }

    /**
     * Shows the spinner, then posts with a 30-second timeout. Both handlers hide the spinner
     * again.
     */
    private void SendRequestToserver(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "student_fee_detail");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "student_fee_detail", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    // The body is decoded as UTF-8 and must be a JSON object with a boolean
                    // status.
                    String jsonString = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", jsonString);
                    JSONObject jsonObj = new JSONObject(jsonString);
                    boolean success = jsonObj.getBoolean("status");
                    if (success) {
                        // Cleared again on each successful load, so a reload after add_fee
                        // replaces the rows instead of appending to them.
                        AppClass.rows_fees.clear();
                        // getString returns the text form of records whether it is a string or a
                        // nested object, so both parse here.
                        JSONObject feesinfo = new JSONObject(jsonObj.getString("records"));
                        totalFee.setText("रू " + feesinfo.getString("totalfee"));
                        paymentMode.setText(feesinfo.getString("payment_mode"));
                        deposit.setText("रू " + feesinfo.getString("deposit"));
                        DecimalFormat forFine = new DecimalFormat("0.00");
                        // Only the fine is reformatted to two decimals (for example, "5" shows as
                        // "5.00"). The other amounts are shown exactly as sent.
                        fine.setText("रू " + forFine.format(Double.parseDouble(feesinfo.getString("fine"))));
                        discount.setText("रू " + feesinfo.getString("discount"));
                        balance.setText("रू " + feesinfo.getString("balance"));
                        is_payable = feesinfo.getString("is_payable");
                        // The server flag sets Pay Now visibility on each load and overrides any
                        // earlier GetPayFee choice.
                        if (is_payable.equalsIgnoreCase("1")) {
                            btnPayNow.setVisibility(View.VISIBLE);
                        } else {
                            btnPayNow.setVisibility(View.GONE);
                        }
                        JSONArray entries = jsonObj.getJSONArray("Feesdetails");
                        // Every key read here must be present, or a JSONException jumps to the
                        // catch. The rows added before it stay in rows_fees, but no adapter is
                        // set.
                        for (int i = 0; entries.length() > i; i++) {
                            JSONObject jsonObject = entries.getJSONObject(i);
                            Model_Fees Data = new Model_Fees(jsonObject.getString("student_fees_discount_id"), jsonObject.getString("student_fees_master_id"),
                                    jsonObject.getString("fee_groups_feetype_id"), jsonObject.getString("amount"),
                                    jsonObject.getString("paiddate"), jsonObject.getString("amount_fine"), jsonObject.getString("payment_mode"), jsonObject.getString("amount_discount"), jsonObject.getString("status"), jsonObject.getString("head"), jsonObject.getString("due_date"));

                            AppClass.rows_fees.add(Data);
                        }
                        if (AppClass.rows_fees.size() > 0) {
                            TextNoResult.setVisibility(View.GONE);
                            // The adapter gets the shared list, this activity, the RecyclerView
                            // and is_payable.
                            recyclerView.setAdapter(new AdapterFee(Fees.this, AppClass.rows_fees, Fees.this, recyclerView, is_payable));
                        } else {
                            TextNoResult.setVisibility(View.VISIBLE);
                        }
                    } else {
                        avi.setVisibility(View.GONE);
                        avi.setVisibility(View.GONE);
                        TextNoResult.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                TextNoResult.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Copies each toPaid entry into JSON, using the same keys that the student_fee_detail entries
     * carry.
     */
    public void SavePaymentDetails() {
        feeArray = new JSONArray();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < toPaid.size(); i++) {
                jsonObject = new JSONObject();
                jsonObject.put("student_fees_discount_id", toPaid.get(i).getStudent_fees_discount_id());
                jsonObject.put("student_fees_master_id", toPaid.get(i).getStudent_fees_master_id());
                jsonObject.put("fee_groups_feetype_id", toPaid.get(i).getFee_groups_feetype_id());
                jsonObject.put("amount", toPaid.get(i).getAmount());
                jsonObject.put("paiddate", toPaid.get(i).getPaiddate());
                jsonObject.put("amount_fine", toPaid.get(i).getAmount_fine());
                jsonObject.put("payment_mode", toPaid.get(i).getPayment_mode());
                jsonObject.put("amount_discount", toPaid.get(i).getAmount_discount());
                jsonObject.put("status", toPaid.get(i).getStatus());
                jsonObject.put("head", toPaid.get(i).getHead());
                jsonObject.put("due_date", toPaid.get(i).getDue_date());
                feeArray.put(jsonObject);
            }
        } catch (Exception e) {

        }
        RequestParams params = new RequestParams();
        try {
            // The payment entries, transaction data, ids and order id go as one JSON object under
            // the single key data. class_id and section_id come from the launching Intent.
            JSONObject data = new JSONObject();
            data.put("PaymentDetails", feeArray);
            data.put("transactionDetails", ResponeArray);
            data.put("class_id", getIntent().getStringExtra("class_id"));
            data.put("section_id", getIntent().getStringExtra("section_id"));
            data.put("student_id", USER_ID);
            data.put("order_id", paytmOrderId);
            params.put("data", data);
            SendSavePaymentDetails(params);
        } catch (Exception e) {
        }
    }

    /**
     * Posts the payment record to add_fee. Its reply uses the capitalised keys Status and Msg plus
     * receipt_no.
     */
    private void SendSavePaymentDetails(RequestParams params) {
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "add_fee");
        Log.e(" URl Data", " : " + params);
        client.setTimeout(30000);
        client.post(AppClass.BASE_URL + "add_fee", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    avi.setVisibility(View.GONE);
                    String jsonString = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", jsonString);
                    JSONObject jsonObj = new JSONObject(jsonString);
                    boolean success = jsonObj.getBoolean("Status");
                    if (success) {
                        // For example, Msg "Fee Paid" and receipt_no "45" give "Fee Paid
                        // Successfully." followed by a new line and "Receipt No 45".
                        String res = jsonObj.getString("Msg") + " Successfully.\n  Receipt No " + jsonObj.getString("receipt_no");
                        Alert_Dialog.AlertDialog(res, Fees.this);
                        // Reloads the fee details so the summary and entries reflect the payment
                        // just recorded.
                        DataRequest();
                    } else {
                        avi.setVisibility(View.GONE);
                        TextNoResult.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                avi.setVisibility(View.GONE);
                TextNoResult.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Opens the gateway's production service with the server's checksum and order id. It uses the
     * same USER_ID and payAmount that generateToken sent to checksum_api.
     */
    public void onStartTransaction(String CHECKSUMHASH, String orderId) {
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("CALLBACK_URL", String.format("https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=%s", orderId));
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("CHECKSUMHASH", CHECKSUMHASH);
        paramMap.put("CUST_ID", USER_ID);
        paramMap.put("INDUSTRY_TYPE_ID", "PrivateEducation");
        paramMap.put("MID", "YOUR_MERCHANT_ID");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("TXN_AMOUNT", payAmount);
        paramMap.put("WEBSITE", "DEFAULT");
        Log.e("paramMap", paramMap.toString());

        // The cast holds because paramMap was created as a HashMap.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);
        Service.initialize(Order, null);
        // Results for this transaction go to this anonymous callback, not to the activity's own
        // callback methods below.
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.d("LOG", "Payment Transaction is successful " + inResponse);
                Log.e("TXNID: ", inResponse.getString("TXNID") + "-->");
                Log.e("ORDERID: ", inResponse.getString("ORDERID"));
                // Stored before the status check, so it is set even when the transaction failed.
                paytmOrderId = inResponse.getString("ORDERID");
                try {
                    ResponeArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("TXNID", inResponse.getString("TXNID"));
                    jsonObject.put("CHECKSUMHASH", inResponse.getString("CHECKSUMHASH"));
                    jsonObject.put("BANKNAME", inResponse.getString("BANKNAME"));
                    jsonObject.put("TXNAMOUNT", inResponse.getString("TXNAMOUNT"));
                    jsonObject.put("TXNDATE", inResponse.getString("TXNDATE"));
                    jsonObject.put("MID", inResponse.getString("MID"));
                    jsonObject.put("TXNID", inResponse.getString("TXNID"));
                    jsonObject.put("BANKTXNID", inResponse.getString("BANKTXNID"));
                    jsonObject.put("RESPMSG", inResponse.getString("RESPMSG"));
                    jsonObject.put("STATUS", inResponse.getString("STATUS"));
                    ResponeArray.put(jsonObject);
                    // Only TXN_SUCCESS sends the payment to add_fee. Any other status just shows a
                    // toast.
                    if ("TXN_SUCCESS".equals(inResponse.getString("STATUS"))) {
                        SavePaymentDetails();
                    } else {
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkNotAvailable() {
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(Fees.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }

        });
    }

    private void generateToken(View v) {
        // A non-cancelable dialog blocks the screen until the checksum reply or an error dismisses
        // it.
        mPdialog = new ProgressDialog(Fees.this);
        mPdialog.setMessage("Loading ...");
        mPdialog.setCancelable(false);
        mPdialog.show();

        // Volley POST whose form fields come from getParams below: custId and amount.
        SimpleRequest stringRequest = new SimpleRequest(Request.Method.POST, AppClass.BASE_URL + "checksum_api", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a parse failure cannot leave it
                // showing.
                mPdialog.dismiss();

                try {
                    Log.e("response", response);
                    JSONObject jsonObject = new JSONObject(response);

                    // getString throws when result or order_id is missing, and that sends control
                    // to the catch without starting a payment.
                    String CHECKSUMHASH = jsonObject.getString("result");
                    String OrderId = jsonObject.getString("order_id");
                    if (CHECKSUMHASH != null) {
                        Log.e("__", "checksum " + CHECKSUMHASH);
                        onStartTransaction(CHECKSUMHASH, OrderId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("JSONException:", "Try later \"Json parser\"");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("ERROR", error.toString());
                mPdialog.dismiss();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("NetworkException:", "check_nework");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("custId", USER_ID);
                stringMap.put("amount", payAmount);

                Log.e("WalletActivity doAddMoney params", stringMap.toString());
                return stringMap;
            }
        };

        // Uses SimpleRequest.TIME_OUT per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                SimpleRequest.TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        // ImageHome is the only view registered with this listener, and tapping it closes the
        // screen.
        if (view == ImageHome) {
            finish();
        }
    }

    /**
     * The activity's own gateway callbacks only log. Payment results are handled by the callback
     * passed in onStartTransaction.
     */
    @Override
    public void onTransactionResponse(Bundle inResponse) {
        Log.e("checksum ", " respon true " + inResponse.toString());
    }

    @Override
    public void networkNotAvailable() {
    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        Log.e("checksum ", " error loading pagerespon true " + inErrorMessage + "  s1 " + inFailingUrl);
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        //ui error occrred
        Log.e("checksum ", " ui fail respon  " + inErrorMessage);

    }

    @Override
    public void onBackPressedCancelTransaction() {
        Log.e("checksum ", " cancel call back respon  ");

    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        Log.e("checksum ", "  transaction cancel ");

    }
}
