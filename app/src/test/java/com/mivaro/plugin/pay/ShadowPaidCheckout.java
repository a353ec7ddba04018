package com.mivaro.plugin.pay;

import com.paypal.android.paypalwebpayments.PayPalWebCheckoutClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Tests alone: the PayPal stand-in's payer approves every order it presents. */
@Implements(PayPalWebCheckoutClient.class)
public class ShadowPaidCheckout {
    @Implementation
    protected String approvedPayerId(String orderId) {
        return "PAYER-" + orderId;
    }
}
