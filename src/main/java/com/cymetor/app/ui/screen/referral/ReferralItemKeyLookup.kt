/*
 * Turns a list index into the key of items[index]. An out-of-range index throws.
 */
package com.cymetor.app.ui.screen.referral

class ReferralItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(items[index])
}
