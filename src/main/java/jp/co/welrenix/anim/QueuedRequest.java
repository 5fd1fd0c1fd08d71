package jp.co.welrenix.anim;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A dialog waiting for the UI thread: a message with buttons whose index goes to the callback,
 * or a message alone with one button.
 */
public class QueuedRequest {
    final WebBridge owner;
    final String message;
    final String[] buttons;
    final int count;
    final DialogListener callback;

    QueuedRequest(WebBridge owner, String message, String[] buttons, int count, DialogListener callback) {
        this.owner = owner;
        this.message = message;
        this.buttons = buttons;
        this.count = count;
        this.callback = callback;
    }

    QueuedRequest(WebBridge owner, String message) {
        this(owner, message, null, 0, null);
    }

    /**
     * Shows, on the UI thread, every dialog waiting in App.pendingDialogs and empties it.
     */
    public static void showPending() {
        // Removes from the front, so dialogs appear in the order they were queued.
        while (!App.instance.pendingDialogs.isEmpty()) {
            App.instance.pendingDialogs.remove(0).show();
        }
    }

    /**
     * Buttons 0, 1 and 2 are the dialog's positive, negative and neutral buttons; the index of
     * the one chosen goes to the callback. A message alone gets one OK button.
     */
    void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(App.instance.getContext());
        builder.setMessage(message);
        // Not cancelable, so the dialog only closes through one of its buttons.
        builder.setCancelable(false);
        // With no buttons array, OK has no listener and the callback is never called.
        if (buttons == null) {
            builder.setPositiveButton(android.R.string.ok, null);
        } else {
            int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    // Maps the platform's button constant back to its index 0 to 2; with a null
                    // callback the click does nothing.
                    for (int i = 0; i < which.length; i++) {
                        if (which[i] == button && callback != null) {
                            callback.onButton(i);
                        }
                    }
                }
            };
            // At most three buttons are used and labels beyond count are ignored; count must not
            // exceed buttons.length.
            for (int i = 0; i < count && i < which.length; i++) {
                if (i == 0) {
                    builder.setPositiveButton(buttons[i], listener);
                } else if (i == 1) {
                    builder.setNegativeButton(buttons[i], listener);
                } else {
                    builder.setNeutralButton(buttons[i], listener);
                }
            }
        }
        builder.show();
    }
}
