/*
 * Receives a payment result or error text as one string.
 */
package com.dalrizo.alipay;

public interface ALiPayAndroidCallback {
    void AliPayCallback(String msg);
}
