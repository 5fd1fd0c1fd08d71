/*
 * Base class whose cancel calls destroyWebView on WebBridge.instance.
 */
package jp.co.welrenix.anim;

public abstract class Task {
	public void cancel() {
		WebBridge.instance.destroyWebView();
	}
}
