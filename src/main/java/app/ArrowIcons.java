/*
 * Loads the four arrow images into static fields when an instance is built, so other classes can
 * read them without holding the instance; a load failure is only printed, and any image not yet
 * loaded stays null.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ArrowIcons {

    protected static Image upArrow, downArrow, leftArrow, rightArrow;

    /**
     * Must run before MainCanvas paints or lays out its button bar, since both read these fields;
     * SplashCanvas builds one before it creates MainCanvas.
     */
    protected ArrowIcons() {
        try {
            upArrow = Image.createImage("/app/up.png");
            downArrow = Image.createImage("/app/down.png");
            leftArrow = Image.createImage("/app/left.png");
            rightArrow = Image.createImage("/app/right.png");

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
