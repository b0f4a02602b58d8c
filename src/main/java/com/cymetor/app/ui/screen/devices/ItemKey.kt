/*
 * Maps a list index to the key computed for its item.
 */
package com.cymetor.app.ui.screen.devices

class ItemKey(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
