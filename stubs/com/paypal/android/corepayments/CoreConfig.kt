// Stand-in for PayPal's Android SDK (com.paypal.android, a payment service, not served): the
// merchant's client id and the environment to pay in.
package com.paypal.android.corepayments

enum class Environment { LIVE, SANDBOX }

class CoreConfig(val clientId: String, val environment: Environment = Environment.SANDBOX)

open class PayPalSDKError(val code: Int, val errorDescription: String) : Exception(errorDescription)
