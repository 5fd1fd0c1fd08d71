/*
 * Models one on-screen runner that is stepped once per game update and then drawn, with two
 * variants chosen by isAltMode that differ in speeds, offsets and sprites. reset loads the
 * variant's sheet into slot 7 of the game's image array, fills the stage's body and alternate
 * model arrays, and restores the starting values. doAction turns an input action into a change of
 * state, speed and position. update advances counters and timers, moves the runner on its own in
 * state 1 and ends the stage at goalX; draw renders effects and then the body. Stage flags read
 * through GameHolder.getGame() are shared with the stage, and isAltMode and goalX are read here
 * but never assigned, so they are set from outside before reset and update.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.Animation;
import jp.co.welrenix.anim.SpriteBatch;
import jp.co.welrenix.anim.SpriteSheet;
import jp.co.welrenix.anim.Timeline;
import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.StringUtils;

/**
 * Coordinates in posX and baseY are kept in hundredths of a pixel; the getPixel methods divide by
 * 100, truncating toward zero, and the getDraw methods subtract per-state sprite offsets from
 * that.
 */
class Runner {
    /**
     * Pose selector with values 0 to 4; every getter and the draw switch branch on it, and any
     * other value yields 0 from the position getters and draws no body.
     */
    int state;
    /**
     * Last state seen by update; a mismatch marks a state change, and entering state 0 that way
     * sets speed to 280.
     */
    int prevState;
    int cooldown;
    int extraCounter;
    boolean active;
    boolean visible;
    boolean paused;
    boolean stopped;
    boolean isFrozen;
    int frozenTimer;
    boolean nearMissShown;
    /**
     * 0 means no side effect; 1 draws the effect unmirrored to the left of the head, 2 mirrored to
     * the right.
     */
    int effectSide;
    /**
     * Used both as the effect timeline frame and, doubled, as a shift up and outward of the
     * effect's drawn position.
     */
    int effectOffset;
    float nearMissAngle;
    /**
     * Vertical position in hundredths of a pixel; reset sets 68000 in alt mode and 64700
     * otherwise, and update treats those values as the resting height in stage state 6.
     */
    int baseY;
    /**
     * Horizontal position in hundredths of a pixel; action 0 in doAction keeps it at 36400 (pixel
     * 364) or more.
     */
    int posX;
    /**
     * Only negative values move posX, inside action 0 of doAction; the other actions set it to
     * zero.
     */
    int speed;
    /**
     * Lower bound that action 0 clamps speed to once speed is no longer above it.
     */
    int speedFloor;
    int life;
    /**
     * Both this and life are zeroed when the goal is crossed; update clears stopped on each call
     * while shownLife is not negative.
     */
    int shownLife;
    int spawnTimer;
    int minSpeed;
    int maxLife;
    /**
     * Right limit in whole pixels, compared against getPixelX; the edge zone starts 40 pixels
     * before it and the clamp sits 20 before it.
     */
    int goalX;
    boolean isAltMode;
    /**
     * Surging lifts the edge guard in doAction and update; surgeTimer counts updates and ends the
     * surge on the 151st.
     */
    boolean isSurging;
    int surgeTimer;
    /**
     * damaged and dead select the head models in draw, with dead taking precedence; damaged also
     * drives animFrame in update.
     */
    boolean damaged;
    boolean dead;
    /**
     * Toggles each update in state 4 so the frame is stepped back on every other call.
     */
    boolean wasStepped;
    /**
     * Animation counter advanced by update; it wraps at 24 in the default variant and at 180 in
     * the alt variant.
     */
    int frame;
    int nearMissFrame;
    /**
     * Frame for the damage, dead and freeze loops; update only advances it while damaged is set.
     */
    int animFrame;
    /**
     * Vertical bob in pixels per frame; getDrawY reads row 0 for states 0, 3 and 4 and row 1 for
     * state 2.
     */
    int[][] bobOffsets = {
        {0, 2, 3, -5, -7, -4, 0, 2, 3, -5, -7, -4},
        {0, -7, -5, -2, 0, -7, -5, -2, 0, -7, -5, -2},
        {0, -6, -5, -3, 0, -6, -5, -3, 0, -6, -5, -3}
    };
    /**
     * Each Animation is paired with the Timeline declared after it; applyTimeline poses the model
     * at a frame of that timeline before drawLayer draws it.
     */
    Animation nearMissModel;
    Timeline nearMissAnim;
    Animation effectModel;
    Timeline effectAnim;
    Animation headDamageModel;
    Timeline headDamageAnim;
    Animation headDeadModel;
    Timeline headDeadAnim;
    Animation runLegModel;
    Timeline runLegAnim;
    Animation runArmModel;
    Timeline runArmAnim;
    Animation[] runArm1Models;
    Timeline[] runArm1Anims;
    Animation runLeg2Model;
    Timeline runLeg2Anim;
    Animation[] runArm2Models;
    Timeline[] runArm2Anims;
    /**
     * One model shared by all alt-mode poses; the six timelines below choose the pose.
     */
    Animation nyankoModel;
    Timeline spinAnim;
    Timeline deadAnim;
    Timeline walkAnim;
    Timeline kickAnim;
    Timeline idleAnim;
    Timeline freezeAnim;

