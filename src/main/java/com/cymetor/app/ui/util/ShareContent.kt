package com.cymetor.app.ui.util

import android.content.Context
import android.content.Intent

/**
 * Opens the system share sheet for a piece of content of the given MIME type.
 */
fun Context.shareContent(content: String, mimeType: ContentMimeType) {
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = mimeType.toString()
        putExtra(Intent.EXTRA_TEXT, content)
    }
    // NEW_TASK allows launching from a non-Activity context.
    startActivity(Intent.createChooser(sendIntent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
