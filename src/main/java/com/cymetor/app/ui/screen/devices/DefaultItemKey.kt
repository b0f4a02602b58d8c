package com.cymetor.app.ui.screen.devices

// Default key provider: no explicit key for any item.
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item, null included.
     */
    override fun invoke(item: Any?) = null
}
