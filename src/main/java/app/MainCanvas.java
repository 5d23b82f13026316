/*
 * Main viewer that shows one of ten background images, /images/0.jpg to /images/9.jpg, with
 * soft-key labels and arrow hints. Number and arrow key codes step the image by hand, while key
 * code -7 toggles automatic mode, in which tick advances the image on every second call. A Timer
 * running MainTickTask repaints and ticks once a second; hideNotify cancels it and showNotify
 * starts a new one. Key code -6 opens an OptionMenu, and runMenuAction maps its selected index to
 * the help screen, opening siteUrl, or exiting.
 */
package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas {

    protected SplashCanvas owner;
    /**
     * Also used by HelpCanvas, which sets these same fonts when it paints.
     */
    public static Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private boolean autoMode = false;
    /**
     * Counts ticks only while autoMode is on and is never reset, so the image changes on even
     * counts.
     */
    private int tickCount = 0;
    private Image background = null;
    /**
     * Kept in 0..9 by wrap-around in tick and keyPressed, matching the ten image files.
     */
    private int imageIndex = 0;
    /**
     * While true, paint draws the menu, image stepping is blocked and keys are forwarded to the
     * menu.
     */
    private boolean menuVisible = false;
    private OptionMenu menu;
    private HelpCanvas helpScreen;
    private Timer timer;

    /**
     * The timer starts here, before the first showNotify; the null check in startTimer keeps
     * showNotify from scheduling a second one.
     */
    protected MainCanvas(SplashCanvas owner) {

        this.owner = owner;
        this.setFullScreenMode(true);
        startTimer();
        menu = new OptionMenu();
        helpScreen = new HelpCanvas(this);
        loadImage(0);
    }

    /*
     ''------------------------------------------------------------------------
     '' Method           :   paint(Graphics g)
     '' Description      :   Method used for painting the graphics
     ''------------------------------------------------------------------------
     */
    protected final void paint(Graphics g) {

        g.setColor(0x000000);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        // background stays null only if the first image failed to load; a later failure keeps the
        // previous image.
        if (background != null) {
            g.drawImage(background, (this.getWidth()) / 2, (this.getHeight()) / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        if (menuVisible) {
            menu.paint(g);
            drawButtonBar(g, "Select", "Cancel");
            // Returning here leaves out the arrow hints while the menu is open.
            return;
        } else if (!autoMode) {
            drawButtonBar(g, "Options", "Automatic");
            // Left and right arrows sit on either side of the centre line, one pixel off it, with
            // their tops one and a half arrow heights above the bottom; up and down are stacked on
            // the centre line around that same point. Every offset uses the left arrow's size, so
            // the layout lines up when all four images share a size.
            g.drawImage(ArrowIcons.leftArrow, this.getWidth() / 2 - ArrowIcons.leftArrow.getWidth() / 2 - 1, this.getHeight() - ArrowIcons.leftArrow.getHeight() - ArrowIcons.leftArrow.getHeight() / 2, Graphics.RIGHT | Graphics.TOP);
            g.drawImage(ArrowIcons.rightArrow, this.getWidth() / 2 + ArrowIcons.leftArrow.getWidth() / 2 + 1, this.getHeight() - ArrowIcons.leftArrow.getHeight() - ArrowIcons.leftArrow.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            g.drawImage(ArrowIcons.upArrow, this.getWidth() / 2, this.getHeight() - ArrowIcons.leftArrow.getHeight() - 1, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(ArrowIcons.downArrow, this.getWidth() / 2, this.getHeight() - ArrowIcons.leftArrow.getHeight(), Graphics.HCENTER | Graphics.TOP);
        } else if (autoMode) {
            drawButtonBar(g, "Options", "Mannual");
        }

    }

    /*
     ''------------------------------------------------------------------------
     '' Method           :   drawButtonBar(Graphics g, String leftSoftKey, String rightSoftKey)
     '' Description      :   Method used for painting the soft key labels
     ''------------------------------------------------------------------------
     */
    private void drawButtonBar(Graphics g, String leftSoftKey, String rightSoftKey) {
        g.setFont(boldFont);
        // The bar is painted only when at least one label is non-empty.
        if (leftSoftKey.length() > 0 || rightSoftKey.length() > 0) {

            g.setColor(0xFFFFFF);
            // The bar is two up-arrow heights tall and ends two pixels above the bottom; e.g. with
            // 10-pixel arrows it spans y = h-22 to h-2, while the labels are anchored to the very
            // bottom edge.
            g.fillRect(0, (this.getHeight() - (2 + (ArrowIcons.upArrow.getHeight() << 1))), this.getWidth(), (ArrowIcons.upArrow.getHeight() << 1));

            g.setColor(0x000000);
            if (leftSoftKey.length() > 0) {
                g.drawString(leftSoftKey, 0, this.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
            }
            if (rightSoftKey.length() > 0) {
                g.drawString(rightSoftKey, this.getWidth(), this.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
        g.setFont(plainFont);
    }

    /**
     * Called once a second by MainTickTask; in automatic mode the first tick only counts and the
     * second loads the next image, so each image shows for about two seconds, wrapping from 9 back
     * to 0.
     */
    public final void tick() {
        if (autoMode) {
            tickCount++;
            if (tickCount % 2 == 0) {
                imageIndex++;
                if (imageIndex > 9) {
                    imageIndex = 0;
                }
                System.out.println("ImageCount=" + imageIndex);
                loadImage(imageIndex);
            }
        }
    }

    /**
     * Replaces background with /images/<index>.jpg; on failure the exception is printed and the
     * previous image stays.
     */
    private void loadImage(int imgIndex) {
        try {
            background = Image.createImage("/images/" + imgIndex + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Index follows AppInfo.menuItems: 0 shows the help screen, 1 opens siteUrl through the
     * platform, 2 exits, and any other value does nothing.
     */
    private void runMenuAction(int index) {
        if (index == 0) {
            //About us
            menuVisible = false;
            // Resets the static scroll state that all ScrollableText instances share, so the help
            // text opens at the top.
            ScrollableText.scrollBarY = 0;
            ScrollableText.scrollOffset = 0;
            // Each " > " word is a line break for ScrollableText.wrapText.
            helpScreen.setHelpText(" >     Devotional Show >     Licence Version 2.0 "
                    + " >     Powered by Sample Apps "
                    + " >      >     Email: info@ sampleapps .example  "
                    + " >     Support: support@ sampleapps .example "
                    + " >     Sales: sales@ sampleapps .example "
                    + " >      >     Copyright(c)2009-2011 "
                    + " >     All Rights Reserved "
                    + " >     www.sampleapps .example "
                    + " >      >        ");
            StartMidlet.display.setCurrent(helpScreen);
        } else if (index == 1) {
            //Free apps
            StartMidlet midlet = owner.midlet;
            String url = AppInfo.siteUrl;
            try {
                System.out.println(url);
                // platformRequest returns true when the MIDlet must exit before the request can be
                // handled, so destroyApp runs only in that case.
                if (midlet.platformRequest(url)) {
                    midlet.destroyApp(true);
                }
            } catch (ConnectionNotFoundException cnfe) {
                // Connection, security and any other failure all show the same alert for 2000 ms.
                Alert alert = new Alert("Error Found");
                alert.setString("Please check your GPRS connection settings...");
                alert.setTimeout(2000);
                StartMidlet.display.setCurrent(alert);
            } catch (SecurityException se) {
                Alert alert = new Alert("Error Found");
                alert.setString("Please check your GPRS connection settings...");
                alert.setTimeout(2000);
                StartMidlet.display.setCurrent(alert);
            } catch (Exception ex) {
                Alert alert = new Alert("Error Found");
                alert.setString("Please check your GPRS connection settings...");
                alert.setTimeout(2000);
                StartMidlet.display.setCurrent(alert);
            }
            // The menu closes whatever the outcome of the request.
            menuVisible = false;
        } else if (index == 2) {
            //Exit
            owner.midlet.destroyApp(true);
        }
    }

    /**
     * Codes -4 and -1 with keys 6 and 2 step forward, and -3 and -2 with keys 4 and 8 step back,
     * wrapping across 0..9, but only in manual mode with the menu closed. After the switch an open
     * menu also gets the key, so the same codes move its selection. Every call ends with a
     * repaint.
     */
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -4:
            case KEY_NUM6:
                if (!autoMode) {
                    if (!menuVisible) {
                        imageIndex++;
                        if (imageIndex > 9) {
                            imageIndex = 0;
                        }
                        loadImage(imageIndex);
                    }
                    break;
                }
                break;
            case -3:
            case KEY_NUM4:
                if (!autoMode) {
                    if (!menuVisible) {
                        imageIndex--;
                        if (imageIndex < 0) {
                            imageIndex = 9;
                        }
                        loadImage(imageIndex);
                    }
                    break;
                }
                break;
            case -2:
            case KEY_NUM8:
                if (!autoMode) {
                    if (!menuVisible) {
                        imageIndex--;
                        if (imageIndex < 0) {
                            imageIndex = 9;
                        }
                        loadImage(imageIndex);
                    }
                    break;
                }
                break;
            case -1:
            case KEY_NUM2:
                if (!autoMode) {
                    if (!menuVisible) {
                        imageIndex++;
                        if (imageIndex > 9) {
                            imageIndex = 0;
                        }
                        loadImage(imageIndex);
                    }
                    break;
                }
                break;
            case -7:
                //Close the menu or toggle automatic mode
                if (menuVisible) {
                    menuVisible = false;
                } else if (!autoMode) {
                    autoMode = true;
                } else {
                    autoMode = false;
                }
                break;
            case -6:
                //Options menu...
                if (!menuVisible) {
                    menuVisible = true;
                    // Opening the menu stops automatic mode; setItems puts the menu's bottom edge
                    // two up-arrow heights above the screen bottom and selects the first item.
                    autoMode = false;
                    menu.setItems(AppInfo.menuItems, 0, this.getHeight() - (ArrowIcons.upArrow.getHeight() << 1));
                } else if (menuVisible) {
                    // A second -6 press runs the highlighted item, as -5 does.
                    runMenuAction(menu.selectedIndex);
                }
                break;
            case -5:
                if (menuVisible) {
                    runMenuAction(menu.selectedIndex);
                }
                break;
        }
        // This runs after the switch, so a key that has just closed the menu is not passed on to
        // it.
        if (menuVisible) {
            menu.handleKey(keyCode);
        }
        this.repaint();
    }

    /*
     ''------------------------------------------------------------------------
     '' Method           :   startTimer()
     '' Description      :   Method used for starting the Timer
     ''------------------------------------------------------------------------
     */
    private void startTimer() {
        // The first run comes after 100 ms, then one every 1000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new MainTickTask(this), 100, 1000);
        }
    }

    protected final void hideNotify() {
        if (timer != null) {
            //Cancel Timer
            timer.cancel();
            // Clearing the field lets showNotify create a new Timer, since a cancelled Timer
            // cannot take new tasks.
            timer = null;
        }
        super.hideNotify();
    }

    protected final void showNotify() {
        startTimer();
        super.showNotify();
    }

    /**
     * Called from the timer thread; repaint only queues a paint request.
     */
    public final void refresh() {
        this.repaint();
    }
}
