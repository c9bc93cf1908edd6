package com.parse;

/**
 * Robolectric makes a new Application for each test, but Parse keeps its plugins in static state:
 * this clears it so that the next MyApplication.onCreate can initialize Parse again.
 */
public class ParseTestReset {
    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }

    /** Parse works out the push type once, at initialize, before a test has set up the device. */
    public static void forgetPushType() {
        ManifestInfo.setPushType(null);
    }
}
