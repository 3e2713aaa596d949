/*
 * Checks that getTextRows breaks text at spaces into rows that fit a pixel width. It also checks
 * that L10n loads key and value lines from a resource and answers lookups.
 */
package com.valtato.zombies_vs_aliens;

import static com.valtato.zombies_vs_aliens.Emulator.*;
import static org.junit.Assert.*;

import com.valtato.tools.L10n;
import com.valtato.tools.TextHelper;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** The text tools behind the about and help screens. */
public class TextToolsTest {

    @Test
    public void textHelperWrapsAtSpacesWithinTheWidth() {
        start();
        Font font = Font.getDefaultFont();
        // The field is exactly as wide as "aa bb", so two words fit per row but not three.
        assertArrayEquals(new String[] {"aa bb", "cc dd"},
                TextHelper.getTextRows("aa bb cc dd", font, font.stringWidth("aa bb")));
        // A field one short word wide puts each word on its own row, including the word wider than
        // the field.
        assertArrayEquals("a word wider than the field stands alone", new String[] {"a", "verylongword", "b"},
                TextHelper.getTextRows("a verylongword b", font, font.stringWidth("a")));
        // A width of 1 still yields the single word whole rather than splitting it.
        assertArrayEquals(new String[] {"oneword"}, TextHelper.getTextRows("oneword", font, 1));
    }

    @Test
    public void l10nReadsKeyValueLines() throws Exception {
        // The expected values come from the lines in /l10n.txt. A missing key gives a single space
        // rather than null or an empty string.
        L10n.initTextRes("/l10n.txt");
        assertEquals("the last value of a key is kept", "Again", L10n.get("title"));
        assertEquals("fields past the second are dropped", "value", L10n.get("key"));
        assertEquals("", L10n.get("empty"));
        assertEquals("no separator", " ", L10n.get("no separator"));
        assertEquals(" ", L10n.get("missing"));
    }
}
