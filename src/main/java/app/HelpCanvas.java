/*
 * Full-screen help view that draws a ScrollableText on black with a Back label at the bottom
 * right. Keys go to the text for scrolling, and key code -7 returns the display to the MainCanvas
 * passed in.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HelpCanvas extends Canvas {

    private MainCanvas mainCanvas;
    private ScrollableText helpText;

    public HelpCanvas(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
        setFullScreenMode(true);
    }

    /**
     * Must be called before the canvas is shown, because paint and keyPressed use helpText without
     * a null check; a text of length 0 or 1 is replaced by a placeholder message.
     */
    public final void setHelpText(String text) {
        if (text.length() > 1) {
            helpText = new ScrollableText(text, getWidth(), getHeight());
        } else {
            helpText = new ScrollableText("No Help file found", getWidth(), getHeight());
        }
    }

    /*
     ''------------------------------------------------------------------------
     '' Method           :   paint(Graphics g)
     '' Description      :   Method used to paint the graphics.
     ''------------------------------------------------------------------------
     */
    public final void paint(Graphics g) {
        g.setFont(MainCanvas.plainFont);
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        helpText.paint(g);
        g.setColor(255, 255, 255);
        g.setFont(MainCanvas.boldFont);

        // ScrollableText.paint leaves a clip set while its origin was shifted, so the clip is
        // reset to the full screen to keep the bottom-right label from being cut off.
        g.setClip(0, 0, getWidth(), getHeight());
        g.drawString("Back", getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
        g.setFont(MainCanvas.plainFont);
    }

    public final void keyPressed(int k) {
        // The text gets the key first, so scroll codes still work; -7 then switches back to
        // mainCanvas.
        helpText.handleKey(k);
        if (k == -7) {
            StartMidlet.display.setCurrent(mainCanvas);
        }
        this.repaint();
    }
}
