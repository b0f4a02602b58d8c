package com.cymetor.openapiAccounts.model

/**
 * The /profile response is the user profile (email, name).
 */
typealias UserProfileResponse = UserProfile