    /**
     * Allocates every model and timeline, including both two-element arm arrays, so draw finds
     * non-null objects; within this class only the effect and near-miss pairs are loaded from
     * files, by reset.
     */
    Runner() {
        int i;
        this.nearMissModel = new Animation();
        this.nearMissAnim = new Timeline();
        this.effectModel = new Animation();
        this.effectAnim = new Timeline();
        this.headDamageModel = new Animation();
        this.headDamageAnim = new Timeline();
        this.headDeadModel = new Animation();
        this.headDeadAnim = new Timeline();
        this.runLegModel = new Animation();
        this.runLegAnim = new Timeline();
        this.runArmModel = new Animation();
        this.runArmAnim = new Timeline();
        this.runArm1Models = new Animation[2];
        this.runArm1Anims = new Timeline[2];
        this.runLeg2Model = new Animation();
        this.runLeg2Anim = new Timeline();
        this.runArm2Models = new Animation[2];
        this.runArm2Anims = new Timeline[2];
        this.nyankoModel = new Animation();
        this.spinAnim = new Timeline();
        this.deadAnim = new Timeline();
        this.walkAnim = new Timeline();
        this.kickAnim = new Timeline();
        this.idleAnim = new Timeline();
        this.freezeAnim = new Timeline();
        // Array creation alone leaves the slots null, so each of the two slots in both arm arrays
        // is filled here.
        i = 0;
        while (i < 2) {
            this.runArm1Models[i] = new Animation();
            this.runArm1Anims[i] = new Timeline();
            ++i;
        }
        i = 0;
        while (i < 2) {
            this.runArm2Models[i] = new Animation();
            this.runArm2Anims[i] = new Timeline();
            ++i;
        }
    }

    /**
     * Alt mode adds 32 in every state 0 to 4; the default variant adds 15 only in state 1.
     * Example: posX 55000 gives 550 by default, 565 in state 1 and 582 in alt mode. A state
     * outside 0 to 4 falls through to the second switch and returns 0.
     */
    int getPixelX() {
        if (this.isAltMode) {
            switch (this.state) {
                case 0: {
                    return this.posX / 100 + 32;
                }
                case 1: {
                    return this.posX / 100 + 32;
                }
                case 2: {
                    return this.posX / 100 + 32;
                }
                case 3: {
                    return this.posX / 100 + 32;
                }
                case 4: {
                    return this.posX / 100 + 32;
                }
            }
        }
        int result;
        switch (this.state) {
            default: {
                result = 0;
                break;
            }
            case 1: {
                result = this.posX / 100 + 15;
                break;
            }
            case 4: 
            case 3: 
            case 2: 
            case 0: {
                result = this.posX / 100;
                break;
            }
        }
        return result;
    }

    /**
     * Applies one input action: 0 lowers speed and moves left while it is negative, 1 stops in
     * state 1, 2 moves 50 hundredths forward in state 2, 3 moves 250 hundredths forward into state
     * 4. Unknown actions do nothing. Every alt-branch path returns, so the second switch only runs
     * for the default variant.
     */
    void doAction(int action) {
        if (this.isAltMode) {
            // Near the right boundary (within 40 px of goalX) in scene 1, input is ignored
            // unless surging; for example goalX 500 blocks input once the pixel X passes 460.
            if (GameHolder.getGame().stage.getState() == 1 && this.getPixelX() > this.goalX - 40 && this.isSurging == false) return;
            switch (action) {
                default: {
                    return;
                }
                case 0: {
                    // Speed drops by 300 per call while above the floor and is only then clamped,
                    // so with floor -800 it goes 0, -300, -600, -900 and is set to -800 on the
                    // next call; each call also moves posX by that speed.
                    if (this.speed > this.speedFloor) {
                        this.speed -= 300;
                    } else {
                        this.speed = this.speedFloor;
                    }
                    if (this.speed < 0) {
                        this.posX += this.speed;
                    }
                    // Hitting the left clamp keeps the current state unless a spawn is ready or
                    // pending, which switches to state 3 once and restarts frame at 1.
                    if (this.posX < 36400) {
                        this.posX = 36400;
                        if ((GameHolder.getGame().stage.spawnReady || GameHolder.getGame().stage.spawnPending) && this.state != 3) {
                            this.state = 3;
                            this.frame = 1;
                        }
                        return;
                    }
                    // Away from the clamp the runner takes the default pose 0.
                    this.state = 0;
                    return;
                }
                case 1: {
                    this.state = 1;
                    this.speed = 0;
                    return;
                }
                case 2: {
                    this.state = 2;
                    this.speed = 0;
                    this.posX += 50;
                    return;
                }
                case 3: {
                    this.state = 4;
                    this.speed = 0;
                    this.posX += 250;
                    // While surging, a forward step may not carry the unit beyond goalX - 20
                    // pixels; it is snapped back to that limit in hundredths.
                    if (!this.isSurging || this.getPixelX() <= this.goalX - 20) return;
                    this.posX = (this.goalX - 20) * 100;
                    return;
                }
            }
        }
        // Same edge guard as the alt branch, here with getPixelX adding 15 only in state 1.
        if (GameHolder.getGame().stage.getState() == 1 && this.getPixelX() > this.goalX - 40 && this.isSurging == false) return;
        switch (action) {
            default: {
                return;
            }
            case 0: {
                // Same step as alt mode but 60 per call; with floor -1200 speed runs -60, -120 and
                // so on down to exactly -1200, since 1200 is a multiple of 60.
                if (this.speed > this.speedFloor) {
                    this.speed -= 60;
                } else {
                    this.speed = this.speedFloor;
                }
                if (this.speed < 0) {
                    this.posX += this.speed;
                }
                if (this.posX < 36400) {
                    this.posX = 36400;
                    if ((GameHolder.getGame().stage.spawnReady || GameHolder.getGame().stage.spawnPending) && this.state != 3) {
                        this.state = 3;
                        this.frame = 1;
                    }
                    return;
                }
                this.state = 0;
                return;
            }
            case 1: {
                this.state = 1;
                this.speed = 0;
                return;
            }
            case 2: {
                this.state = 2;
                this.speed = 0;
                this.posX += 50;
                return;
            }
            case 3: {
                // Unlike alt mode there is no surge clamp here; update applies it instead.
                this.state = 4;
                this.speed = 0;
                this.posX += 250;
            }
        }
    }

