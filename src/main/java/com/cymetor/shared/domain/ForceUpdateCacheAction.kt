/*
 * Binds a suspending update function to one account and force flag, so that running the action
 * later calls that function with both stored values.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KSuspendFunction2

internal class ForceUpdateCacheAction(
    private val update: KSuspendFunction2<AccountId, Boolean, Unit>,
    private val accountId: AccountId,
    private val forceUpdate: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) = update(accountId, forceUpdate)
}
