/*
 * Startup screen that shows a logo above a progress bar, then hands over to MainCanvas. The
 * constructor loads the arrow icons and the logo, builds MainCanvas and schedules RepaintTask once
 * a second. Each paint fills one more block of the bar. Once tickCount reaches frameCount, paint
 * cancels the timer and makes mainCanvas current.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas
        extends Canvas {

    public StartMidlet midlet;
    public MainCanvas mainCanvas;
    private Image logo;
    private Timer timer;
    private int tickCount = 0;
    private int frameCount = 4;

    public SplashCanvas(StartMidlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.getWidth();
        this.getHeight();
        // Must come before MainCanvas is built, because its painting reads the static arrow
        // images.
        new ArrowIcons();
        try {
            logo = Image.createImage("/logo.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        mainCanvas = new MainCanvas(this);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 100, 1000);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (tickCount < 0 || tickCount >= frameCount) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            StartMidlet.display.setCurrent(mainCanvas);
        } else {
            g.drawImage(logo, (this.getWidth()) / 2, (this.getHeight()) / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        // The bar runs from x = 20 to 20 pixels short of the right edge and is split into
        // frameCount blocks; e.g. a width of 240 gives barW 200 and blocks of 50.
        int barW = (getWidth() - 20) - 20;
        int blockW = barW / frameCount;
        g.setColor(0x3090c7);
        g.drawRect(20, this.getHeight() - 20, barW, 15);
        g.setColor(0xcc9900);
        g.fillRect(20 + 1, this.getHeight() - 20 + 1, blockW * tickCount, 14);
        // Counts paint calls, not timer runs, so any extra repaint also moves the bar forward.
        tickCount++;
    }

    public final void keyPressed(int keyCode) {
    }

    public final void refresh() {
        this.repaint();
    }
}