    /**
     * Returns baseY in pixels; only the default variant's state 1 is 13 pixels higher, so 647
     * becomes 634. Other states yield 0 as in getPixelX.
     */
    int getPixelY() {
        if (this.isAltMode) {
            switch (this.state) {
                case 0: {
                    return this.baseY / 100;
                }
                case 1: {
                    return this.baseY / 100;
                }
                case 2: {
                    return this.baseY / 100;
                }
                case 3: {
                    return this.baseY / 100;
                }
                case 4: {
                    return this.baseY / 100;
                }
            }
        }
        int result;
        switch (this.state) {
            default: {
                result = 0;
                break;
            }
            case 1: {
                result = this.baseY / 100 - 13;
                break;
            }
            case 4: 
            case 3: 
            case 2: 
            case 0: {
                result = this.baseY / 100;
                break;
            }
        }
        return result;
    }

    /**
     * Top-left of the head sprite: the alt subtraction of 32 cancels the 32 added by getPixelX,
     * giving posX / 100; default states use fixed offsets, and state 1 subtracts 24 from a value
     * that already holds +15, net -9.
     */
    int getDrawX() {
        if (this.isAltMode) {
            return this.getPixelX() - 32;
        }
        switch (this.state) {
            case 0: {
                return this.getPixelX() - 13;
            }
            case 4: {
                return this.getPixelX() - 13;
            }
            case 3: {
                return this.getPixelX() - 21;
            }
            case 2: {
                return this.getPixelX() - 48;
            }
            case 1: {
                return this.getPixelX() - 9 - 15;
            }
        }
        return 0;
    }

    /**
     * Draw Y with the per-state bob from bobOffsets; the modulus chosen per state must stay within
     * the 12 entries of each row.
     */
    int getDrawY() {
        if (this.isAltMode) {
            return this.getPixelY() - 60;
        }
        // Example: default state 0 with baseY 64700 and frame 3 gives 647 - 60 - 5 = 582; state 1
        // has no bob and gives 634 - 55 = 579.
        switch (this.state) {
            case 0: {
                return this.getPixelY() - 60 + this.bobOffsets[0][this.frame % 6];
            }
            case 4: {
                return this.getPixelY() - 60 + this.bobOffsets[0][this.frame % 6];
            }
            case 3: {
                return this.getPixelY() - 58 + this.bobOffsets[0][this.frame % 12];
            }
            case 2: {
                return this.getPixelY() - 26 + this.bobOffsets[1][this.frame % 8];
            }
            case 1: {
                return this.getPixelY() - 68 + 13;
            }
        }
        return 0;
    }

