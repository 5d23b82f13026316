package unnamed;

import javax.microedition.lcdui.Display;

import app.MainCanvas;
import app.StartMidlet;

/**
 * Resume path: puts the gallery canvas back on the MIDlet's display.
 */
public class MainMenu {

    public MainMenu(StartMidlet midlet, MainCanvas mainCanvas) {
        Display.getDisplay(midlet).setCurrent(mainCanvas);
    }
}
