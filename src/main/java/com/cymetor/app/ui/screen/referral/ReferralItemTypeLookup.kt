/*
 * Turns a list index into the content type of items[index]. An out-of-range index throws.
 */
package com.cymetor.app.ui.screen.referral

class ReferralItemTypeLookup(
    private val contentType: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = contentType(items[index])
}
