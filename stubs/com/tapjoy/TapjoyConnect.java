// Stand-in for the Tapjoy SDK's connection object: keeps the user's virtual-currency balance on this device.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

/**
 * The balance starts at zero. Points arrive only through awardTapPoints (what an offer or a video
 * would credit) and a video finishes only through completeVideo; nothing else adds to them.
 * Answers go to the notifier on the caller's thread, at once. A notifier that asks for the balance
 * again from inside its answer (polling for points still on their way) is answered on the main
 * thread after a round trip (BALANCE_DELAY_MS), as the SDK's server would, instead of recursing.
 */
public class TapjoyConnect {

    /** The name of the currency that the balance is reported in. */
    static final String CURRENCY_NAME = "points";

    /** The type of view a video plays in, as reported to the view notifier. */
    static final int VIDEO_VIEW = 1;

    private static TapjoyConnect instance;

    /** How long a balance query takes to be answered. */
    static final long BALANCE_DELAY_MS = 100;

    private int points;

    private TapjoyViewNotifier viewNotifier;

    /** True while a balance answer is being delivered. */
    private boolean answering;

    public static synchronized TapjoyConnect getTapjoyConnectInstance() {
        if (instance == null) {
            instance = new TapjoyConnect();
        }
        return instance;
    }

    public void getTapPoints(final TapjoyNotifier notifier) {
        if (answering) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTapPoints(notifier);
                }
            }, BALANCE_DELAY_MS);
            return;
        }
        int total;
        synchronized (this) {
            total = points;
        }
        answering = true;
        try {
            notifier.getUpdatePoints(CURRENCY_NAME, total);
        } finally {
            answering = false;
        }
    }

    /** The notifier told when a Tapjoy view (a video) opens and closes. */
    public void setViewNotifier(TapjoyViewNotifier notifier) {
        viewNotifier = notifier;
    }

    /** Takes the amount from the balance; more than the balance fails and takes nothing. */
    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        boolean spent;
        int total;
        synchronized (this) {
            spent = amount <= points;
            if (spent) {
                points -= amount;
            }
            total = points;
        }
        if (!spent) {
            notifier.getSpendPointsResponseFailed("balance too low to spend " + amount);
        } else {
            notifier.getSpendPointsResponse(CURRENCY_NAME, total);
        }
    }

    /** Credits points to the balance, as a finished offer or video would (for tests). */
    public synchronized void awardTapPoints(int amount) {
        points += amount;
    }

    /**
     * Plays a video to its end in its own view (for tests): the view notifier hears the view open,
     * the notifier hears the video start and complete, then the view notifier hears it close.
     */
    public void completeVideo(TapjoyVideoNotifier notifier) {
        TapjoyViewNotifier views = viewNotifier;
        if (views != null) {
            views.viewWillOpen(VIDEO_VIEW);
            views.viewDidOpen(VIDEO_VIEW);
        }
        notifier.videoStart();
        notifier.videoComplete();
        if (views != null) {
            views.viewWillClose(VIDEO_VIEW);
            views.viewDidClose(VIDEO_VIEW);
        }
    }
}
