/*
 * Maps the generated API account into a domain Account, converting its id and country.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.Account
import com.cymetor.shared.domain.model.AccountId

fun com.cymetor.openapiApp2.model.Account.asDomainModel(): Account {
    return Account(
        AccountId.fromCloudId(id),
        country.asDomainModel()
    )
}
