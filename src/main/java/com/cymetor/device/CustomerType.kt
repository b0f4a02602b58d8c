/*
 * Three customer categories: consumer, pro and business.
 */
package com.cymetor.device

enum class CustomerType {
    CONSUMER,
    PRO,
    BUSINESS
}
