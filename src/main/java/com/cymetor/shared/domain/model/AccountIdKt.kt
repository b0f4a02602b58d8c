/*
 * Builds a key from the prefix, a hyphen and the lowercased id, so "acct" with "AB1" gives
 * "acct-ab1".
 */
package com.cymetor.shared.domain.model

fun AccountId.storageKey(prefix: String): String {
    return "$prefix-${this.toString().lowercase()}"
}
