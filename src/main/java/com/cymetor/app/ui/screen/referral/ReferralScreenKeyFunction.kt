/*
 * Turns a per-item key lambda into an index-based key function through items[index].
 */
package com.cymetor.app.ui.screen.referral

internal class ReferralScreenKeyFunction(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
