/*
 * Holds the web address opened for the Android acknowledgements page.
 */
package com.cymetor.shared.util

val acknowledgementLink = "https://app.vendor.example/acknowledgement-android"
