/*
 * Word-wraps a text to fit a bordered box and draws the visible part beside a proportional scroll
 * bar. The constructor sizes the text area from the given width and height minus borders, margins,
 * scroll bar and a gap, wraps the text and derives the bar length. scroll moves the offset in
 * steps of 25 pixels and keeps it inside the content. Because scrollOffset and scrollBarY are
 * static, all instances share one scroll position, and each new instance resets it to the top.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ScrollableText {

    private int scrollBarWidth = 4;
    private int scrollBarLength = 0;
    public static int scrollBarY = 0;
    private int borderWidth = 1;
    private Font font;
    private int margin = 1;
    private int lineSpacing = 2;
    private int width = 0;
    private int height = 0;
    private int textWidth = 0;
    private int viewHeight = 0;
    public static int scrollOffset = 0;
    private int contentHeight = 0;
    private int inset = 0;
    private String lines[] = null;

    public ScrollableText(String text, int w, int h) {
        this.width = w;
        this.height = h;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The border is as thick as one font line; inset sits one pixel outside it, so the border
        // colour shows only as a one-pixel frame around the black area.
        borderWidth = font.getHeight();
        inset = borderWidth - 1;
        // Leaves room for both borders, both margins, the scroll bar and a 10-pixel gap; e.g. w =
        // 240 with a 14-pixel font gives 240 - 28 - 2 - 4 - 10 = 196.
        textWidth = w - 2 * borderWidth - 2 * margin - scrollBarWidth-10;
        viewHeight = h - 2 * borderWidth - 2 * margin;
        try {
            lines = wrapText(text, font, textWidth);
            contentHeight = lines.length * (lineSpacing + font.getHeight());
            // The bar is viewHeight scaled by the visible fraction and capped at viewHeight; e.g.
            // viewHeight 200 and contentHeight 800 give 50, while Math.max(1, ...) avoids dividing
            // by zero on empty content.
            scrollBarLength = Math.min(viewHeight, viewHeight * viewHeight / Math.max(1, contentHeight));
            scrollBarY = 0;
            scrollOffset = 0;
        } catch (Exception ex) {
            System.out.println("Exception in SetText = " + ex);
        }
    }

    /**
     * Clamps the offset to 0..contentHeight-viewHeight, or to 0 when the text fits, and places the
     * bar in proportion; e.g. offset 300 with contentHeight 800 and viewHeight 200 puts the bar at
     * 75.
     */
    private void scroll(int offset) {
        scrollOffset += offset;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > contentHeight - viewHeight) {
            scrollOffset = Math.max(0, contentHeight - viewHeight);
        }
        scrollBarY = viewHeight * scrollOffset / Math.max(1, contentHeight);
    }

    // Splits the text into lines no wider than wrapWidth; a ">" word forces a line break.
    private static String[] wrapText(String text, Font font, int wrapWidth) {
        Vector lines = new Vector();

        StringBuffer line = new StringBuffer();

        int pos = 0;
        int lastPos = 0;

        // The first word runs up to the first space, or is the whole text when there is none.
        if ((pos = text.indexOf(' ')) == -1) {
            pos = text.length();
        }

        int lineWidth = 0;
        int spaceWidth = font.stringWidth(" ");

        while (pos != -1) {
            String word = text.substring(lastPos, pos);

            int wordWidth = font.stringWidth(word);

            // A lone ">" word ends the current line. pos then moves three more characters, at most
            // to the text end, so the text up to there is skipped before the next word is read.
            if (word.equals(">")) {
                word = text.substring(lastPos + 1, pos);
                pos = Math.min(pos + 3, text.length());
                lines.addElement(line.toString());
                line.delete(0, line.length());
                line.setLength(0);
                lineWidth = 0;
            }

            // A word that does not fit starts a new line; a word wider than wrapWidth on an empty
            // line is kept whole, not split.
            lineWidth += wordWidth;
            if (line.length() > 0) {
                lineWidth += spaceWidth;
            }
            if (line.length() > 0 && lineWidth > wrapWidth) {
                lines.addElement(line.toString());
                line.setLength(0);
                line.append(word);
                lineWidth = wordWidth;
            } else {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }

            // The last word ends at the text end, so the loop stops before searching past it.
            if (pos == text.length()) {
                break;
            }

            lastPos = pos + 1;

            if ((pos = text.indexOf(' ', lastPos)) == -1) {
                pos = text.length();
            }
        }

        // Adds the final, partly filled line.
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] linesArray = new String[lines.size()];
        lines.copyInto(linesArray);
        return linesArray;
    }

    public final void paint(Graphics g) {
        g.setColor(0xcc9900); //Border color
        g.fillRect(inset, inset, width - (inset << 1), height - (inset << 1));

        g.setColor(0x000000); //Background color
        g.fillRect(borderWidth, borderWidth, width - 2 * borderWidth, height - 2 * borderWidth);

        g.setColor(255, 255, 255); //Changes the text color
        g.setFont(font);

        // Drawing uses coordinates relative to the top-left corner of the text area; the closing
        // translate restores the caller's origin.
        g.translate(borderWidth + margin, borderWidth + margin);
        // Set the text area
        g.setClip(0, 0, textWidth + 10, viewHeight);
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                // Each line is placed at its row position minus scrollOffset, and the clip hides
                // rows outside the view.
                g.drawString(lines[i], 0, i * (font.getHeight() + lineSpacing) - scrollOffset, Graphics.TOP | Graphics.LEFT);
            }
        }
        // A wider clip lets the scroll bar, placed after the 10-pixel gap, be drawn outside the
        // text area.
        g.setClip(0, 0, width, height);
        g.setColor(0x3090c7); //Sets the color of the scroll bar
        g.fillRect(textWidth + 10, scrollBarY, scrollBarWidth, scrollBarLength);
        g.translate(-(borderWidth + margin), -(borderWidth + margin));
    }

    /**
     * -2 scrolls down by 25 pixels and -1 scrolls up by 25; any other code is ignored.
     */
    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            case -2:
                scroll(25);
                break;
            case -1:
                scroll(-25);
                break;
        }
    }
}
