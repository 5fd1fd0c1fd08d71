// Stand-in for the Tapjoy SDK's view notifier interface (offer/ad views opening and closing).
package com.tapjoy;

public interface TapjoyViewNotifier {

    void viewDidClose(int viewType);

    void viewDidOpen(int viewType);

    void viewWillClose(int viewType);

    void viewWillOpen(int viewType);
}
