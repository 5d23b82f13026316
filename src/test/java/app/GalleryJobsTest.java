/*
 * Drives the running gallery MIDlet through the shared headless host in Phone. Each test presses
 * keys on the live screens and checks the result by painting the gallery and sampling pixels, or
 * by reading the current displayable. The tests share one MIDlet and its state, so the fixed name
 * order matters: job1 must see the splash first, and each later job starts wherever the one before
 * left the gallery. RequestRecorder swaps in for the host's emulator in job6 to capture or fail
 * platform requests.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

/**
 * One test a job of the MIDlet, in the order of the jobs; Exit ends the MIDlet, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GalleryJobsTest {

    /**
     * Raw key codes passed straight to keyPressed. GalleryRulesTest uses the same -1 and -2 for up
     * and down.
     */
    private static final int LEFT = -3, RIGHT = -4, UP = -1, DOWN = -2, FIRE = -5;
    private static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @Test
    public void job1StartShowsSplashThenGalleryWithPictureZero() {
        // Only the first call starts the host, so only this test can observe the splash that Phone
        // recorded as firstScreen.
        Phone.start();
        assertTrue("splash first", Phone.firstScreen instanceof SplashCanvas);
        MainCanvas gallery = Phone.gallery();
        // The splash must hold the very instance that later becomes current, not a copy.
        assertSame(((SplashCanvas) Phone.firstScreen).mainCanvas, gallery);
        assertEquals(0, Phone.picture(gallery));
        assertTrue("arrow icons shown", arrowsShown(gallery));
    }

    @Test
    public void job2ManualBrowsingStepsAndWraps() {
        MainCanvas gallery = Phone.gallery();
        // Steps left until picture 0, at most ten presses, so the wrap check below starts from a
        // known picture.
        for (int i = 0; i < 10 && Phone.picture(gallery) != 0; i++) {
            gallery.keyPressed(LEFT);
        }
        // Ten placeholder pictures (PICTURE_COLOURS), so left from 0 wraps to 9 and right from 9
        // back to 0.
        gallery.keyPressed(LEFT);
        assertEquals(9, Phone.picture(gallery));
        gallery.keyPressed(RIGHT);
        assertEquals(0, Phone.picture(gallery));
        // The test expects Up to advance like Right and Down to go back like Left.
        gallery.keyPressed(UP);
        assertEquals(1, Phone.picture(gallery));
        gallery.keyPressed(DOWN);
        assertEquals(0, Phone.picture(gallery));
    }

    @Test
    public void job3AutomaticSlideshowAdvancesUntilTurnedOff() {
        final MainCanvas gallery = Phone.gallery();
        final int first = Phone.picture(gallery);
        // Right soft key starts the slideshow; the test expects the arrow icons to vanish while it
        // runs.
        gallery.keyPressed(RIGHT_SOFT);
        assertFalse("arrows hidden", arrowsShown(gallery));
        // Polls for up to ten seconds; the modulo lets picture 9 advance to 0.
        Phone.waitFor("the slideshow to advance", new Phone.Condition() {
            public boolean holds() {
                return Phone.picture(gallery) == (first + 1) % 10;
            }
        });
        gallery.keyPressed(RIGHT_SOFT);
        assertTrue("arrows back", arrowsShown(gallery));
        int shown = Phone.picture(gallery);
        // With the slideshow off, two direct ticks must leave the picture where it is.
        gallery.tick();
        gallery.tick();
        assertEquals(shown, Phone.picture(gallery));
    }

    @Test
    public void job4OptionsMenuMovesSelectionAndLeavesPicture() throws Exception {
        MainCanvas gallery = Phone.gallery();
        int shown = Phone.picture(gallery);
        // Left soft key opens the options menu, whose selection starts at 0.
        gallery.keyPressed(LEFT_SOFT);
        OptionMenu menu = menu(gallery);
        assertEquals(0, menu.selectedIndex);
        gallery.keyPressed(DOWN);
        assertEquals(1, menu.selectedIndex);
        gallery.keyPressed(UP);
        assertEquals(0, menu.selectedIndex);
        // While the menu is open, Right must not change the picture.
        gallery.keyPressed(RIGHT);
        assertEquals(shown, Phone.picture(gallery));
        gallery.keyPressed(RIGHT_SOFT);
        assertTrue("menu closed", arrowsShown(gallery));
        gallery.keyPressed(RIGHT);
        assertEquals((shown + 1) % 10, Phone.picture(gallery));
    }

    @Test
    public void job5AboutProductShowsScrollingHelpAndBack() {
        MainCanvas gallery = Phone.gallery();
        // Fire on item 0 opens the help screen; shown waits because setCurrent takes effect later.
        gallery.keyPressed(LEFT_SOFT);
        gallery.keyPressed(FIRE);
        HelpCanvas help = (HelpCanvas) Phone.shown(HelpCanvas.class);
        help.keyPressed(DOWN);
        // scrollOffset is static, and one Down press moves it 25 pixels.
        assertEquals(25, ScrollableText.scrollOffset);
        help.keyPressed(UP);
        assertEquals(0, ScrollableText.scrollOffset);
        help.keyPressed(RIGHT_SOFT);
        assertSame(gallery, Phone.shown(MainCanvas.class));
    }

    @Test
    public void job6FreeAppsAsksThePhoneOrShowsTheError() throws Exception {
        MainCanvas gallery = Phone.gallery();
        // The recorder wraps the host's own emulator. The finally block restores it even if an
        // assertion fails, so job7 and job8 run against the real host.
        RequestRecorder phone = new RequestRecorder(MIDletBridge.getMicroEmulator());
        MIDletBridge.setMicroEmulator(phone);
        try {
            gallery.keyPressed(LEFT_SOFT);
            // Item 1 is the one that asks the phone to open AppInfo.siteUrl.
            gallery.keyPressed(DOWN);
            gallery.keyPressed(FIRE);
            assertEquals(AppInfo.siteUrl, phone.urls.get(0));
            assertTrue("menu closed", arrowsShown(gallery));
            assertSame(gallery, Phone.current());

            // From now on platformRequest throws, and the test expects an Alert with the
            // connection message instead.
            phone.failure = new ConnectionNotFoundException();
            gallery.keyPressed(LEFT_SOFT);
            gallery.keyPressed(DOWN);
            gallery.keyPressed(FIRE);
            // Two recorded URLs show the request was still attempted before failing.
            assertEquals(2, phone.urls.size());
            Alert alert = (Alert) Phone.shown(Alert.class);
            assertEquals("Error Found", alert.getTitle());
            assertEquals("Please check your GPRS connection settings...", alert.getString());
        } finally {
            MIDletBridge.setMicroEmulator(phone.real);
        }
        // Waits until the gallery is current again after the alert, so job7 starts from it.
        Phone.gallery();
    }

    @Test
    public void job7ResumeBringsBackTheGalleryWithoutSplash() throws Exception {
        MainCanvas gallery = Phone.gallery();
        gallery.keyPressed(LEFT_SOFT);
        gallery.keyPressed(FIRE);
        Phone.shown(HelpCanvas.class);
        // Pause and resume go through the host's MIDlet access, as the phone would call them.
        MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
        MIDletBridge.getMIDletAccess(Phone.midlet).startApp();
        assertSame(gallery, Phone.shown(MainCanvas.class));
    }

    @Test
    public void job8ExitEndsTheMidlet() {
        MainCanvas gallery = Phone.gallery();
        gallery.keyPressed(LEFT_SOFT);
        // Up from item 0 wraps to the last item (index 2, as GalleryRulesTest shows), which this
        // test treats as Exit.
        gallery.keyPressed(UP);
        gallery.keyPressed(FIRE);
        Phone.waitFor("the host to leave the MIDlet", new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != Phone.midlet;
            }
        });
    }

    /** The up arrow icon sits in the soft key bar only in manual mode with the menu closed. */
    private static boolean arrowsShown(MainCanvas gallery) {
        // Samples the centre of the up arrow: it sits above the left arrow, one pixel up from the
        // bottom edge. For example, with height 208, left arrow 10 high and up arrow 8 high, y =
        // 208 - 10 - 1 - 4 = 193.
        int x = gallery.getWidth() / 2;
        int y = gallery.getHeight() - ArrowIcons.leftArrow.getHeight() - 1 - ArrowIcons.upArrow.getHeight() / 2;
        return Phone.pixel(Phone.paint(gallery), x, y) != 0xffffff;
    }

    private static OptionMenu menu(MainCanvas gallery) throws Exception {
        // Reads the private field by name, so renaming menu in MainCanvas breaks this test.
        Field menu = MainCanvas.class.getDeclaredField("menu");
        menu.setAccessible(true);
        return (OptionMenu) menu.get(gallery);
    }

    /** The host's emulator, recording each platformRequest, or throwing failure when it is set. */
    private static final class RequestRecorder implements MicroEmulator {

        /**
         * Kept for delegation and for restoring the host afterwards.
         */
        final MicroEmulator real;
        final List<String> urls = new ArrayList<String>();
        Exception failure;

        RequestRecorder(MicroEmulator real) {
            this.real = real;
        }

        /**
         * Records the URL first, so a failing request still counts in urls.
         */
        public boolean platformRequest(String url) {
            urls.add(url);
            if (failure != null) {
                // The unchecked cast is erased, so a checked exception such as
                // ConnectionNotFoundException escapes a method that declares none.
                RequestRecorder.<RuntimeException>rethrow(failure);
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        private static <T extends Exception> void rethrow(Exception e) throws T {
            throw (T) e;
        }

        /**
         * The remaining methods hand each call unchanged to the real emulator.
         */
        public RecordStoreManager getRecordStoreManager() {
            return real.getRecordStoreManager();
        }

        public Launcher getLauncher() {
            return real.getLauncher();
        }

        public String getAppProperty(String key) {
            return real.getAppProperty(key);
        }

        public InputStream getResourceAsStream(String name) {
            return real.getResourceAsStream(name);
        }

        public void notifyDestroyed(MIDletContext context) {
            real.notifyDestroyed(context);
        }

        public void destroyMIDletContext(MIDletContext context) {
            real.destroyMIDletContext(context);
        }

        public int checkPermission(String permission) {
            return real.checkPermission(permission);
        }
    }
}
