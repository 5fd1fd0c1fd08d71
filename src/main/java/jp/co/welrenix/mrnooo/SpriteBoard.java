/*
 * Keeps a board of sprite states that acts as a touch-driven menu: buttons, radio groups, cycling
 * and two-state toggles, draggable pieces that swap places, and a scrolling wheel. init builds the
 * array and must run before update or draw, and update should run before draw each frame. update
 * reads the pointer slots of GameHolder's game, hit-tests sprites in array order and records
 * pressedIndex, dragIndex and focusIndex, which draw then uses to pick frames. The wheel keeps its
 * scroll, scrollOffset, velocity and inertia on sprites[0], which both update and draw read.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;

class SpriteBoard {
    /**
     * Textures indexed by each sprite's layer. draw also indexes it by iconIndex for overlays and
     * always uses images[2] for the wheel, so the array must be long enough for all of these.
     */
    SpriteSheet[] images;
    /**
     * Number of live sprites, set by init. Every loop in the class is bounded by it.
     */
    int count;
    /**
     * Built by init with one SpriteState per slot, each pointing back to this board. release sets
     * it to null.
     */
    SpriteState[] sprites;

    /**
     * Sprite hit when a pointer was released this frame, or -1. Callers outside the class go
     * through getFocusIndex.
     */
    int focusIndex;
    /**
     * Sprite under a pointer that is held down this frame, or -1. Before it can change, it is
     * reset at the start of each pointer branch.
     */
    int dragIndex;
    /**
     * Sprite hit on the frame a pointer went down, or -1. draw treats it like dragIndex when
     * choosing the pressed frame.
     */
    int pressedIndex;
    /**
     * Sprite chosen from outside through setHeldIndex, or -1. While it is set, draw outlines that
     * sprite in green, type-0 buttons skip their shrunken pressed frame, and getFocusIndex keeps
     * reporting focus.
     */
    int heldIndex;
    /**
     * Slot number (1 or 0) whose input produced this frame's hit, or -1. update stops checking
     * slots once it is set.
     */
    int activeSource;

    /**
     * Counter that runs 0..100 and wraps in update. draw slides the highlight strip with it.
     */
    int frame;
    /**
     * Last sprite hit by a press or drag. A drag plays its sound only when the sprite under the
     * pointer differs from this, so sliding within one sprite stays silent.
     */
    int hitIndex;
    /**
     * Pointer Y at the press, or at the last wheel step taken during a drag. Wheel movement and
     * release speed are measured from it.
     */
    int lastPointerY;
    /**
     * 0 lets presses, drags and releases play sounds. 1 silences them and makes update rebuild
     * every hit box as a 114 by 114 square.
     */
    int mode;

    SpriteBoard() {
        int i = 0;
        while (i < this.count) {
            this.sprites[i] = new SpriteState();
            i++;
        }
    }

    /**
     * Only visibility changes, so enabled and dimmed keep their values. Invisible sprites fail
     * every hit test in update.
     */
    void hideAll() {
        int i = 0;
        while (i < this.count) {
            hide(i);
            i++;
        }
    }

    void hide(int index) {
        this.sprites[index].visible = false;
    }

    /**
     * hitBox.right and hitBox.bottom hold widths and heights, not edges. Half the horizontal gap
     * goes to each box. For example, if a starts at 0 with width 100 and b starts at 120, the gap
     * is 10: a widens to 110 and b starts at 110 with width grown by 10, so b's right edge stays
     * where it was. Integer division drops an odd pixel.
     */
    void equalizeGapX(int a, int b) {
        int gap = (this.sprites[b].hitBox.left - (this.sprites[a].hitBox.left + this.sprites[a].hitBox.right)) / 2;
        this.sprites[a].hitBox.right += gap;
        this.sprites[b].hitBox.left -= gap;
        this.sprites[b].hitBox.right += gap;
    }

    /**
     * Same as init with mode 0, which keeps sounds on and hit boxes as set by the caller.
     */
    void initWithImages(int count, SpriteSheet[] images) {
        init(count, images, 0);
    }

    /**
     * Replaces any previous board. release runs first so stale press, drag and focus indices
     * cannot point into the new array. Frame, held index and mode are reset at the same time.
     */
    void init(int count, SpriteSheet[] images, int mode) {
        release();
        this.sprites = new SpriteState[count];
        this.images = images;
        this.count = count;
        this.frame = 0;
        this.heldIndex = -1;
        this.mode = mode;
        int i = 0;
        while (i < count) {
            this.sprites[i] = new SpriteState();
            this.sprites[i].board = this;
            i++;
        }
    }

    /**
     * Sprites of type 7 are left as they are. Every other sprite becomes visible, enabled and
     * undimmed through show.
     */
    void showAll() {
        int i = 0;
        while (i < this.count) {
            if (this.sprites[i].type != 7) {
                show(i);
            }
            i++;
        }
    }

    /**
     * Unlike hide, this also clears enabled. draw's pressed and focused variants require enabled,
     * so the sprite falls back to its idle frame.
     */
    void deactivate(int index) {
        this.sprites[index].visible = false;
        this.sprites[index].enabled = false;
        // dimmed 1 marks the sprite as disabled. draw uses it to dim the icon, and show resets
        // it to 0.
        this.sprites[index].dimmed = 1;
    }

    /**
     * Vertical twin of equalizeGapX: top and bottom play the roles of left and width.
     */
    void equalizeGapY(int a, int b) {
        int gap = (this.sprites[b].hitBox.top - (this.sprites[a].hitBox.top + this.sprites[a].hitBox.bottom)) / 2;
        this.sprites[a].hitBox.bottom += gap;
        this.sprites[b].hitBox.top -= gap;
        this.sprites[b].hitBox.bottom += gap;
    }

    /**
     * Works only on sprites[0]. For example, a scroll of -2 becomes 0, and a scroll of 5 with
     * unlockedLevel 3 becomes 3. The clamped value is returned.
     */
    int clampScroll() {
        if (this.sprites[0].scroll < 0) {
            this.sprites[0].scroll = 0;
        }
        // The scroll is clamped to the unlocked groups here, while update clamps it to maxScroll.
        if (this.sprites[0].scroll > GameHolder.getGame().menu.unlockedLevel) {
            this.sprites[0].scroll = GameHolder.getGame().menu.unlockedLevel;
        }
        return this.sprites[0].scroll;
    }

    /**
     * Reverses deactivate by restoring visibility, enabled and an undimmed icon.
     */
    void show(int index) {
        this.sprites[index].visible = true;
        this.sprites[index].enabled = true;
        this.sprites[index].dimmed = 0;
    }

    /**
     * Moves b's left edge onto a's right edge and keeps b's right edge in place by growing the
     * width by the same amount. For example, with a at 0 width 100 and b at 120, the gap is 20: b
     * starts at 100 and its width grows by 20. If the boxes overlap, the gap is negative and b
     * shrinks.
     */
    void fillGapX(int a, int b) {
        int gap = this.sprites[b].hitBox.left - (this.sprites[a].hitBox.left + this.sprites[a].hitBox.right);
        this.sprites[b].hitBox.left -= gap;
        this.sprites[b].hitBox.right += gap;
    }

    /**
     * Returns the shared object, not a copy. An index outside 0..count-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    SpriteState spriteAt(int index) {
        return this.sprites[index];
    }

    void clearHeld() {
        this.heldIndex = -1;
    }

    /**
     * dx and dy shift every sprite except the wheel, which draws at its own x and y. The first
     * pass draws each sprite by type. The second pass draws grabbed pieces on top, then labels,
     * overlays and the held outline.
     */
    void draw(int dx, int dy) {
        SpriteBatch sb = SpriteBatch.getInstance();
        int i = 0;
        // shownSelected is rebuilt every frame from selected. Only type-1 sprites can show their
        // selected frame.
        while (i < this.count) {
            if (this.sprites[i].type == 1) {
                this.sprites[i].shownSelected = this.sprites[i].selected;
            } else {
                this.sprites[i].shownSelected = false;
            }
            i++;
        }
        // While a type-1 sprite is dragged, its group previews the dragged sprite as the chosen
        // one. The real selection changes only on release in update.
        if (getDragIndex() != -1 && this.sprites[getDragIndex()].type == 1) {
            i = 0;
            while (i < this.count) {
                if (this.sprites[i].type == 1 && this.sprites[i].group == this.sprites[getDragIndex()].group) {
                    this.sprites[i].shownSelected = false;
                }
                i++;
            }
            this.sprites[getDragIndex()].shownSelected = true;
        }
        int index = 0;
        while (index < this.count) {
            switch (this.sprites[index].type) {
                case 0:
                    // Type 0 is a button. It shows its pressed frame while it is pressed or
                    // dragged over, but only if it is enabled.
                    if (this.sprites[index].enabled && (index == this.dragIndex || index == this.pressedIndex)) {
                        // When the pressed frame is the same as the idle frame and nothing is
                        // held, the frame is shrunk to 90% and centred so the press still shows.
                        // For example, width 200 draws at x+10 with width 180.
                        if (this.sprites[index].imageIndex == this.sprites[index].frame && this.heldIndex == -1) {
                            sb.drawTextureFrame(this.images[this.sprites[index].layer], (int) (this.sprites[index].x + dx + this.sprites[index].getWidth() * 0.05d), (int) (this.sprites[index].y + dy + this.sprites[index].getHeight() * 0.05d), (int) (this.sprites[index].getWidth() * 0.9d), (int) (this.sprites[index].getHeight() * 0.9d), this.sprites[index].frame);
                            break;
                        }
                        // drawMode 2 mirrors horizontally by starting at the right edge and
                        // passing a negative width.
                        if (this.sprites[index].drawMode == 2) {
                            sb.drawTextureFrame(this.images[this.sprites[index].layer], (this.sprites[index].x + dx) + this.sprites[index].getWidth(), this.sprites[index].y + dy, -this.sprites[index].getWidth(), this.sprites[index].getHeight(), this.sprites[index].frame);
                            break;
                        }
                        sb.drawTextureFrameUnscaled(this.images[this.sprites[index].layer], this.sprites[index].x + dx, this.sprites[index].y + dy, this.sprites[index].frame);
                        break;
                    }
                    // Focus is the release frame. An identical focus frame is shrunk to 70% with a
                    // 15% inset, so width 200 draws at x+30 with width 140.
                    if (this.sprites[index].enabled && index == this.focusIndex) {
                        if (this.sprites[index].imageIndex != this.sprites[index].frame) {
                            if (this.sprites[index].drawMode == 2) {
                                sb.drawTextureFrame(this.images[this.sprites[index].layer], (this.sprites[index].x + dx) + this.sprites[index].getWidth(), this.sprites[index].y + dy, -this.sprites[index].getWidth(), this.sprites[index].getHeight(), this.sprites[index].frame);
                                break;
                            }
                            sb.drawTextureFrameUnscaled(this.images[this.sprites[index].layer], this.sprites[index].x + dx, this.sprites[index].y + dy, this.sprites[index].frame);
                            break;
                        }
                        sb.drawTextureFrame(this.images[this.sprites[index].layer], (int) (this.sprites[index].x + dx + this.sprites[index].getWidth() * 0.15d), (int) (this.sprites[index].y + dy + this.sprites[index].getHeight() * 0.15d), (int) (this.sprites[index].getWidth() * 0.7d), (int) (this.sprites[index].getHeight() * 0.7d), this.sprites[index].frame);
                        break;
                    }
                    if (this.sprites[index].drawMode == 2) {
                        sb.drawTextureFrame(this.images[this.sprites[index].layer], (this.sprites[index].x + dx) + this.sprites[index].getWidth(), this.sprites[index].y + dy, -this.sprites[index].getWidth(), this.sprites[index].getHeight(), this.sprites[index].imageIndex);
                        break;
                    }
                    sb.drawTextureFrameUnscaled(this.images[this.sprites[index].layer], this.sprites[index].x + dx, this.sprites[index].y + dy, this.sprites[index].imageIndex);
                    break;
                case 1:
                    // Type 1 shows its pressed frame while its group marks it as the chosen one,
                    // and its idle frame otherwise.
                    if (this.sprites[index].shownSelected) {
                        sb.drawTextureFrameUnscaled(this.images[this.sprites[index].layer], this.sprites[index].x + dx, this.sprites[index].y + dy, this.sprites[index].frame);
                        break;
                    }
                    sb.drawTextureFrameUnscaled(this.images[this.sprites[index].layer], this.sprites[index].x + dx, this.sprites[index].y + dy, this.sprites[index].imageIndex);
                    break;
                case 3:
                    // Type 3 shows the pressed frame without any scaling or mirroring.
                    if (this.sprites[index].enabled && (index == this.dragIndex || index == this.pressedIndex)) {
                        sb.drawTextureFrameUnscaled(this.images[this.sprites[index].layer], this.sprites[index].x + dx, this.sprites[index].y + dy, this.sprites[index].frame);
                        break;
                    }
                    sb.drawTextureFrameUnscaled(this.images[this.sprites[index].layer], this.sprites[index].x + dx, this.sprites[index].y + dy, this.sprites[index].imageIndex);
                    break;
                case 5: {
                    // scroll wheel: seven rows drawn around the current entry, shifted by the scroll offset
                    sb.drawTextureFrameUnscaled(this.images[2], this.sprites[index].x, this.sprites[index].y, 0);
                    // The label and rows are drawn with black colour and tint. Both are restored
                    // to white afterwards so later draws are unaffected.
                    sb.setColor(0, 0, 0);
                    sb.setTintColor(0, 0, 0);
                    sb.drawTexture(GameHolder.getGame().labels[13], this.sprites[index].x + 150, this.sprites[index].y + 121);
                    // Rows sit 51 pixels apart, with the current entry at y+121 and scrollOffset
                    // moving all of them. The fourth argument depends on scrollOffset only for the
                    // outer rows. For example, offset 10 gives 3, 36, 36, 36, 36, 35 and 0 from
                    // top to bottom. The last argument is 0 for the centre and upper rows and 1
                    // for the lower ones.
                    DrawHelper.drawItemSlot(this.sprites[0].indexAt(-3), (this.sprites[index].x + 286) + 18, (this.sprites[index].y - 32) + this.sprites[0].scrollOffset, this.sprites[0].scrollOffset - 7 < 0 ? 0 : this.sprites[0].scrollOffset - 7, 0);
                    DrawHelper.drawItemSlot(this.sprites[0].indexAt(-2), (this.sprites[index].x + 286) + 18, (this.sprites[index].y + 19) + this.sprites[0].scrollOffset, this.sprites[0].scrollOffset + 44 > 36 ? 36 : this.sprites[0].scrollOffset + 44, 0);
                    DrawHelper.drawItemSlot(this.sprites[0].indexAt(-1), (this.sprites[index].x + 286) + 18, (this.sprites[index].y + 70) + this.sprites[0].scrollOffset, 36, 0);
                    DrawHelper.drawItemSlot(this.sprites[0].currentIndex(), (this.sprites[index].x + 286) + 18, (this.sprites[index].y + 121) + this.sprites[0].scrollOffset, 36, 0);
                    DrawHelper.drawItemSlot(this.sprites[0].indexAt(1), (this.sprites[index].x + 286) + 18, (this.sprites[index].y + 172) + this.sprites[0].scrollOffset, 36, 1);
                    DrawHelper.drawItemSlot(this.sprites[0].indexAt(2), (this.sprites[index].x + 286) + 18, (this.sprites[index].y + 223) + this.sprites[0].scrollOffset, (45 - this.sprites[0].scrollOffset) > 36 ? 36 : 45 - this.sprites[0].scrollOffset, 1);
                    DrawHelper.drawItemSlot(this.sprites[0].indexAt(3), (this.sprites[index].x + 286) + 18, (this.sprites[index].y + 274) + this.sprites[0].scrollOffset, (-4 - this.sprites[0].scrollOffset) < 0 ? 0 : -4 - this.sprites[0].scrollOffset, 1);
                    sb.setTintColor(255, 255, 255);
                    sb.setColor(255, 255, 255);
                    // Frame 1 is drawn after the rows so it sits over them.
                    sb.drawTextureFrameUnscaled(this.images[2], this.sprites[index].x + 94, this.sprites[index].y + 109, 1);
                    break;
                }
                case 6:
                    // Pieces that are not grabbed draw their idle frame here, and only drawModes 0
                    // and 2 draw. Grabbed pieces wait for the second pass.
                    if (!this.sprites[index].grabbed) {
                        if (this.sprites[index].drawMode == 0) {
                            sb.drawTextureFrameUnscaled(this.images[this.sprites[index].layer], this.sprites[index].x + dx, this.sprites[index].y + dy, this.sprites[index].imageIndex);
                            break;
                        }
                        if (this.sprites[index].drawMode == 2) {
                            sb.drawTextureFrame(this.images[this.sprites[index].layer], (this.sprites[index].x + dx) + this.sprites[index].getWidth(), this.sprites[index].y + dy, -this.sprites[index].getWidth(), this.sprites[index].getHeight(), this.sprites[index].imageIndex);
                        }
                    }
                    break;
                default:
                    break;
            }
            index++;
        }
        index = 0;
        while (index < this.count) {
            // grabbed pieces are drawn last so they stay on top
            if (this.sprites[index].type == 6 && this.sprites[index].grabbed) {
                if (this.sprites[index].drawMode == 0) {
                    sb.drawTextureFrameUnscaled(this.images[this.sprites[index].layer], this.sprites[index].x + dx, this.sprites[index].y + dy, this.sprites[index].frame);
                } else if (this.sprites[index].drawMode == 2) {
                    sb.drawTextureFrame(this.images[this.sprites[index].layer], (this.sprites[index].x + dx) + this.sprites[index].getWidth(), this.sprites[index].y + dy, -this.sprites[index].getWidth(), this.sprites[index].getHeight(), this.sprites[index].frame);
                }
            }
            if (this.sprites[index].showing) {
                // The strip's source x is 1024 - frame*32, so it slides as frame counts up. Frame
                // 0 reads from 1024 and frame 10 from 704. The strip is inset 15 by 6 pixels and
                // is 30 pixels narrower than the sprite's idle frame.
                if (this.sprites[index].layout == 1 && this.sprites[index].enabled) {
                    sb.drawTextureRegion(GameHolder.getGame().images[0], (this.sprites[index].x + dx) + 15, (this.sprites[index].y + dy) + 6, this.images[this.sprites[index].layer].getFrame(this.sprites[index].imageIndex).width - 30, 54, 1024 - (this.frame * 32), 970, this.images[this.sprites[index].layer].getFrame(this.sprites[index].imageIndex).width - 30, 54);
                }
                // Labels are centred on the idle frame: x is the frame's midpoint, and y is the
                // frame's mid height minus half the label's height. Type 3 picks labels[counter +
                // 5], so its label follows the toggle: counter 0 gives labels[5] and 1 gives
                // labels[6].
                if (this.sprites[index].showIcon == 1) {
                    if (this.sprites[index].type == 3) {
                        sb.drawTextureAligned(GameHolder.getGame().labels[this.sprites[index].counter + 5], this.sprites[index].x + dx + this.images[this.sprites[index].layer].getFrame(this.sprites[index].imageIndex).width / 2, this.sprites[index].y + dy + this.images[this.sprites[index].layer].getFrame(this.sprites[index].imageIndex).height / 2 - GameHolder.getGame().labels[this.sprites[index].counter + 5].getHeight() / 2, 1);
                    } else if (this.sprites[index].type == 1) {
                        sb.drawTextureAligned(GameHolder.getGame().labels[this.sprites[index].iconIndex], this.sprites[index].x + dx + this.images[this.sprites[index].layer].getFrame(this.sprites[index].imageIndex).width / 2, this.sprites[index].y + dy + this.images[this.sprites[index].layer].getFrame(this.sprites[index].imageIndex).height / 2 - GameHolder.getGame().labels[this.sprites[index].iconIndex].getHeight() / 2, 1);
                    } else {
                        // A dimmed icon is drawn in grey 100,100,100 and the colour goes back to
                        // white right after it.
                        if (this.sprites[index].dimmed == 1) {
                            sb.setColor(100, 100, 100);
                            if (GameHolder.getGame().getCurrentScene() == 2 && GameHolder.getGame().pauseMenu.getState() == 0 && !GameHolder.getGame().pauseMenu.openedFromMenu) {
                                // During scene 2's 6-frame intro (sub-state 0), a disabled icon
                                // fades in with the scene. Each frameCounter step adds 42 alpha, so
                                // step 6 gives 252.
                                sb.setTintAlpha(GameHolder.getGame().pauseMenu.frameCounter * 42);
                                sb.setAlpha(GameHolder.getGame().pauseMenu.frameCounter * 42);
                            }
                        }
                        sb.drawTextureAligned(GameHolder.getGame().labels[this.sprites[index].iconIndex], this.sprites[index].x + dx + this.images[this.sprites[index].layer].getFrame(this.sprites[index].imageIndex).width / 2, this.sprites[index].y + dy + this.images[this.sprites[index].layer].getFrame(this.sprites[index].imageIndex).height / 2 - GameHolder.getGame().labels[this.sprites[index].iconIndex].getHeight() / 2, 1);
                        // Colour returns to white after the dimmed icon. During the intro, alpha
                        // is set again to the same frameCounter-based value.
                        if (this.sprites[index].dimmed == 1) {
                            sb.setColor(255, 255, 255);
                            if (GameHolder.getGame().getCurrentScene() == 2 && GameHolder.getGame().pauseMenu.getState() == 0 && !GameHolder.getGame().pauseMenu.openedFromMenu) {
                                sb.setTintAlpha(GameHolder.getGame().pauseMenu.frameCounter * 42);
                                sb.setAlpha(GameHolder.getGame().pauseMenu.frameCounter * 42);
                            }
                        }
                    }
                } else if (this.sprites[index].overlayMode == 1) {
                    // The overlay frame from images[iconIndex] is centred inside the current
                    // frame. For example, a 120-wide frame with an 80-wide overlay gives offsetX
                    // 20. drawMode 1 draws it rotated by 90 degrees.
                    int offsetX = (this.images[this.sprites[index].layer].getFrame(this.sprites[index].frame).width - this.images[this.sprites[index].iconIndex].getFrame(this.sprites[index].overlayIndex).width) / 2;
                    int offsetY = (this.images[this.sprites[index].layer].getFrame(this.sprites[index].frame).height - this.images[this.sprites[index].iconIndex].getFrame(this.sprites[index].overlayIndex).height) / 2;
                    if (this.sprites[index].drawMode == 1) {
                        sb.drawTextureRotated(this.images[this.sprites[index].iconIndex], offsetX + (this.sprites[index].x + dx), offsetY + (this.sprites[index].y + dy), 0, 0, 0, 5, 90.0f, this.sprites[index].overlayIndex);
                    } else {
                        sb.drawTextureFrameUnscaled(this.images[this.sprites[index].iconIndex], offsetX + (this.sprites[index].x + dx), offsetY + (this.sprites[index].y + dy), this.sprites[index].overlayIndex);
                    }
                }
                // The held sprite gets a green outline of four 6-pixel bars, unless it is the
                // wheel. Layout-1 sprites are outlined 12 pixels inside their edges, and other
                // sprites are outlined 3 pixels outside their idle frame.
                if (this.heldIndex != -1 && this.sprites[this.heldIndex].type != 5) {
                    if (this.sprites[this.heldIndex].layout == 1) {
                        sb.setColor(0, 255, 0);
                        sb.drawRect((this.sprites[this.heldIndex].x + dx) + 12, (this.sprites[this.heldIndex].y + dy) + 3, this.images[this.sprites[this.heldIndex].layer].getFrame(this.sprites[this.heldIndex].imageIndex).width - 24, 6);
                        sb.drawRect((this.sprites[this.heldIndex].x + dx) + 12, ((this.sprites[this.heldIndex].y + dy) + 3) + 56, this.images[this.sprites[this.heldIndex].layer].getFrame(this.sprites[this.heldIndex].imageIndex).width - 24, 6);
                        sb.drawRect((this.sprites[this.heldIndex].x + dx) + 12, (this.sprites[this.heldIndex].y + dy) + 3, 6, 62);
                        sb.drawRect(((this.sprites[this.heldIndex].x + dx) + 12) + (this.images[this.sprites[this.heldIndex].layer].getFrame(this.sprites[this.heldIndex].imageIndex).width - 30), (this.sprites[this.heldIndex].y + dy) + 3, 6, 62);
                        sb.setColor(255, 255, 255);
                    } else {
                        sb.setColor(0, 255, 0);
                        sb.drawRect((this.sprites[this.heldIndex].x + dx) - 3, (this.sprites[this.heldIndex].y + dy) - 3, this.images[this.sprites[this.heldIndex].layer].getFrame(this.sprites[this.heldIndex].imageIndex).width + 6, 6);
                        sb.drawRect((this.sprites[this.heldIndex].x + dx) - 3, ((this.sprites[this.heldIndex].y + dy) + this.images[this.sprites[this.heldIndex].layer].getFrame(this.sprites[this.heldIndex].imageIndex).height) - 3, this.images[this.sprites[this.heldIndex].layer].getFrame(this.sprites[this.heldIndex].imageIndex).width + 6, 6);
                        sb.drawRect((this.sprites[this.heldIndex].x + dx) - 3, (this.sprites[this.heldIndex].y + dy) - 3, 6, this.images[this.sprites[this.heldIndex].layer].getFrame(this.sprites[this.heldIndex].imageIndex).height + 6);
                        sb.drawRect(((this.sprites[this.heldIndex].x + dx) + this.images[this.sprites[this.heldIndex].layer].getFrame(this.sprites[this.heldIndex].imageIndex).width) - 3, (this.sprites[this.heldIndex].y + dy) - 3, 6, this.images[this.sprites[this.heldIndex].layer].getFrame(this.sprites[this.heldIndex].imageIndex).height + 6);
                        sb.setColor(255, 255, 255);
                    }
                }
            }
            index++;
        }
    }

    int getActiveSource() {
        return this.activeSource;
    }

    /**
     * No range check. draw indexes sprites with this value, so it must be -1 or a valid sprite
     * index.
     */
    void setHeldIndex(int index) {
        this.heldIndex = index;
    }

    /**
     * Reflects the last update: a sprite index, or -1 when no press hit anything this frame.
     */
    int getPressedIndex() {
        return this.pressedIndex;
    }

    /**
     * Reflects the last update: a sprite index, or -1 when no held pointer is over a sprite. draw
     * also calls this.
     */
    int getDragIndex() {
        return this.dragIndex;
    }

    int getFocusIndex() {
        // Focus is reported only on the frame a slot is released or while a sprite is held.
        // Otherwise callers see -1 even if a release hit a sprite.
        if (GameHolder.getGame().isAnySlotJustReleased() || this.heldIndex != -1) {
            return this.focusIndex;
        }
        return -1;
    }

    /**
     * Advances one frame of input. Slot 1 is checked before slot 0. Each slot takes exactly one
     * branch: just pressed, pressing, just released, or idle, which clears the indices. Checking
     * stops at the first slot that hits a sprite. The wheel physics run after the slots.
     */
    void update() {
        this.frame++;
        // The counter wraps after 100, so it cycles through 101 values.
        if (this.frame > 100) {
            this.frame = 0;
        }
        if (this.mode == 1) {
            int i = 0;
            while (i < this.count) {
                this.sprites[i].hitBox.left = this.sprites[i].x;
                // Mode 1 boxes start 19 pixels above the sprite and are 114 pixels square,
                // whatever the sprite's image size.
                this.sprites[i].hitBox.top = this.sprites[i].y - 19;
                this.sprites[i].hitBox.right = 114;
                this.sprites[i].hitBox.bottom = 114;
                i++;
            }
        }
        this.activeSource = -1;
        for (int sourceIndex = 1; sourceIndex >= 0 && this.activeSource == -1; sourceIndex--) {
            if (GameHolder.getGame().slots[sourceIndex].justPressed) {
                this.activeSource = -1;
                this.hitIndex = -1;
                this.focusIndex = -1;
                this.dragIndex = -1;
                this.pressedIndex = -1;
                int slotX = GameHolder.getGame().getSlotStartX(sourceIndex);
                int slotY = GameHolder.getGame().getSlotStartY(sourceIndex);
                // lastPointerY starts at the press point, so the first wheel step is measured from
                // where the finger landed.
                this.lastPointerY = slotY;
                int index = 0;
                // Boxes are left/top plus width/height, inclusive at the start and exclusive at
                // the end. For example, left 100 with width 50 covers x 100..149. The first
                // matching sprite in array order wins, so lower indices take overlaps.
                while (index < this.count) {
                    // skip touches inside the scroll wheel's own area and touches outside the hit box
                    if (GameHolder.getGame().getCurrentScene() == 0 && this.sprites[index].type == 5 && this.sprites[index].visible
                            && slotX >= this.sprites[index].bounds.left
                            && slotX < this.sprites[index].bounds.left + this.sprites[index].bounds.right
                            && slotY >= this.sprites[index].bounds.top
                            && slotY < this.sprites[index].bounds.top + this.sprites[index].bounds.bottom
                            || !this.sprites[index].visible || slotX < this.sprites[index].hitBox.left
                            || slotX >= this.sprites[index].hitBox.left + this.sprites[index].hitBox.right
                            || slotY < this.sprites[index].hitBox.top
                            || slotY >= this.sprites[index].hitBox.top + this.sprites[index].hitBox.bottom) {
                        index++;
                        continue;
                    }
                    this.hitIndex = index;
                    this.pressedIndex = index;
                    this.activeSource = sourceIndex;
                    // Press sound 2 plays in mode 0 for every type except 4, 5 and 6.
                    if (this.sprites[index].type != 4 && this.sprites[index].type != 5 && this.sprites[index].type != 6 && this.mode == 0) {
                        SoundManager.getInstance().play(2);
                    }
                    if (this.sprites[index].type == 6) {
                        // grabOffset keeps the pointer's grip point on the piece. For example, a
                        // press at 250 on a piece at 200 stores 50, so when the pointer reaches
                        // 300 the drag code places the piece at 250.
                        this.sprites[index].grabOffset = slotX - this.sprites[index].x;
                        this.sprites[index].grabbed = true;
                    }
                    if (GameHolder.getGame().getCurrentScene() == 0 && this.sprites[index].type == 5) {
                        // The flag is set on the hit wheel sprite, while the drag, release and
                        // physics code read it from sprites[0]. Scene 0 therefore expects the
                        // wheel at index 0.
                        this.sprites[index].dragging = true;
                    }
                    break;
                }
                if (this.pressedIndex != -1) {
                    break;
                }
            } else {
                // hitIndex is not reset here, so it carries over between drag frames and from the
                // press.
                if (GameHolder.getGame().slots[sourceIndex].pressing) {
                    this.activeSource = -1;
                    this.focusIndex = -1;
                    this.dragIndex = -1;
                    this.pressedIndex = -1;
                    int slotX = GameHolder.getGame().getSlotX(sourceIndex);
                    int slotY = GameHolder.getGame().getSlotY(sourceIndex);
                    int start = 0;
                    while (start < this.count) {
                        // Looks for any grabbed type-6 piece first. If none is found, index falls
                        // back to start and the normal hit test runs from there, so a grabbed
                        // piece takes priority over anything under the pointer.
                        int index = 0;
                        while (true) {
                            if (index >= this.count) {
                                index = start;
                                break;
                            }
                            if (this.sprites[index].type == 6 && this.sprites[index].grabbed) {
                                break;
                            }
                            index++;
                        }
                        if (this.sprites[index].type == 6 && this.sprites[index].grabbed) {
                            // drag the grabbed piece and swap it with a neighbour it is pushed past
                            int oldX = this.sprites[index].getX();
                            this.sprites[index].x = slotX - this.sprites[index].grabOffset;
                            // Finds the first other ungrabbed piece that the dragged piece now
                            // overlaps, but only when it has no neighbour yet. attachedTo 0 means
                            // no neighbour, so sprite 0 can never be recorded as one.
                            int other = 0;
                            while (other < this.count) {
                                if (this.sprites[other].type != 6 || this.sprites[other].grabbed || this.sprites[index].attachedTo != 0
                                        || this.sprites[index].getX() + this.sprites[index].getWidth() <= this.sprites[other].getX()
                                        || this.sprites[index].getX() >= this.sprites[other].getX() + this.sprites[other].getWidth()) {
                                    other++;
                                    continue;
                                }
                                this.sprites[index].attachedTo = other;
                                break;
                            }
                            if (this.sprites[index].attachedTo != 0) {
                                int neighbor = this.sprites[index].attachedTo;
                                // The piece is moving right and its right edge has reached the
                                // neighbour lying ahead of where it started.
                                if (this.sprites[neighbor].getX() < this.sprites[index].getX() + this.sprites[index].getWidth() && oldX < this.sprites[index].getX()
                                        && oldX < this.sprites[neighbor].getX()) {
                                    // Once the piece's left edge passes the neighbour's midpoint,
                                    // they swap. For example, a neighbour at 300 of width 100 has
                                    // its midpoint at 350, and a piece at 360 moves the neighbour
                                    // to 200 and the piece to 300. grabOffset is recomputed so the
                                    // next frame does not snap the piece back.
                                    if (this.sprites[neighbor].getX() + this.sprites[neighbor].getWidth() / 2 < this.sprites[index].x) {
                                        this.sprites[index].attachedTo = 0;
                                        this.sprites[neighbor].x = this.sprites[neighbor].getX() - this.sprites[neighbor].getWidth();
                                        this.sprites[index].x = this.sprites[neighbor].getX() + this.sprites[neighbor].getWidth();
                                        this.sprites[index].grabOffset = slotX - this.sprites[index].x;
                                        if (this.sprites[neighbor].getX() < 0) {
                                            // A neighbour pushed past 0 is pinned at the left
                                            // limit 6 - (width - 960) / 2, which is 6 for a game
                                            // width of 960, and the piece is placed right after
                                            // it.
                                            this.sprites[neighbor].x = 6 - (GameHolder.getGame().width - 960) / 2;
                                            this.sprites[index].x = this.sprites[neighbor].x + this.sprites[neighbor].getWidth();
                                            this.sprites[index].grabOffset = slotX - this.sprites[index].x;
                                        }
                                    } else {
                                        // Before the midpoint, the piece is stopped flush against
                                        // the neighbour's left side.
                                        this.sprites[index].x = this.sprites[neighbor].getX() - this.sprites[index].getWidth();
                                    }
                                    // Keeps the hit box in step with the moved neighbour so later
                                    // hit tests find it where it is drawn.
                                    this.sprites[neighbor].hitBox.left = this.sprites[neighbor].getX();
                                } else if (this.sprites[index].getX() < this.sprites[neighbor].getX() + this.sprites[neighbor].getWidth() && oldX > this.sprites[index].getX()
                                        && oldX > this.sprites[neighbor].getX()) {
                                    if (this.sprites[neighbor].getX() + this.sprites[neighbor].getWidth() / 2 > this.sprites[index].x + this.sprites[index].getWidth()) {
                                        this.sprites[index].attachedTo = 0;
                                        this.sprites[neighbor].x = this.sprites[neighbor].getX() + this.sprites[neighbor].getWidth();
                                        this.sprites[index].x = this.sprites[neighbor].getX() - this.sprites[index].getWidth();
                                        this.sprites[index].grabOffset = slotX - this.sprites[index].x;
                                        // A neighbour pushed past the right limit is pinned there,
                                        // and the piece is placed just to its left.
                                        if (this.sprites[neighbor].x >= GameHolder.getGame().width - this.sprites[neighbor].getWidth() - 6 - (GameHolder.getGame().width - 960) / 2) {
                                            this.sprites[neighbor].x = GameHolder.getGame().width - this.sprites[index].getWidth() - 6 - (GameHolder.getGame().width - 960) / 2;
                                            this.sprites[index].x = this.sprites[neighbor].x - this.sprites[index].getWidth();
                                            this.sprites[index].grabOffset = slotX - this.sprites[index].x;
                                        }
                                    } else {
                                        this.sprites[index].x = this.sprites[neighbor].getX() + this.sprites[neighbor].getWidth();
                                    }
                                    this.sprites[neighbor].hitBox.left = this.sprites[neighbor].getX();
                                } else {
                                    // Any other movement drops the neighbour, so the next frame
                                    // searches for overlaps again.
                                    this.sprites[index].attachedTo = 0;
                                }
                            }
                            // The piece stays between the left and right limits. For a game width
                            // of 960, x stays between 6 and 954 minus its width.
                            if (this.sprites[index].x < 6 - (GameHolder.getGame().width - 960) / 2) {
                                this.sprites[index].x = 6 - (GameHolder.getGame().width - 960) / 2;
                            } else if (this.sprites[index].x >= GameHolder.getGame().width - this.sprites[index].getWidth() - 6 - (GameHolder.getGame().width - 960) / 2) {
                                this.sprites[index].x = GameHolder.getGame().width - this.sprites[index].getWidth() - 6 - (GameHolder.getGame().width - 960) / 2;
                            }
                            this.sprites[index].hitBox.left = this.sprites[index].getX();
                            break;
                        }
                        if (GameHolder.getGame().getCurrentScene() == 0 && this.sprites[0].dragging) {
                            // The wheel moves only after the pointer has travelled more than 5
                            // pixels from lastPointerY, so small jitters add up until they pass
                            // that. For example, a 30-pixel move adds 20 to the offset and sets
                            // the velocity to 20.
                            if (MathUtil.absInt(slotY - this.lastPointerY) > 5) {
                                this.sprites[0].scrollVelocity = (slotY - this.lastPointerY) * 2 / 3;
                                this.sprites[0].scrollOffset += (slotY - this.lastPointerY) * 2 / 3;
                                this.lastPointerY = GameHolder.getGame().getSlotY(sourceIndex);
                            }
                            break;
                        }
                        if (GameHolder.getGame().getCurrentScene() == 0 && this.sprites[index].type == 5 && this.sprites[index].visible
                                && slotX >= this.sprites[index].bounds.left
                                && slotX < this.sprites[index].bounds.left + this.sprites[index].bounds.right
                                && slotY >= this.sprites[index].bounds.top
                                && slotY < this.sprites[index].bounds.top + this.sprites[index].bounds.bottom
                                || !this.sprites[index].visible || slotX < this.sprites[index].hitBox.left
                                || slotX >= this.sprites[index].hitBox.left + this.sprites[index].hitBox.right
                                || slotY < this.sprites[index].hitBox.top
                                || slotY >= this.sprites[index].hitBox.top + this.sprites[index].hitBox.bottom) {
                            // Resumes the scan after the missed sprite. With no grabbed piece,
                            // index equals start on every pass, so the sprites are tried in order.
                            start = index + 1;
                            continue;
                        }
                        this.dragIndex = index;
                        this.activeSource = sourceIndex;
                        // The sound plays only when the pointer enters a different sprite than the
                        // last hit. Types 3, 4 and 6 stay silent here.
                        if (this.dragIndex != this.hitIndex) {
                            this.hitIndex = this.dragIndex;
                            if (this.sprites[index].type != 3 && this.sprites[index].type != 4 && this.sprites[index].type != 6 && this.mode == 0) {
                                SoundManager.getInstance().play(2);
                            }
                        }
                        break;
                    }
                    if (this.dragIndex != -1) {
                        break;
                    }
                    continue;
                }
                if (GameHolder.getGame().slots[sourceIndex].justReleased) {
                    this.activeSource = -1;
                    this.focusIndex = -1;
                    this.dragIndex = -1;
                    this.pressedIndex = -1;
                    // Measured from the last recorded Y, so it is the movement since the last
                    // wheel step, not since the press.
                    int deltaY = GameHolder.getGame().getSlotY(sourceIndex) - this.lastPointerY;
                    if (GameHolder.getGame().getCurrentScene() == 0 && this.sprites[0].dragging) {
                        if (this.sprites[0].dragging) {
                            this.sprites[0].dragging = false;
                            this.sprites[0].scrollVelocity = deltaY;
                            int offset = this.sprites[0].scrollOffset;
                            int velocity = this.sprites[0].scrollVelocity;
                            // A slow release snaps to a row. An offset past 25 first becomes whole
                            // rows: offset 30 moves scroll back by 1 and leaves -21. The inertia
                            // flag then shrinks the offset to zero frame by frame.
                            if (MathUtil.absInt(deltaY) < 16) {
                                this.sprites[0].inertia = true;
                                if (MathUtil.absInt(this.sprites[0].scrollOffset) > 25) {
                                    this.sprites[0].scroll -= this.sprites[0].scrollOffset / 25;
                                    this.sprites[0].scrollOffset -= this.sprites[0].scrollOffset / 25 * 51;
                                }
                                break;
                            }
                            // predict where the fling stops so it ends on a row boundary
                            do {
                                offset += velocity;
                                velocity = (int) (velocity * 0.9);
                            } while (velocity != 0);
                            this.sprites[0].scrollOffset -= offset % 51;
                            this.sprites[0].inertia = false;
                        }
                        break;
                    }
                    int slotX = GameHolder.getGame().getSlotX(sourceIndex);
                    int slotY = GameHolder.getGame().getSlotY(sourceIndex);
                    int start = 0;
                    int index;
                    while (true) {
                        if (start >= this.count) {
                            index = start;
                            break;
                        }
                        index = 0;
                        while (true) {
                            if (index >= this.count) {
                                index = start;
                                break;
                            }
                            if (this.sprites[index].type == 6 && this.sprites[index].grabbed) {
                                break;
                            }
                            index++;
                        }
                        // Releasing a grabbed piece only ungrabs it. No focus, sound or selection
                        // follows.
                        if (this.sprites[index].type == 6 && this.sprites[index].grabbed) {
                            this.sprites[index].grabbed = false;
                            break;
                        }
                        if (GameHolder.getGame().getCurrentScene() == 0 && this.sprites[index].type == 5 && this.sprites[index].visible
                                && slotX >= this.sprites[index].bounds.left
                                && slotX < this.sprites[index].bounds.left + this.sprites[index].bounds.right
                                && slotY >= this.sprites[index].bounds.top
                                && slotY < this.sprites[index].bounds.top + this.sprites[index].bounds.bottom
                                || !this.sprites[index].visible || slotX < this.sprites[index].hitBox.left
                                || slotX >= this.sprites[index].hitBox.left + this.sprites[index].hitBox.right
                                || slotY < this.sprites[index].hitBox.top
                                || slotY >= this.sprites[index].hitBox.top + this.sprites[index].hitBox.bottom) {
                            start = index + 1;
                            continue;
                        }
                        this.focusIndex = index;
                        this.activeSource = sourceIndex;
                        // Release sounds follow mode 0 and skip types 3 to 6. In scene 0, sprite
                        // 0, and sprite 1 while the menu selector is shown, play sound 4 instead
                        // of 3.
                        if (this.sprites[index].type != 3 && this.sprites[index].type != 4 && this.sprites[index].type != 5 && this.sprites[index].type != 6 && this.mode == 0) {
                            if (GameHolder.getGame().getCurrentScene() == 0 && (this.focusIndex == 0 || GameHolder.getGame().menu.selectorShown && this.focusIndex == 1)) {
                                SoundManager.getInstance().play(4);
                                break;
                            }
                            SoundManager.getInstance().play(3);
                        }
                        break;
                    }
                    if (this.focusIndex != -1) {
                        if (this.sprites[this.focusIndex].type == 1) {
                            // Type 1 acts as a radio group: every member sharing the focused
                            // sprite's group is cleared, then the focused sprite is marked.
                            for (int i = 0; i < this.count; i++) {
                                if (this.sprites[i].type == 1 && this.sprites[i].group == this.sprites[this.focusIndex].group) {
                                    this.sprites[i].selected = false;
                                }
                            }
                            this.sprites[this.focusIndex].selected = true;
                            break;
                        }
                        if (this.sprites[this.focusIndex].type == 2) {
                            // Type 2 cycles its frame index. With frameCount 3 it goes 0, 1, 2, 0.
                            // A frameCount of 0 would throw ArithmeticException.
                            this.sprites[index].frameIndex = (this.sprites[index].frameIndex + 1) % this.sprites[index].frameCount;
                            break;
                        }
                        if (this.sprites[this.focusIndex].type == 3) {
                            // Type 3 flips its counter between 0 and 1 on every release, and both
                            // branches set layout 1.
                            this.sprites[this.focusIndex].counter++;
                            this.sprites[this.focusIndex].layout = 1;
                            if (this.sprites[this.focusIndex].counter >= 2) {
                                this.sprites[this.focusIndex].counter = 0;
                                this.sprites[this.focusIndex].layout = 1;
                            }
                        }
                        break;
                    }
                    continue;
                }
                // A slot with no press, hold or release clears the indices. The loop then goes on
                // to the next slot.
                clearSelection();
            }
        }
        // Per-frame wheel motion runs whenever scene 0's sprite 0 is a wheel, whether or not the
        // pointer is down.
        if (GameHolder.getGame().getCurrentScene() == 0 && this.sprites[0].type == 5) {
            if (!this.sprites[0].dragging) {
                if (this.sprites[0].inertia) {
                    // While settling, the offset decays to 80% each frame with truncation: 20, 16,
                    // 12, 9 and so on down to 0.
                    this.sprites[0].scrollOffset = (int) (this.sprites[0].scrollOffset * 0.8);
                } else {
                    this.sprites[0].scrollOffset += this.sprites[0].scrollVelocity;
                    this.sprites[0].scrollVelocity = (int) (this.sprites[0].scrollVelocity * 0.9);
                }
            }
            // convert accumulated offset into whole rows of 51 pixels
            if (MathUtil.absInt(this.sprites[0].scrollOffset) > 25) {
                // Each row step plays a tick, except when pulling past the top at scroll 0 or past
                // the bottom at maxScroll.
                if ((this.sprites[0].scroll != 0 || this.sprites[0].scrollOffset <= 0) && (this.sprites[0].scroll != this.sprites[0].maxScroll || this.sprites[0].scrollOffset >= 0)) {
                    SoundManager.getInstance().play(2);
                }
                // Rounds the offset to the nearest row. An offset of 80 gives 1 + 29/25 = 2 rows
                // and leaves -22, while 60 gives 1 row and leaves 9. A positive offset lowers
                // scroll.
                this.sprites[0].scroll -= (this.sprites[0].scrollOffset / 51) + ((this.sprites[0].scrollOffset % 51) / 25);
                this.sprites[0].scrollOffset -= ((this.sprites[0].scrollOffset / 51) + ((this.sprites[0].scrollOffset % 51) / 25)) * 51;
            }
            // At the top the offset is held at 24 with no velocity, and the inertia flag lets the
            // decay pull it back toward 0.
            if (this.sprites[0].scroll < 0 || (this.sprites[0].scroll == 0 && this.sprites[0].scrollOffset > 24)) {
                this.sprites[0].scroll = 0;
                this.sprites[0].scrollOffset = 24;
                this.sprites[0].inertia = true;
                this.sprites[0].scrollVelocity = 0;
            }
            // Mirror of the top stop: at maxScroll the offset is held at -24.
            if (this.sprites[0].scroll > this.sprites[0].maxScroll || (this.sprites[0].scroll == this.sprites[0].maxScroll && this.sprites[0].scrollOffset < -24)) {
                this.sprites[0].scroll = this.sprites[0].maxScroll;
                this.sprites[0].scrollOffset = -24;
                this.sprites[0].inertia = true;
                this.sprites[0].scrollVelocity = 0;
            }
        }
    }

    void render() {
        // Draws with no offset, so every sprite appears at its own x and y.
        draw(0, 0);
    }

    /**
     * hitIndex and heldIndex are left unchanged. Only the per-frame press, drag, release and
     * source indices are reset.
     */
    void clearSelection() {
        this.activeSource = -1;
        this.focusIndex = -1;
        this.dragIndex = -1;
        this.pressedIndex = -1;
    }

    /**
     * Drops the sprite array and resets the per-frame indices. init calls this before building a
     * new board.
     */
    void release() {
        if (this.sprites != null) {
            this.sprites = null;
        }
        clearSelection();
    }
}
