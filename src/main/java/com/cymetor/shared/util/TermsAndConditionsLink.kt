/*
 * Holds the fixed web address of the terms of use page.
 */
package com.cymetor.shared.util

const val termsAndConditionsLink = "https://www.vendor.example/terms-of-use"
