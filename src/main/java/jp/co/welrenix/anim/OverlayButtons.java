package jp.co.welrenix.anim;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The buttons shown with a web overlay; each closes the overlay.
 */
public class OverlayButtons {
    final ArrayList<Rect> places = new ArrayList<Rect>();
    final ArrayList<String> labels = new ArrayList<String>();

    /** A button labelled label, at x, y in the overlay's pixels. */
    public void add(int x, int y, String label) {
        // Only left and top are used; the button's size comes from its label.
        Rect place = new Rect();
        place.left = x;
        place.top = y;
        // places and labels stay index-aligned because add is the only writer here.
        places.add(place);
        labels.add(label);
    }

    /** Puts the buttons over the page in container; a click closes the owner's overlay. */
    void show(FrameLayout container, final WebBridge owner) {
        // Each call adds new Button views, so calling show twice on one container doubles the
        // buttons.
        for (int i = 0; i < labels.size(); i++) {
            Button button = new Button(container.getContext());
            button.setText(labels.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.destroyWebView();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins place the button at x, y from the container's top-left corner.
            params.leftMargin = places.get(i).left;
            params.topMargin = places.get(i).top;
            container.addView(button, params);
        }
    }
}
