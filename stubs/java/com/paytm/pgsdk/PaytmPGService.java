// Stand-in for the Paytm PG SDK's PaytmPGService (com.paytm:pgplussdk): no payment gateway here, every transaction fails unpaid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    public static final String UNAVAILABLE = "Online payment is not available";

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    /** Answers on the main thread with onTransactionResponse and a TXN_FAILURE response for the order; nothing is paid. */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        if (order != null && order.getRequestParamMap() != null) {
            response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
            response.putString("MID", order.getRequestParamMap().get("MID"));
            response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
            response.putString("CHECKSUMHASH", order.getRequestParamMap().get("CHECKSUMHASH"));
        }
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", UNAVAILABLE);
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
