/*
 * Checks the rules that the job tests rest on, calling the pieces directly instead of through key
 * presses on the live gallery. The private wrapText is reached by reflection and fed a small
 * monospace font. Scrolling limits are derived from the same layout arithmetic ScrollableText
 * uses. The menu is tested for wrap at both ends, and the help screen for its fallback text, by
 * comparing painted pixels.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The rules that the jobs rest on: the help text's wrapping and scrolling, the menu's wrap and the
 * help screen's fallback text.
 */
public class GalleryRulesTest {

    /**
     * The host must be running before Font.getFont works, so the static initialiser starts it
     * first.
     */
    private static final Font FONT = fontOnPhone();

    private static Font fontOnPhone() {
        Phone.start();
        return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    private static String[] wrap(String text, int width) throws Exception {
        Method wrapText = ScrollableText.class.getDeclaredMethod("wrapText", String.class, Font.class, int.class);
        wrapText.setAccessible(true);
        // wrapText is static, so invoke gets a null target.
        return (String[]) wrapText.invoke(null, text, FONT, width);
    }

    @Test
    public void wrapBreaksAtMarkersAndKeepsLinesWithinWidth() throws Exception {
        // The width fits exactly "aaaa bbbb", so the third word must start a new line.
        int width = FONT.stringWidth("aaaa bbbb");
        // A ">" followed by spaces forces a break, and two in a row give an empty line. A word
        // wider than the width stays whole on its own line, and a trailing ">" adds no empty line.
        String[] lines = wrap("aaaa bbbb cccc >     dd >      >     eeeeeeeeeeeeeeee f", width);
        assertArrayEquals(new String[]{"aaaa bbbb", "cccc", "dd", "", "eeeeeeeeeeeeeeee", "f"}, lines);
        assertArrayEquals(new String[]{"aaaa"}, wrap("aaaa >", width));
    }

    @Test
    public void scrollingStopsAtBothEnds() throws Exception {
        int w = 176, h = 120;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 30; i++) {
            text.append("line >     ");
        }
        ScrollableText scrollable = new ScrollableText(text.toString(), w, h);
        // Mirrors the layout: wrap width w - 2*fh - 16 and line pitch fh + 2. With fh = 10, 30
        // lines give content 360, a view of 98 and a maximum offset of 262.
        int contentHeight = wrap(text.toString(), w - 2 * FONT.getHeight() - 2 - 4 - 10).length * (FONT.getHeight() + 2);
        int viewHeight = h - 2 * FONT.getHeight() - 2;
        // A hundred presses is more than enough to reach the clamp at the bottom.
        for (int i = 0; i < 100; i++) {
            scrollable.handleKey(-2);
        }
        assertEquals(contentHeight - viewHeight, ScrollableText.scrollOffset);
        scrollable.handleKey(-1);
        assertEquals(contentHeight - viewHeight - 25, ScrollableText.scrollOffset);
        for (int i = 0; i < 100; i++) {
            scrollable.handleKey(-1);
        }
        assertEquals(0, ScrollableText.scrollOffset);
    }

    @Test
    public void menuSelectionWrapsAtBothEnds() {
        OptionMenu menu = new OptionMenu();
        menu.setItems(AppInfo.menuItems, 0, 100);
        // Up from item 0 wraps to item 2, and Down from item 2 wraps back to 0.
        menu.handleKey(-1);
        assertEquals(2, menu.selectedIndex);
        menu.handleKey(-2);
        assertEquals(0, menu.selectedIndex);
    }

    @Test
    public void helpTextOfOneCharacterShowsNoHelpFileFound() {
        HelpCanvas help = new HelpCanvas(null);
        help.setHelpText("No Help file found");
        int[] fallback = pixels(help);
        // A one-character text must paint exactly like "No Help file found", while two characters
        // must not.
        help.setHelpText("x");
        assertArrayEquals(fallback, pixels(help));
        help.setHelpText("xy");
        assertFalse(Arrays.equals(fallback, pixels(help)));
    }

    private static int[] pixels(HelpCanvas help) {
        Image image = Image.createImage(help.getWidth(), help.getHeight());
        help.paint(image.getGraphics());
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }
}
