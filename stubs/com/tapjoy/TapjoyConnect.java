// Stand-in for the Tapjoy SDK's connection object: keeps the user's virtual-currency balance on this device.
package com.tapjoy;

/**
 * The balance starts at zero. Points arrive only through awardTapPoints (what an offer or a video
 * would credit) and a video finishes only through completeVideo; nothing else adds to them.
 * Answers go to the notifier on the caller's thread.
 */
public class TapjoyConnect {

    /** The name of the currency that the balance is reported in. */
    static final String CURRENCY_NAME = "points";

    private static TapjoyConnect instance;

    private int points;

    public static synchronized TapjoyConnect getTapjoyConnectInstance() {
        if (instance == null) {
            instance = new TapjoyConnect();
        }
        return instance;
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        int total;
        synchronized (this) {
            total = points;
        }
        notifier.getUpdatePoints(CURRENCY_NAME, total);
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

    /** Plays a video to its end: the notifier hears it start and complete (for tests). */
    public void completeVideo(TapjoyVideoNotifier notifier) {
        notifier.videoStart();
        notifier.videoComplete();
    }
}
