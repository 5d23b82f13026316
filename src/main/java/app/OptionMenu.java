/*
 * Draws a column of labels stacked upward from a given bottom edge and tracks which row is
 * highlighted. setItems must be called first: it stores the labels, measures the widest in bold
 * and resets the selection. paint then draws each row one normalFont height tall, the selected row
 * white on black and the rest black on white. handleKey moves the selection with codes -2 and -1,
 * wrapping at both ends.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class OptionMenu {

    private Font normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public int selectedIndex = 0;
    private String items[];
    private int x = 0, y = 0;
    private int itemCount = 0;
    private int itemWidth = 0;

    public final void setItems(String items[], int x, int y) {
        this.items = items;
        // The x argument is not used here; the menu is drawn from the left edge whatever value is
        // passed.
        this.x = 0;
        this.y = y;
        itemCount = this.items.length;
        itemWidth = 0;
        for (int i = 0; i < itemCount; i++) {
            if (boldFont.stringWidth(this.items[i]) > itemWidth) {
                itemWidth = boldFont.stringWidth(this.items[i]);
            }
        }
        // Adds 8 pixels of padding; e.g. a widest label of 70 pixels gives rows 78 pixels wide.
        itemWidth = itemWidth + 8;
        selectedIndex = 0;
    }

    public final void paint(Graphics g) {
        // Any exception while drawing is caught and ignored, so a failed paint leaves the menu
        // partly drawn or not drawn at all.
        try {
            g.setFont(boldFont);
            g.setColor(0x000000);
            // The top is y minus one row per item; e.g. 3 items with 12-pixel rows and y = 300
            // give a top of 264.
            g.fillRect(x, (y - normalFont.getHeight() * itemCount), itemWidth, normalFont.getHeight() * itemCount);
            int ty = y - normalFont.getHeight() * itemCount;
            for (int i = 0; i < items.length; i++) {
                if (selectedIndex == i) {
                    g.setColor(0x000000);
                    g.fillRect(x, ty + (i * normalFont.getHeight()), itemWidth, normalFont.getHeight());
                    g.setColor(0xffffff);
                    g.drawString(items[i], x, ty + (i * normalFont.getHeight()), Graphics.LEFT | Graphics.TOP);
                } else {
                    g.setColor(0xffffff);
                    g.fillRect(x, ty + (i * normalFont.getHeight()), itemWidth, normalFont.getHeight());
                    g.setColor(0x000000);
                    g.drawString(items[i], x, ty + (i * normalFont.getHeight()), Graphics.LEFT | Graphics.TOP);
                }
            }
            g.setFont(normalFont);
        } catch (Exception e) {
        }
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            // -2 selects the next item and -1 the previous one, each wrapping to the other end.
            case -2:
                selectedIndex++;
                if (selectedIndex > items.length - 1) {
                    selectedIndex = 0;
                }
                break;
            case -1:
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = items.length - 1;
                }
                break;
        }
    }
}
