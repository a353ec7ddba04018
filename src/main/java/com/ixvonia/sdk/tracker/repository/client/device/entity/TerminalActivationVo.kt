/*
 * Holds a terminal activation record whose mutable properties all have defaults, so a no-argument
 * constructor works.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

import java.io.Serializable

class TerminalActivationVo : Serializable {
    var customerId: String? = null
    var customerName: String? = null
    var terminalType: String? = null
    var imei: String = ""
    var status: String? = null
    var createTime: Long = 0
    var isIsLocked: Boolean = false

    companion object {
        /**
         * A fixed id keeps Java serialization from rejecting data after compatible class changes.
         */
        private const val serialVersionUID = -881533814896605489L
    }
}
