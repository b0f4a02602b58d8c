/*
 * Fixed list of three sample account ids, each built from a cloud id string.
 */
package com.cymetor.shared.ui.mock.account

import com.cymetor.shared.domain.model.AccountId

object AccountIdMockData {
    val accountIds = listOf(
        AccountId.fromCloudId("1"),
        AccountId.fromCloudId("2"),
        AccountId.fromCloudId("3")
    )
}
