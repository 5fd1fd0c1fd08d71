package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.Rect;

/**
 * One element of a SpriteBoard: position, frames and hit box, its kind (type), visibility, and for
 * the type-5 selector wheel its scroll. The sizes come from the board's sheet images[layer].
 */
class SpriteState {
    int x;
    int y;
    boolean visible;
    boolean enabled;
    boolean selected;
    boolean shownSelected;
    boolean grabbed;
    boolean dragging;
    boolean inertia;
    boolean showing;
    int dimmed;
    /** 0 button, 1 radio, 2 cycling, 3 toggle, 5 selector wheel, 6 draggable piece, 7 cleared. */
    int type = 7;
    int group;
    int imageIndex;
    int frame;
    int layer;
    int drawMode;
    int layout;
    int showIcon;
    int counter;
    int iconIndex;
    int overlayMode;
    int overlayIndex;
    int frameIndex;
    int frameCount;
    int scroll;
    int scrollOffset;
    int scrollVelocity;
    int maxScroll;
    int grabOffset;
    int attachedTo;
    Rect hitBox = new Rect();
    Rect bounds = new Rect();
    SpriteBoard board;

    int getX() {
        return this.x;
    }

    int getWidth() {
        return this.board.images[this.layer].getFrame(this.imageIndex).width;
    }

    int getHeight() {
        return this.board.images[this.layer].getFrame(this.imageIndex).height;
    }

    /** Cleared: not drawn, not hit, and left alone by showAll. */
    void reset() {
        this.type = 7;
        this.visible = false;
        this.enabled = false;
        this.showing = false;
        this.grabbed = false;
        this.dragging = false;
        this.hitBox.left = 0;
        this.hitBox.top = 0;
        this.hitBox.right = 0;
        this.hitBox.bottom = 0;
    }

    private void place(int type, int x, int y, int layer, int imageIndex, int frame) {
        // Clears the grab, drag and hit box left by the slot's previous use; selected, counter and
        // the scroll fields are not cleared here.
        reset();
        this.type = type;
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.imageIndex = imageIndex;
        this.frame = frame;
        this.visible = true;
        this.enabled = true;
        this.dimmed = 0;
        this.drawMode = 0;
        this.layout = 0;
        this.showIcon = 0;
        this.overlayMode = 0;
        this.attachedTo = 0;
        this.hitBox.left = x;
        this.hitBox.top = y;
        // right and bottom hold the frame's width and height rather than far-edge coordinates.
        // getWidth reads board.images[layer], so board must be set and layer and imageIndex
        // assigned above.
        this.hitBox.right = getWidth();
        this.hitBox.bottom = getHeight();
    }

    /**
     * A button: kind 0 plain, 1 with the label labels[icon] and the highlight strip, 2 with the
     * overlay frame images[icon].frames[overlay] centred on it.
     */
    void set(int x, int y, int layer, int imageIndex, int frame, int kind, int icon, int overlay, int showing) {
        place(0, x, y, layer, imageIndex, frame);
        // A kind other than 1 or 2 gives a plain button.
        this.layout = kind == 1 ? 1 : 0;
        this.showIcon = kind == 1 ? 1 : 0;
        this.overlayMode = kind == 2 ? 1 : 0;
        this.iconIndex = icon;
        this.overlayIndex = overlay;
        // Any nonzero value counts as showing.
        this.showing = showing != 0;
    }

    /** A button drawn with drawMode (2 mirrors it). */
    void set(int x, int y, int layer, int imageIndex, int frame, int kind, int icon, int overlay, int showing, int drawMode) {
        set(x, y, layer, imageIndex, frame, kind, icon, overlay, showing);
        this.drawMode = drawMode;
    }

    /** A draggable piece. */
    void set(int x, int y, int layer, int imageIndex, int frame) {
        place(6, x, y, layer, imageIndex, frame);
    }

    /** A draggable piece drawn with drawMode (2 mirrors it). */
    void set(int x, int y, int layer, int imageIndex, int frame, int drawMode) {
        set(x, y, layer, imageIndex, frame);
        this.drawMode = drawMode;
    }

    /** An on/off toggle; its label is labels[5] ("Off") or labels[6] ("On"). */
    void set(int x, int y, int layer, int imageIndex, int frame, boolean on) {
        place(3, x, y, layer, imageIndex, frame);
        this.counter = on ? 1 : 0;
        this.layout = 1;
        this.showIcon = 1;
        this.showing = true;
    }

    /** A radio button of a group, labelled labels[icon]. */
    void set(int x, int y, int layer, boolean selected, int group, int imageIndex, int frame, int icon) {
        place(1, x, y, layer, imageIndex, frame);
        this.selected = selected;
        this.group = group;
        this.iconIndex = icon;
        this.layout = 1;
        this.showIcon = 1;
        this.showing = true;
    }

    /**
     * The selector wheel (sheet images[2]: frame 0 the wheel, frame 1 its centre, which the
     * board leaves out of the wheel's touch area), scrolling over entries 0..maxScroll.
     */
    void setupSelector(int x, int y, int maxScroll) {
        place(5, x, y, 2, 0, 0);
        this.maxScroll = maxScroll;
        this.scroll = 0;
        this.scrollOffset = 0;
        this.scrollVelocity = 0;
        this.inertia = true;
        // As with the hit box, right and bottom hold the centre frame's size. A wheel at (100, 50)
        // puts the centre's corner at (194, 159).
        this.bounds.left = x + 94;
        this.bounds.top = y + 109;
        this.bounds.right = this.board.images[2].getFrame(1).width;
        this.bounds.bottom = this.board.images[2].getFrame(1).height;
    }

    /** The wheel entry delta rows from the current one, or -1 past either end. */
    int indexAt(int delta) {
        int index = this.scroll + delta;
        // With scroll 3 and maxScroll 4, delta 1 gives 4, delta 2 gives -1, and delta -3 gives 0.
        if (index < 0 || index > this.maxScroll) {
            return -1;
        }
        return index;
    }

    int currentIndex() {
        return indexAt(0);
    }
}
