// Stand-in for the Tapjoy SDK's connection object: keeps the user's virtual-currency balance on this device.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

/**
 * The balance starts at zero. Points arrive only through awardTapPoints (what an offer or a video
 * would credit) and a video finishes only through completeVideo; nothing else adds to them.
 * Answers to a spend go to the notifier on the caller's thread. Every balance query is answered on
 * the main thread after a round trip (BALANCE_DELAY_MS), as from the SDK's server, never inside the call.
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

    private TapjoyVideoNotifier videoNotifier;

    public static synchronized TapjoyConnect getTapjoyConnectInstance() {
        if (instance == null) {
            instance = new TapjoyConnect();
        }
        return instance;
    }

    public void getTapPoints(final TapjoyNotifier notifier) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int total;
                synchronized (TapjoyConnect.this) {
                    total = points;
                }
                notifier.getUpdatePoints(CURRENCY_NAME, total);
            }
        }, BALANCE_DELAY_MS);
    }

    /** The notifier told when a Tapjoy view (a video) opens and closes. */
    public void setViewNotifier(TapjoyViewNotifier notifier) {
        viewNotifier = notifier;
    }

    /** The notifier told when a video starts and completes. */
    public void setVideoNotifier(TapjoyVideoNotifier notifier) {
        videoNotifier = notifier;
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
        // Answered inside the call here; the SDK answers only after its server replies.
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
     * the video notifier hears the video start and complete, then the view notifier hears it close.
     */
    public void completeVideo() {
        TapjoyViewNotifier views = viewNotifier;
        if (views != null) {
            views.viewWillOpen(VIDEO_VIEW);
            views.viewDidOpen(VIDEO_VIEW);
        }
        videoNotifier.videoStart();
        videoNotifier.videoComplete();
        if (views != null) {
            views.viewWillClose(VIDEO_VIEW);
            views.viewDidClose(VIDEO_VIEW);
        }
    }
}
