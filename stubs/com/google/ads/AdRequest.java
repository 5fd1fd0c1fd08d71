// Stands in for the AdMob SDK (com.google.ads): an ad request and the test devices it names.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    /** Names the emulator as a test device. */
    public static final String TEST_EMULATOR = "emulator";

    final Set<String> testDevices = new LinkedHashSet<String>();

    /** Adds a test device. */
    public void addTestDevice(String device) {
        testDevices.add(device);
    }

    /** Why an ad could not be received. */
    public enum ErrorCode {
        INVALID_REQUEST
    }
}
