// Stands in for the AdMob SDK (com.google.ads): an ad request and the test devices it names.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class d_2 {
    /** Names the emulator as a test device. */
    public static final String a = "emulator";

    final Set<String> testDevices = new LinkedHashSet<String>();

    /** Adds a test device. */
    public void a(String device) {
        testDevices.add(device);
    }
}
