/*
 * Login fields: accessToken and customerId default to empty strings, uklOpenId to an empty string,
 * and password and username to null.
 */
package com.ixvonia.sdk.tracker.repository.client.bss.entity

data class InsideCommonLoginBean (
    val accessToken: String = "",
    val uklOpenId: String? = "",
    val customerId: String = "" ,
    val password: String? = null,
    val username: String? = null
        )
