/*
 * Renders MarkdownText in a ComponentActivity built by Robolectric and finds the node by a
 * substring of its first line. It then checks that node's single annotated text: the joined plain
 * text, one italic span, one bold span and one URL link. Each span or link is located by slicing
 * the text with its start and end.
 */
package dev.jeziellago.compose.markdowntext

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The markdown stand-in renders paragraphs, emphasis and a link as one annotated text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarkdownTextTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun rendersEmphasisAndALink() {
        // A plain activity of its own: the test manifest registers none for createComposeRule.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            MarkdownText("Keep an *eye* on your\n**radon** levels.\n\nRead [the guide](https://example.com/radon) first.")
        }

        // createEmptyComposeRule starts no activity itself, so the query finds the content set on
        // the activity built above.
        val text = compose.onNodeWithText("Keep an eye", substring = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text].single()
        // The single line break inside the first paragraph becomes a space, the blank line stays
        // as a paragraph break, and the markup characters are dropped.
        assertEquals("Keep an eye on your radon levels.\n\nRead the guide first.", text.text)
        val italic = text.spanStyles.single { it.item.fontStyle == FontStyle.Italic }
        assertEquals("eye", text.text.substring(italic.start, italic.end))
        val bold = text.spanStyles.single { it.item.fontWeight == FontWeight.Bold }
        assertEquals("radon", text.text.substring(bold.start, bold.end))
        val link = text.getLinkAnnotations(0, text.length).single()
        assertEquals("the guide", text.text.substring(link.start, link.end))
        assertEquals("https://example.com/radon", (link.item as LinkAnnotation.Url).url)
    }
}
