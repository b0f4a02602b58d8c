/*
 * Adapts a per-item content-type lambda into an index-based function by looking up items[index].
 */
package com.cymetor.app.ui.screen.referral

internal class ReferralScreenContentTypeFunction(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
