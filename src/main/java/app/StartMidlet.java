/*
 * MIDlet entry point. The first startApp sets a static flag and builds a VservManager from a table
 * of start settings, then calls showAtStart; any later startApp goes to startMainApp.
 * constructorMainApp builds the splash screen and sets the shared display. destroyApp builds
 * another manager from end settings and calls showAtEnd.
 */
package app;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainMenu;

public class StartMidlet extends MIDlet {

    private SplashCanvas splashCanvas;
    /**
     * Set in constructorMainApp and used by every canvas to switch screens; it is null before
     * that.
     */
    public static Display display;
    static Hashtable configHashTable;
    /**
     * Static flag so the start sequence runs only on the first startApp; later calls go to
     * startMainApp.
     */
    static boolean isStartInstanceRunning;

    public void startMainApp() {
        try {
            // Needs constructorMainApp to have run first, so that splashCanvas and its mainCanvas
            // exist. Any exception is only printed.
            new MainMenu(this, splashCanvas.mainCanvas);
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        try {
            //Event for app exiting
            System.gc();
            // A fresh table replaces the one from startApp and uses end keys in place of start
            // keys.
            configHashTable = new Hashtable();
            configHashTable.put("showAt", "both");
            configHashTable.put("appId_end", "1745");
            configHashTable.put("categoryId", "32");
            configHashTable.put("viewMandatory_end", "true");
            VservManager adTest = new VservManager(this, configHashTable);
            adTest.showAtEnd();
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the splash screen, which in turn builds MainCanvas, and only then gets the display
     * and shows the splash.
     */
    public void constructorMainApp() {
        System.gc();
        splashCanvas = new SplashCanvas(this);
        System.out.println("Welcome pageeeeeeeee=" + splashCanvas);
        display = Display.getDisplay(this);
        display.setCurrent(splashCanvas);
    }

    protected void startApp() {
        if (isStartInstanceRunning) {
            startMainApp();
            return;
        }
        isStartInstanceRunning = true;
        configHashTable = new Hashtable();
        configHashTable.put("showAt", "both");
        configHashTable.put("appId_start", "1745");
        configHashTable.put("categoryId", "32");
        configHashTable.put("viewMandatory_start", "true");
        VservManager adTest = new VservManager(this, configHashTable);
        adTest.showAtStart();
    }
}