    /**
     * Restores the starting values and reloads the variant's sheet and models; it must run before
     * draw, since draw reads sheets[7] and the loaded models.
     */
    void reset() {
        // Slot 7 is reloaded in place, so the next draw of sheets[7] uses the variant loaded here.
        SpriteSheet[] sheets = GameHolder.getGame().images;
        int i = 0;
        this.wasStepped = false;
        this.cooldown = 10;
        this.extraCounter = 0;
        this.active = true;
        this.visible = true;
        this.state = 0;
        // 665 seeds shownLife, maxLife and life together; update compares life against
        // 332, roughly half of this.
        this.shownLife = 665;
        this.maxLife = 665;
        this.life = 665;
        this.speed = 0;
        this.paused = false;
        this.isSurging = false;
        this.surgeTimer = 0;
        this.damaged = false;
        this.dead = false;
        this.nearMissFrame = 0;
        this.nearMissShown = false;
        // The alt variant starts lower (pixel 680), with speed floor -800 and the 01 effect and
        // near-miss files; the default starts at pixel 647 with floor -1200 and the 00 files. Both
        // start at pixel X 550.
        if (this.isAltMode) {
            this.minSpeed = -800;
            // speedFloor equals minSpeed, so the most negative speed reachable by doAction is -800
            // for alt and -1200 otherwise.
            this.speedFloor = this.minSpeed;
            this.baseY = 68000;
            this.posX = 55000;
            // droidMode picks the 034 model prefix and the droid sheet; otherwise the 004 prefix
            // is used. Each loop loads model indices 0 to 7 into bodyModels and 8 to 15 into
            // alternateModels, sixteen pairs in all.
            if (GameHolder.getGame().menu.droidMode) {
                // %03d with 0 gives the three-digit prefix a000 for both the image and its cut
                // file.
                sheets[7].load(StringUtils.format("a%03d_nyanko_droid.png", new Object[]{0}), StringUtils.format("a%03d_nyanko_droid.imgcut", new Object[]{0}));
                while (i < 8) {
                    GameHolder.getGame().stage.bodyModels[i] = new Animation();
                    GameHolder.getGame().stage.bodyAnims[i] = new Timeline();
                    GameHolder.getGame().stage.bodyModels[i].load(StringUtils.format("034_en_%d.mamodel", new Object[]{i}));
                    GameHolder.getGame().stage.bodyAnims[i].load(StringUtils.format("034_en_%d.maanim", new Object[]{i}));
                    GameHolder.getGame().stage.bodyModels[i].setImages(GameHolder.getGame().images);
                    GameHolder.getGame().stage.alternateModels[i] = new Animation();
                    GameHolder.getGame().stage.alternateAnims[i] = new Timeline();
                    GameHolder.getGame().stage.alternateModels[i].load(StringUtils.format("034_en_%d.mamodel", new Object[]{i + 8}));
                    GameHolder.getGame().stage.alternateAnims[i].load(StringUtils.format("034_en_%d.maanim", new Object[]{i + 8}));
                    GameHolder.getGame().stage.alternateModels[i].setImages(GameHolder.getGame().images);
                    ++i;
                }
            } else {
                sheets[7].load(StringUtils.format("a%03d_nyanko.png", new Object[]{0}), StringUtils.format("a%03d_nyanko.imgcut", new Object[]{0}));
                while (i < 8) {
                    GameHolder.getGame().stage.bodyModels[i] = new Animation();
                    GameHolder.getGame().stage.bodyAnims[i] = new Timeline();
                    GameHolder.getGame().stage.bodyModels[i].load(StringUtils.format("004_en_%d.mamodel", new Object[]{i}));
                    GameHolder.getGame().stage.bodyAnims[i].load(StringUtils.format("004_en_%d.maanim", new Object[]{i}));
                    GameHolder.getGame().stage.bodyModels[i].setImages(GameHolder.getGame().images);
                    GameHolder.getGame().stage.alternateModels[i] = new Animation();
                    GameHolder.getGame().stage.alternateAnims[i] = new Timeline();
                    GameHolder.getGame().stage.alternateModels[i].load(StringUtils.format("004_en_%d.mamodel", new Object[]{i + 8}));
                    GameHolder.getGame().stage.alternateAnims[i].load(StringUtils.format("004_en_%d.maanim", new Object[]{i + 8}));
                    GameHolder.getGame().stage.alternateModels[i].setImages(GameHolder.getGame().images);
                    ++i;
                }
            }
            // The effect and near-miss models are bound to the whole image array, not only slot 7.
            this.effectModel.load("01_ef.mamodel");
            this.effectAnim.load("01_ef.maanim");
            this.effectModel.setImages(sheets);
            this.nearMissModel.load("01_zawa.mamodel");
            this.nearMissAnim.load("01_zawa.maanim");
            this.nearMissModel.setImages(sheets);
        } else {
            this.minSpeed = -1200;
            this.speedFloor = this.minSpeed;
            this.baseY = 64700;
            this.posX = 55000;
            if (GameHolder.getGame().menu.droidMode) {
                sheets[7].load(StringUtils.format("a%03d_mr_droid.png", new Object[]{0}), StringUtils.format("a%03d_mr_droid.imgcut", new Object[]{0}));
                while (i < 8) {
                    GameHolder.getGame().stage.bodyModels[i] = new Animation();
                    GameHolder.getGame().stage.bodyAnims[i] = new Timeline();
                    GameHolder.getGame().stage.bodyModels[i].load(StringUtils.format("034_en_%d.mamodel", new Object[]{i}));
                    GameHolder.getGame().stage.bodyAnims[i].load(StringUtils.format("034_en_%d.maanim", new Object[]{i}));
                    GameHolder.getGame().stage.bodyModels[i].setImages(GameHolder.getGame().images);
                    GameHolder.getGame().stage.alternateModels[i] = new Animation();
                    GameHolder.getGame().stage.alternateAnims[i] = new Timeline();
                    GameHolder.getGame().stage.alternateModels[i].load(StringUtils.format("034_en_%d.mamodel", new Object[]{i + 8}));
                    GameHolder.getGame().stage.alternateAnims[i].load(StringUtils.format("034_en_%d.maanim", new Object[]{i + 8}));
                    GameHolder.getGame().stage.alternateModels[i].setImages(GameHolder.getGame().images);
                    ++i;
                }
            } else {
                sheets[7].load(StringUtils.format("a%03d_mr.png", new Object[]{0}), StringUtils.format("a%03d_mr.imgcut", new Object[]{0}));
                while (i < 8) {
                    GameHolder.getGame().stage.bodyModels[i] = new Animation();
                    GameHolder.getGame().stage.bodyAnims[i] = new Timeline();
                    GameHolder.getGame().stage.bodyModels[i].load(StringUtils.format("004_en_%d.mamodel", new Object[]{i}));
                    GameHolder.getGame().stage.bodyAnims[i].load(StringUtils.format("004_en_%d.maanim", new Object[]{i}));
                    GameHolder.getGame().stage.bodyModels[i].setImages(GameHolder.getGame().images);
                    GameHolder.getGame().stage.alternateModels[i] = new Animation();
                    GameHolder.getGame().stage.alternateAnims[i] = new Timeline();
                    GameHolder.getGame().stage.alternateModels[i].load(StringUtils.format("004_en_%d.mamodel", new Object[]{i + 8}));
                    GameHolder.getGame().stage.alternateAnims[i].load(StringUtils.format("004_en_%d.maanim", new Object[]{i + 8}));
                    GameHolder.getGame().stage.alternateModels[i].setImages(GameHolder.getGame().images);
                    ++i;
                }
            }
            this.effectModel.load("00_ef.mamodel");
            this.effectAnim.load("00_ef.maanim");
            this.effectModel.setImages(sheets);
            this.nearMissModel.load("00_zawa.mamodel");
            this.nearMissAnim.load("00_zawa.maanim");
            this.nearMissModel.setImages(sheets);
        }
    }

