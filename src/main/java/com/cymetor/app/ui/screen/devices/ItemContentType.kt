/*
 * Maps a list index to the content type of its item.
 */
package com.cymetor.app.ui.screen.devices

class ItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
