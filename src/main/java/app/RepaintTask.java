/*
 * Timer task that repaints SplashCanvas on each run, which moves its progress bar forward.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public RepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.refresh();
    }
}