    /**
     * Runs once per game update: loops the animation counters, rolls for a side effect, runs the
     * surge timer, then applies stage-driven state changes, automatic movement and the goal check.
     */
    void update() {
        if (this.shownLife >= 0) {
            this.stopped = false;
        }
        // animFrame loops over the freeze timeline in alt mode and the head-damage timeline
        // otherwise; draw also uses it for the dead and freeze poses.
        if (this.damaged) {
            ++this.animFrame;
            Timeline loopAnim = this.isAltMode ? this.freezeAnim : this.headDamageAnim;
            if (this.animFrame >= loopAnim.getDuration()) {
                this.animFrame = 0;
            }
        }
        // The near-miss plays once, then hides and rewinds to frame 0.
        if (this.nearMissShown) {
            ++this.nearMissFrame;
            if (this.nearMissFrame >= this.nearMissAnim.getDuration()) {
                this.nearMissFrame = 0;
                this.nearMissShown = false;
            }
        }
        // Alt state 0 advances two frames per update, every other case one. The default wrap at 24
        // is a multiple of the 6, 8 and 12 used by draw and getDrawY, so those cycles stay
        // continuous across the wrap.
        if (this.isAltMode != false) {
            if (this.state == 0) {
                this.frame += 2;
            } else {
                ++this.frame;
            }
            if (this.frame >= 180) {
                this.frame = 0;
            }
        } else {
            ++this.frame;
            if (this.frame >= 24) {
                this.frame = 0;
            }
        }
        // In state 4 the frame is taken back by one on every other call, so starting at 5
        // successive calls leave 5, 6, 6, 7. At frame 0 nothing is taken back and wasStepped is
        // cleared.
        if (this.state == 4) {
            if (this.wasStepped || this.frame <= 0) {
                this.wasStepped = false;
            } else {
                --this.frame;
                this.wasStepped = true;
            }
        }
        if (this.frame % 6 != 0 && (!this.isAltMode || this.state != 0 || this.frame % 6 != 1) || this.state != 1) {
        }
        if (this.wasStepped && this.frame % 6 == 0) {
        }
        if (this.effectSide == 0) {
            // A side effect is started at random, with 1-in-40 odds once life drops below 332
            // and 1-in-200 odds before that; states 1 and 2 use side 1, the rest side 2.
            int roll = MathUtil.nextRandom(this.life < 332 ? 40 : 200);
            if (roll == 0) {
                this.effectSide = 2;
                if (this.state == 2 || this.state == 1) {
                    this.effectSide = 1;
                }
            }
        }
        if (this.isSurging) {
            ++this.surgeTimer;
            if (this.surgeTimer > 150) {
                this.surgeTimer = 0;
                this.isSurging = false;
            }
        }
        // Stage state 6 sets the pose only: state 1 while baseY differs from its reset value,
        // state 0 once it matches; no movement or goal check runs.
        if (GameHolder.getGame().stage.getState() == 6) {
            this.state = 1;
            if (this.isAltMode && this.baseY == 68000 || !this.isAltMode && this.baseY == 64700) {
                this.state = 0;
            }
        } else if (this.isAltMode) {
            // Frozen lasts until frozenTimer exceeds the freeze timeline length; the timer is held
            // at 0 otherwise.
            if (this.isFrozen) {
                ++this.frozenTimer;
                if (this.frozenTimer > this.freezeAnim.getDuration()) {
                    this.isFrozen = false;
                    this.frozenTimer = 0;
                }
            } else {
                this.frozenTimer = 0;
            }
            // State 3 lasts only while a spawn is ready or pending; prevState is synced so this
            // drop is not seen as a state change and does not set speed.
            if (!GameHolder.getGame().stage.spawnReady && !GameHolder.getGame().stage.spawnPending && this.state == 3) {
                this.state = 0;
                this.prevState = this.state;
            }
            // Movement and goal checks run only outside a transition.
            if (!GameHolder.getGame().stage.transitioning && GameHolder.getGame().stage.getState() != 6) {
                // Only state 1, or a state outside 0 to 4, moves on its own, 6 pixels per update
                // here and 8 in the default variant, and never in stage state 0.
                if (GameHolder.getGame().stage.getState() != 0 && this.state != 2 && this.state != 0 && this.state != 3 && this.state != 4) {
                    this.posX += 600;
                }
                // Entering the 40-pixel edge zone without a surge forces state 1, which the step
                // above then keeps moving forward on later updates.
                if (this.getPixelX() > this.goalX - 40 && this.isSurging == false) {
                    this.state = 1;
                }
                // Crossing goalX - 20 plus the state-1 offset (32 here, 15 in the non-alt
                // variant) without a surge ends the stage. Position is clamped, timers are zeroed
                // and the game's clear flags are set.
                if (this.getPixelX() > this.goalX - 20 + 32 && this.isSurging == false) {
                    this.posX = (this.goalX - 20) * 100;
                    GameHolder.getGame().stage.spawner.active = false;
                    this.life = 0;
                    this.shownLife = 0;
                    GameHolder.getGame().stage.stageCleared = true;
                    GameHolder.getGame().stage.goalReached = true;
                    this.stopped = true;
                    GameHolder.getGame().stage.hudVisible = false;
                }
                // While surging the position is only clamped and the stage goes on; this alt check
                // uses getPixelX, which includes the +32.
                if (this.getPixelX() > this.goalX - 20 + 32 && this.isSurging) {
                    this.posX = (this.goalX - 20) * 100;
                }
                // Every entry into state 0 from another state sets speed to 280; prevState is
                // updated either way.
                if (this.prevState != this.state) {
                    if (this.state == 0) {
                        this.speed = 280;
                    }
                    this.prevState = this.state;
                }
            } else {
                this.state = 0;
                this.prevState = this.state;
            }
        } else {
            // Same steps as the alt branch, without the frozen timer.
            if (!GameHolder.getGame().stage.spawnReady && !GameHolder.getGame().stage.spawnPending && this.state == 3) {
                this.state = 0;
                this.prevState = this.state;
            }
            if (!GameHolder.getGame().stage.transitioning && GameHolder.getGame().stage.getState() != 6) {
                if (GameHolder.getGame().stage.getState() != 0 && this.state != 2 && this.state != 0 && this.state != 3 && this.state != 4) {
                    this.posX += 800;
                }
                if (this.getPixelX() > this.goalX - 40 && this.isSurging == false) {
                    this.state = 1;
                }
                // Example: goalX 500 ends the stage once the state-1 pixel X passes 500 - 20 + 15
                // = 495.
                if (this.getPixelX() > this.goalX - 20 + 15 && this.isSurging == false) {
                    this.posX = (this.goalX - 20) * 100;
                    GameHolder.getGame().stage.spawner.active = false;
                    this.life = 0;
                    this.shownLife = 0;
                    GameHolder.getGame().stage.stageCleared = true;
                    GameHolder.getGame().stage.goalReached = true;
                    this.stopped = true;
                    GameHolder.getGame().stage.hudVisible = false;
                }
                // The surge clamp here reads posX / 100 directly, without the state-1 offset.
                if (this.posX / 100 > this.goalX - 20 && this.isSurging) {
                    this.posX = (this.goalX - 20) * 100;
                }
                if (this.prevState != this.state) {
                    if (this.state == 0) {
                        this.speed = 280;
                    }
                    this.prevState = this.state;
                }
            } else {
                this.state = 0;
                this.prevState = this.state;
            }
        }
    }

