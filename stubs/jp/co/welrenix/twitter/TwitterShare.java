// Stand-in for the Twitter-sharing library: hands the text to the platform's share intent.
package jp.co.welrenix.twitter;

import android.content.Intent;

import jp.co.welrenix.anim.App;

public class TwitterShare {

    private static TwitterShare instance;

    public static synchronized TwitterShare getInstance() {
        if (instance == null) {
            instance = new TwitterShare();
        }
        return instance;
    }

    /** Opens the share sheet with the text as plain text. */
    public void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        App.getInstance().getActivity().startActivity(intent);
    }
}
