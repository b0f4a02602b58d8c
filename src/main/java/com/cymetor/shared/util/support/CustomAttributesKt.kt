/*
 * Public support attribute keys; customSupportAttributes sets only the new-app key among them.
 */
package com.cymetor.shared.util.support

const val IS_FOCUSES_INTERACTED_KEY = "b2c_is_focuses_feature_interacted"

const val IS_SLEEP_INTERACTED_KEY = "b2c_is_sleep_feature_interacted"

const val IS_CONSENTS_INTERACTED_KEY = "b2c_is_consents_feature_interacted"

const val IS_NEW_APP_KEY = "b2c_is_new_app"
