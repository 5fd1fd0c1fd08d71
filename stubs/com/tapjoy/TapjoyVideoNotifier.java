// Stand-in for the Tapjoy SDK's video notifier interface.
package com.tapjoy;

public interface TapjoyVideoNotifier {

    void videoComplete();

    void videoError(int statusCode);

    void videoStart();
}
