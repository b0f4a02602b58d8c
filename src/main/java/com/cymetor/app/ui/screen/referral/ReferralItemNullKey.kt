/*
 * A key function that ignores its item and always returns null.
 */
package com.cymetor.app.ui.screen.referral

class ReferralItemNullKey : (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? = null
}