    /**
     * Draws the effects first and then the body, so the body appears over them. Pose, damage and
     * dead variants are chosen from state and flags.
     */
    void draw() {
        SpriteBatch batch = SpriteBatch.getInstance();
        SpriteSheet[] sheets = GameHolder.getGame().images;
        batch.setColor(255, 255, 255);
        if (this.effectSide != 0) {
            // Side 1 draws at normal scale, left of and above the head; side 2 flips the x scale
            // and draws 84 pixels right of it. Both move 2 pixels further out and up per unit of
            // effectOffset, so offset 3 shifts the effect by 6 pixels.
            if (this.effectSide == 1) {
                this.effectModel.getRoot().setScale(this.effectModel.getScaleRange(), this.effectModel.getScaleRange());
                this.effectModel.applyTimeline(this.effectAnim, this.effectOffset);
                batch.drawLayer(this.effectModel, this.getDrawX() - 20 - this.effectOffset * 2, this.getDrawY() - 17 - this.effectOffset * 2);
            }
            if (this.effectSide == 2) {
                this.effectModel.getRoot().setScale(-this.effectModel.getScaleRange(), this.effectModel.getScaleRange());
                this.effectModel.applyTimeline(this.effectAnim, this.effectOffset);
                batch.drawLayer(this.effectModel, this.getDrawX() + 84 + this.effectOffset * 2, this.getDrawY() - 17 - this.effectOffset * 2);
            }
        }
        if (this.nearMissShown) {
            // Maps nearMissAngle in degrees, shifted by 90, onto the model's angle range.
            this.nearMissModel.getNode(1).setRotateBase((int) (this.nearMissModel.getAngleRange() / 360 * (this.nearMissAngle + 90.0f)));
            this.nearMissModel.applyTimeline(this.nearMissAnim, this.nearMissFrame);
            // The near-miss model is placed 32 pixels right of and below the head's draw position.
            batch.drawLayer(this.nearMissModel, this.getDrawX() + 32, this.getDrawY() + 32);
        }
        // while surging, the unit blinks on every other frame
        if (!this.isSurging || this.surgeTimer % 2 != 0) {
            // Alt mode draws one model with a timeline per state at the pixel position rather than
            // the draw position; dead wins over frozen, and either replaces the pose.
            if (this.isAltMode) {
                if (!this.isFrozen && this.dead == false) {
                    switch (this.state) {
                        case 0: {
                            this.nyankoModel.applyTimeline(this.idleAnim, this.frame % this.idleAnim.getDuration());
                            batch.drawLayer(this.nyankoModel, this.getPixelX(), this.getPixelY());
                            break;
                        }
                        case 1: {
                            this.nyankoModel.applyTimeline(this.walkAnim, this.frame % this.walkAnim.getDuration());
                            batch.drawLayer(this.nyankoModel, this.getPixelX(), this.getPixelY());
                            break;
                        }
                        case 2: {
                            this.nyankoModel.applyTimeline(this.kickAnim, this.frame % this.kickAnim.getDuration());
                            batch.drawLayer(this.nyankoModel, this.getPixelX(), this.getPixelY());
                            break;
                        }
                        case 3: {
                            // Spin uses a fixed 4-frame cycle instead of the timeline length.
                            this.nyankoModel.applyTimeline(this.spinAnim, this.frame % 4);
                            batch.drawLayer(this.nyankoModel, this.getPixelX(), this.getPixelY());
                            break;
                        }
                        case 4: {
                            // State 4 reuses the idle timeline.
                            this.nyankoModel.applyTimeline(this.idleAnim, this.frame % this.idleAnim.getDuration());
                            batch.drawLayer(this.nyankoModel, this.getPixelX(), this.getPixelY());
                            break;
                        }
                    }
                } else if (this.dead) {
                    // animFrame advances only while damaged is set, so the dead pose holds still
                    // otherwise.
                    this.nyankoModel.applyTimeline(this.deadAnim, this.animFrame % this.deadAnim.getDuration());
                    batch.drawLayer(this.nyankoModel, this.getPixelX(), this.getPixelY());
                } else if (this.isFrozen) {
                    this.nyankoModel.applyTimeline(this.freezeAnim, this.animFrame % this.freezeAnim.getDuration());
                    batch.drawLayer(this.nyankoModel, this.getPixelX(), this.getPixelY());
                }
            } else {
                // The default variant draws the head from frame 0 of sheets[7] at the draw
                // position, or the dead or damaged head model there instead, with dead taking
                // precedence; limbs go at the pixel position.
                switch (this.state) {
                    case 0: {
                        if (!this.damaged && !this.dead) {
                            batch.drawTextureFrameUnscaled(sheets[7], this.getDrawX(), this.getDrawY(), 0);
                        } else if (this.dead) {
                            this.headDeadModel.applyTimeline(this.headDeadAnim, this.animFrame % this.headDeadAnim.getDuration());
                            batch.drawLayer(this.headDeadModel, this.getDrawX(), this.getDrawY());
                        } else if (this.damaged) {
                            this.headDamageModel.applyTimeline(this.headDamageAnim, this.animFrame % this.headDamageAnim.getDuration());
                            batch.drawLayer(this.headDamageModel, this.getDrawX(), this.getDrawY());
                        }
                        // Limb frames use frame % 6, the same cycle as the state-0 bob, so head
                        // and limbs stay in step.
                        this.runLegModel.applyTimeline(this.runLegAnim, this.frame % 6);
                        batch.drawLayer(this.runLegModel, this.getPixelX(), this.getPixelY());
                        this.runArmModel.applyTimeline(this.runArmAnim, this.frame % 6);
                        batch.drawLayer(this.runArmModel, this.getPixelX(), this.getPixelY());
                        break;
                    }
                    case 1: {
                        if (!this.damaged && !this.dead) {
                            batch.drawTextureFrameUnscaled(sheets[7], this.getDrawX(), this.getDrawY(), 0);
                        } else if (this.dead) {
                            this.headDeadModel.applyTimeline(this.headDeadAnim, this.animFrame % this.headDeadAnim.getDuration());
                            batch.drawLayer(this.headDeadModel, this.getDrawX(), this.getDrawY());
                        } else if (this.damaged) {
                            this.headDamageModel.applyTimeline(this.headDamageAnim, this.animFrame % this.headDamageAnim.getDuration());
                            batch.drawLayer(this.headDamageModel, this.getDrawX(), this.getDrawY());
                        }
                        // State 1 draws frame 13 of the same sheet as its body in place of limb
                        // models.
                        batch.drawTextureFrameUnscaled(sheets[7], this.getPixelX(), this.getPixelY(), 13);
                        break;
                    }
                    case 2: {
                        // States 2 and 3 draw limb index 1 before the head and index 0 after it,
                        // so the head sits between the two layers; state 2 uses an 8-frame cycle
                        // throughout, state 3 uses 12 for the arms and 6 for the legs.
                        this.runArm2Models[1].applyTimeline(this.runArm2Anims[1], this.frame % 8);
                        batch.drawLayer(this.runArm2Models[1], this.getPixelX(), this.getPixelY());
                        if (!this.damaged && !this.dead) {
                            batch.drawTextureFrameUnscaled(sheets[7], this.getDrawX(), this.getDrawY(), 0);
                        } else if (this.dead) {
                            this.headDeadModel.applyTimeline(this.headDeadAnim, this.animFrame % this.headDeadAnim.getDuration());
                            batch.drawLayer(this.headDeadModel, this.getDrawX(), this.getDrawY());
                        } else if (this.damaged) {
                            this.headDamageModel.applyTimeline(this.headDamageAnim, this.animFrame % this.headDamageAnim.getDuration());
                            batch.drawLayer(this.headDamageModel, this.getDrawX(), this.getDrawY());
                        }
                        this.runLeg2Model.applyTimeline(this.runLeg2Anim, this.frame % 8);
                        batch.drawLayer(this.runLeg2Model, this.getPixelX(), this.getPixelY());
                        this.runArm2Models[0].applyTimeline(this.runArm2Anims[0], this.frame % 8);
                        batch.drawLayer(this.runArm2Models[0], this.getPixelX(), this.getPixelY());
                        break;
                    }
                    case 3: {
                        this.runArm1Models[1].applyTimeline(this.runArm1Anims[1], this.frame % 12);
                        batch.drawLayer(this.runArm1Models[1], this.getPixelX(), this.getPixelY());
                        if (!this.damaged && !this.dead) {
                            batch.drawTextureFrameUnscaled(sheets[7], this.getDrawX(), this.getDrawY(), 0);
                        } else if (this.dead) {
                            this.headDeadModel.applyTimeline(this.headDeadAnim, this.animFrame % this.headDeadAnim.getDuration());
                            batch.drawLayer(this.headDeadModel, this.getDrawX(), this.getDrawY());
                        } else if (this.damaged) {
                            this.headDamageModel.applyTimeline(this.headDamageAnim, this.animFrame % this.headDamageAnim.getDuration());
                            batch.drawLayer(this.headDamageModel, this.getDrawX(), this.getDrawY());
                        }
                        this.runLegModel.applyTimeline(this.runLegAnim, this.frame % 6);
                        batch.drawLayer(this.runLegModel, this.getPixelX(), this.getPixelY());
                        this.runArm1Models[0].applyTimeline(this.runArm1Anims[0], this.frame % 12);
                        batch.drawLayer(this.runArm1Models[0], this.getPixelX(), this.getPixelY());
                        break;
                    }
                    // State 4 draws the same parts as state 0.
                    case 4: {
                        if (!this.damaged && !this.dead) {
                            batch.drawTextureFrameUnscaled(sheets[7], this.getDrawX(), this.getDrawY(), 0);
                        } else if (this.dead) {
                            this.headDeadModel.applyTimeline(this.headDeadAnim, this.animFrame % this.headDeadAnim.getDuration());
                            batch.drawLayer(this.headDeadModel, this.getDrawX(), this.getDrawY());
                        } else if (this.damaged) {
                            this.headDamageModel.applyTimeline(this.headDamageAnim, this.animFrame % this.headDamageAnim.getDuration());
                            batch.drawLayer(this.headDamageModel, this.getDrawX(), this.getDrawY());
                        }
                        this.runLegModel.applyTimeline(this.runLegAnim, this.frame % 6);
                        batch.drawLayer(this.runLegModel, this.getPixelX(), this.getPixelY());
                        this.runArmModel.applyTimeline(this.runArmAnim, this.frame % 6);
                        batch.drawLayer(this.runArmModel, this.getPixelX(), this.getPixelY());
                        break;
                    }
                }
            }
        }
    }
}
