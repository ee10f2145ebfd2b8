// Stand-in for the Paytm PG SDK's PaytmOrder (com.paytm:pgplussdk): the order's request parameters.
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {

    private final HashMap<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }

    public HashMap<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
