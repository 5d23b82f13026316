/*
 * Timer task that, on each run, repaints MainCanvas and then advances its automatic slideshow.
 */
package app;

import java.util.TimerTask;

final class MainTickTask extends TimerTask {

    private MainCanvas canvas;

    public MainTickTask(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.refresh();
        canvas.tick();
    }
}
