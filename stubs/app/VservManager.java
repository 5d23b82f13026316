/*
 * Stand-in for the ad network SDK's VservManager, which is not rebuilt here. It shows no ad: it only
 * hands on to the MIDlet where the SDK would after its ad.
 */
package app;

import java.util.Hashtable;

public class VservManager {

    private StartMidlet midlet;

    public VservManager(StartMidlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.constructorMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
