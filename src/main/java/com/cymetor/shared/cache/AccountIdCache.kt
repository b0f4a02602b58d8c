/*
 * Fixes the generic InMemoryCache to AccountId values, adding no members of its own.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.AccountId

class AccountIdCache: InMemoryCache<AccountId>()
