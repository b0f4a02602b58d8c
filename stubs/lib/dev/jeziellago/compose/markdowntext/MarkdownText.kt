// Stands in for compose-markdown's MarkdownText (dev.jeziellago.compose.markdowntext, JitPack only, not served
// here): renders markdown as Compose text. Blank lines separate paragraphs (the lines of one paragraph are
// joined by a space); **bold** / __bold__, *italic* / _italic_ and [text](url) links (underlined, opened through
// the LocalUriHandler when tapped) are rendered inline, nested in each other as written. Other markdown is shown
// as written.
package dev.jeziellago.compose.markdowntext

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle

@Composable
fun MarkdownText(
    markdown: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
) {
    val text = remember(markdown) { markdownToAnnotatedString(markdown) }
    Text(text = text, modifier = modifier, color = color, style = style)
}

/** Links first, then strong before emphasis, so `**a**` is bold and not two empty italics around `a`. */
private val INLINE = Regex(
    """\[([^\]]+)]\(([^)\s]+)\)|\*\*(?!\s)(.+?)(?<!\s)\*\*|(?<!\w)__(?!\s)(.+?)(?<!\s)__(?!\w)""" +
        """|\*(?![\s*])(.+?)(?<!\s)\*|(?<!\w)_(?![\s_])(.+?)(?<!\s)_(?!\w)"""
)

private val LINK_STYLES = TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline))

private fun markdownToAnnotatedString(markdown: String): AnnotatedString = buildAnnotatedString {
    val paragraphs = markdown.trim().split(Regex("""\n[ \t]*\n\s*"""))
    paragraphs.forEachIndexed { i, paragraph ->
        if (i > 0) append("\n\n")
        appendInline(paragraph.lines().joinToString(" ") { it.trim() })
    }
}

private fun AnnotatedString.Builder.appendInline(text: String) {
    var last = 0
    for (m in INLINE.findAll(text)) {
        append(text, last, m.range.first)
        val g = m.groupValues
        when {
            g[1].isNotEmpty() -> withLink(LinkAnnotation.Url(g[2], LINK_STYLES)) { appendInline(g[1]) }
            g[3].isNotEmpty() || g[4].isNotEmpty() ->
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { appendInline(g[3] + g[4]) }
            else -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { appendInline(g[5] + g[6]) }
        }
        last = m.range.last + 1
    }
    append(text, last, text.length)
}
