package jp.co.welrenix.anim;

/**
 * A dialog waiting for the UI thread: a message with buttons whose index goes to the callback,
 * or a message alone with one button.
 */
public class QueuedRequest {
    final WebBridge owner;
    final String message;
    final String[] buttons;
    final int count;
    final SoundCallback callback;

    QueuedRequest(WebBridge owner, String message, String[] buttons, int count, SoundCallback callback) {
        this.owner = owner;
        this.message = message;
        this.buttons = buttons;
        this.count = count;
        this.callback = callback;
    }

    QueuedRequest(WebBridge owner, String message) {
        this(owner, message, null, 0, null);
    }
}
