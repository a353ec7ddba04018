/*
 * Wraps a nullable list of payment-agreement entries, each a PayAgreeIdData nested inside the
 * companion object, and gives both classes their own hashCode, toString and equals. The outer
 * class delegates all three to the list, which calls the entry methods element by element.
 */
package com.ixvonia.sdk.tracker.repository.client.device.entity

data class GoodsCheckUnbinding(
    val payAgreements: ArrayList<PayAgreeIdData>?
) {
    companion object {
        data class PayAgreeIdData(
            val payAgreeId: String?,
            val goodsCode: String?,
            val goodsName: String?
        ) {
            override fun hashCode(): Int {
                // A null field contributes 0, so an entry whose three fields are all null hashes
                // to 0.
                var result = payAgreeId?.hashCode() ?: 0
                result = 31 * result + (goodsCode?.hashCode() ?: 0)
                result = 31 * result + (goodsName?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return StringBuilder()
                    .append("PayAgreeIdData(")
                    .append("payAgreeId=$payAgreeId, ")
                    .append("goodsCode=$goodsCode, ")
                    .append("goodsName=$goodsName")
                    .append(")")
                    .toString()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PayAgreeIdData) return false

                if (payAgreeId != other.payAgreeId) return false
                if (goodsCode != other.goodsCode) return false
                if (goodsName != other.goodsName) return false

                return true
            }

        }
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, while an empty ArrayList hashes to 1, so the two cases stay
        // apart.
        return payAgreements?.hashCode() ?: 0
    }

    override fun toString(): String {
        return StringBuilder()
            .append("GoodsCheckUnbinding(")
            .append("payAgreements=$payAgreements")
            .append(")")
            .toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoodsCheckUnbinding) return false
        // ArrayList equality checks the size and then each pair of entries through
        // PayAgreeIdData.equals; two null lists count as equal.
        if (payAgreements != other.payAgreements) return false

        return true
    }
}
