/*
 * Converts account identifiers to and from the text stored in a SQLDelight column.
 */
package com.cymetor.shared.db.adapter

import com.cymetor.shared.domain.model.AccountId
import com.squareup.sqldelight.ColumnAdapter

class AccountIdColumnAdapter : ColumnAdapter<AccountId, String> {
    /**
     * Stored text is read back through the cloud-id factory, so values survive a round trip only
     * if encode's toString output is accepted there.
     */
    override fun decode(databaseValue: String) =
        AccountId.fromCloudId(
            databaseValue
        )

    override fun encode(value: AccountId) = value.toString()
}
