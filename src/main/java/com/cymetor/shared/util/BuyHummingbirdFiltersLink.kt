/*
 * Holds the filter purchase web address, with tracking query parameters attached.
 */
package com.cymetor.shared.util

const val buyHummingbirdFiltersLink = "https://www.vendor.example/renew-filters?utm_source=pegasus&utm_medium=app&utm_content=in_app_link"
