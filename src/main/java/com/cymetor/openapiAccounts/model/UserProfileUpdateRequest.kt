package com.cymetor.openapiAccounts.model

/**
 * The PUT /profile body is the user profile (email, name).
 */
typealias UserProfileUpdateRequest = UserProfile
