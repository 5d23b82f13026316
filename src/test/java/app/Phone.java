package app;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * One MicroEmulator headless host for the whole test JVM, started on first use with the real
 * app.StartMidlet on the system class loader.
 */
final class Phone {

    static final int[] PICTURE_COLOURS = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0xff00ff,
        0x00ffff, 0x800000, 0x008000, 0x000080, 0xff8000};
    static StartMidlet midlet;
    static Displayable firstScreen;

    interface Condition {
        boolean holds();
    }

    static synchronized void start() {
        if (midlet == null) {
            Headless.main(new String[]{"--appclassloader", "system", "app.StartMidlet"});
            waitFor("the MIDlet to start", new Condition() {
                public boolean holds() {
                    return StartMidlet.display != null && StartMidlet.display.getCurrent() != null;
                }
            });
            midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
            firstScreen = current();
        }
    }

    static Displayable current() {
        return StartMidlet.display.getCurrent();
    }

    /** Waits for the gallery to be on the display, the splash being over, and returns it. */
    static MainCanvas gallery() {
        start();
        return (MainCanvas) shown(MainCanvas.class);
    }

    /** Waits for a screen of that type to be on the display (setCurrent takes effect later). */
    static Displayable shown(final Class type) {
        waitFor(type.getName(), new Condition() {
            public boolean holds() {
                return type.isInstance(current());
            }
        });
        return current();
    }

    static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Paints the gallery as the phone would and returns it as an image. */
    static Image paint(MainCanvas gallery) {
        Image image = Image.createImage(gallery.getWidth(), gallery.getHeight());
        gallery.paint(image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** The index of the placeholder picture shown in the middle of the gallery. */
    static int picture(MainCanvas gallery) {
        int c = pixel(paint(gallery), gallery.getWidth() / 2, gallery.getHeight() / 2);
        int best = 0;
        for (int i = 1; i < PICTURE_COLOURS.length; i++) {
            if (distance(c, PICTURE_COLOURS[i]) < distance(c, PICTURE_COLOURS[best])) {
                best = i;
            }
        }
        return best;
    }

    private static int distance(int a, int b) {
        int d = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            d += Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff));
        }
        return d;
    }
}
