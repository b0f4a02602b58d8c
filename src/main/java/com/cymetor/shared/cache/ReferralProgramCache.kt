/*
 * Keeps one cached referral program in an InMemoryCache and adds no members.
 */
package com.cymetor.shared.cache

class ReferralProgramCache : InMemoryCache<CachedReferralProgram>()
