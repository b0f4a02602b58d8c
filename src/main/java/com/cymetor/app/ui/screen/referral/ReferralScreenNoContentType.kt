package com.cymetor.app.ui.screen.referral

// Default content type: every item reports the same (null) type.
internal object ReferralScreenNoContentType : (Any?) -> Nothing? {
    /**
     * Nothing? lets this object fill any (Any?) -> Any? content type parameter.
     */
    override fun invoke(item: Any?): Nothing? = null
}
