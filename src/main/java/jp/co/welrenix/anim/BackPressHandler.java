/*
 * Back-key handling for the web bridge: an unlocked listener receives the current URL; otherwise
 * the view steps back a page or, with no history left, is destroyed. Always reports the press
 * handled.
 */
package jp.co.welrenix.anim;

class BackPressHandler extends BackKeyHandler {
    final WebBridge owner;

    BackPressHandler(WebBridge webBridge) {
        this.owner = webBridge;
    }

    @Override
    public boolean handle() {
        if (this.owner.callback != null && !this.owner.locked) {
            this.owner.callback.onBackPressed(this.owner.getCurrentUrl());
        } else if (this.owner.canGoBack()) {
            this.owner.goBack();
        } else {
            this.owner.destroyWebView();
        }
        return true;
    }
}
