// Stand-in for the Paytm PG SDK's PaytmClientCertificate (com.paytm:pgplussdk); holds nothing.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
