/*
 * Volley string request that passes its method, URL and listeners straight to the base class. It
 * sends no custom headers and takes its body parameters unchanged from the base class. Responses
 * and errors go to the listeners given at construction.
 */
package com.bellevan.app.OtherClass;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SimpleRequest extends StringRequest {

    public static int TIME_OUT = 40000;

    public SimpleRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // A new empty map is built on each call, so the request carries no extra headers and the
        // log line below always prints {}.
        Map<String, String> headers = new HashMap<String, String>();

        try {
            Log.e("getHeaders",headers.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return headers;
    }

    @Override

    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params =  super.getParams();
        return params;
    }
}
