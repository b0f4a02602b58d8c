/*
 * Renders text in Compose with styled, clickable link spans. HyperLinkText tries a markdown-style
 * link first and falls back to detectHyperLinks. Both paths build an AnnotatedString with
 * annotated ranges and map a tap offset back to a HyperLink for onClick.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.cymetor.shared.util.hyperLink.HyperLink
import com.cymetor.shared.util.hyperLink.detectHyperLinks

@Composable
fun HyperLinkText(
    content: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle,
    linkStyle: TextStyle,
    onClick: (HyperLink) -> Unit
) {
    val mod = modifier.fillMaxWidth()

    // Markdown link of the form [text](url)
    val markdownRegex = Regex("""\[(.*?)]\((.*?)\)""")
    // find returns only the first match, so in "a [x](u) b [y](v)" only x becomes a link and the
    // second stays as raw text.
    val markdownMatch = markdownRegex.find(content)
    if (markdownMatch != null) {
        RenderMarkdownLink(
            content = content,
            markdownMatch = markdownMatch,
            textStyle = textStyle,
            linkStyle = linkStyle,
            modifier = mod,
            onClick = onClick
        )
        // Returning here means plain URLs in content that also has a markdown link are never
        // detected.
        return
    }

    RenderDetectedHyperLinks(
        content = content,
        textStyle = textStyle,
        linkStyle = linkStyle,
        modifier = mod,
        onClick = onClick
    )

}

@Composable
private fun RenderMarkdownLink(
    content: String,
    markdownMatch: MatchResult,
    textStyle: TextStyle,
    linkStyle: TextStyle,
    modifier: Modifier,
    onClick: (HyperLink) -> Unit
) {
    val (linkText, url) = markdownMatch.destructured
    val annotatedString = buildAnnotatedString {
        withStyle(style = textStyle.toSpanStyle()) {
            // range.first is the index of the opening bracket, so this is everything before the
            // link.
            append(content.substring(startIndex = 0, endIndex = markdownMatch.range.first))
        }
        // The annotation spans only the text appended before pop, so taps outside the link text
        // find no "URL" annotation.
        pushStringAnnotation("URL", url)
        withStyle(style = linkStyle.toSpanStyle()) {
            append(linkText)
        }
        pop()
        withStyle(style = textStyle.toSpanStyle()) {
            // range.last is the closing parenthesis, so +1 resumes just after it.
            append(content.substring(startIndex = markdownMatch.range.last + 1))
        }
    }

    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = textStyle,
        onClick = { pos ->
            annotatedString.getStringAnnotations(tag = "URL", start = pos, end = pos)
                .firstOrNull()?.let {
                    // Both link and url get the bracketed URL, and label gets the bracketed text.
                    onClick(HyperLink(link = it.item, url = it.item, label = linkText))
                }
        },
    )
}

@Composable
private fun RenderDetectedHyperLinks(
    content: String,
    textStyle: TextStyle,
    linkStyle: TextStyle,
    modifier: Modifier,
    onClick: (HyperLink) -> Unit
) {
    val formattedText = content.detectHyperLinks()
    if (formattedText == null) {
        // When no links are detected, the content is shown unstyled and not clickable.
        Text(text = content, modifier = modifier, style = textStyle)
        return
    }

    val annotatedText = buildAnnotatedString {
        withStyle(style = textStyle.toSpanStyle()) {
            // Link start and end indices apply to altText, not to content.
            append(formattedText.altText)
        }
        formattedText.hyperLinks.forEach { link ->
            addStyle(linkStyle.toSpanStyle(), link.startIndex, link.endIndex)
            // The url serves as both tag and value, so the tap handler can query each link by its
            // own url.
            addStringAnnotation(link.hyperLink.url, link.hyperLink.url, link.startIndex, link.endIndex)
        }
    }

    ClickableText(
        text = annotatedText,
        modifier = modifier,
        onClick = { pos ->
            formattedText.hyperLinks
                .firstOrNull { !annotatedText.getStringAnnotations(it.hyperLink.url, pos, pos).isEmpty() }
                ?.let {
                    onClick(it.hyperLink)
                }
        }
    )
}
