package com.cymetor.shared.util.hyperLink

private const val HYPERLINK_PREFIX = ""

private val HOSTNAME_MARKER = "?/#".toCharArray()
val WHITESPACES = "".toCharArray()

fun String?.detectHyperLinks(): HyperLinkMetadata? {
    if (this == null) {
        return null
    }

    val cleanedMessage = this
        .trim()
        .replace("https://www.", "")
        .replace("https://", "")

    val eventHyperLinks = mutableListOf<HyperLink>()

    var offset = 0
    do {
        val hyperLinkStart = cleanedMessage.indexOf(HYPERLINK_PREFIX, startIndex = offset, ignoreCase = true)
        if (hyperLinkStart == -1) {
            break
        }
        val realLinkEnd = cleanedMessage.indexOfAny(WHITESPACES, startIndex = hyperLinkStart, ignoreCase = false)
        // If no terminator is found after the start, the link runs to the end of the message.
        val realLinkEndIndex = if (hyperLinkStart < realLinkEnd) {
            realLinkEnd
        } else {
            cleanedMessage.length
        }
        val realLink = cleanedMessage.substring(hyperLinkStart, realLinkEndIndex)

        val labelLinkEndIndex = realLink.indexOfAny(HOSTNAME_MARKER, startIndex = 0, ignoreCase = false)
        val labelLink = when(labelLinkEndIndex) {
            -1 -> realLink
            else -> realLink.substring(0, labelLinkEndIndex)
        }

        val fullUrl = "https://$realLink"
        val label = labelLink.replaceFirst("", "")

        eventHyperLinks.add(HyperLink(realLink, fullUrl, label))
        offset = realLinkEnd
    } while (offset > 0)

    if (eventHyperLinks.isEmpty()) {
        return null
    }

    // Placements are indices into the alt text, where each link is replaced by its label
    var altText = cleanedMessage
    val hyperLinkPlacement = eventHyperLinks.map {
        // Each search runs on alt text that already has the earlier links swapped out. For
        // example, link "a.com/x" at index 4 with label "a.com" gives the placement 4 to 9.
        val startIndex = altText.indexOf(it.link)
        val endIndex = startIndex + (it.label.length)
        val placement = HyperLinkPlacement(it, startIndex, endIndex)
        altText = altText.substring(0, placement.startIndex) + it.label + altText.substring(startIndex + it.link.length)
        placement
    }

    return HyperLinkMetadata(cleanedMessage, altText, hyperLinkPlacement)
}
