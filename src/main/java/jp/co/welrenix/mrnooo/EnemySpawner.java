package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.MathUtil;

/**
 * Wave spawner for one enemy family.
 *
 * Each spawner owns a pool of 120 enemies and one shared row of config data
 * that decides when the family spawns, how many spawn at once, and where they
 * appear.
 */
class EnemySpawner {
    // Timer ranges loaded from the stage's spawn table.
    int waveBurstsMin;
    int waveBurstsMax;
    int cooldownMin;
    int cooldownMax;
    float spin;

    int kind;
    int stage;
    int cursor;
    int startCursor;
    int originX;
    int originY;
    int width;
    int height;
    int warmup;
    int burstTimer;
    int burstCount;
    int waveBurstsLeft;
    int cooldown;
    int type;
    int dx;
    int dy;
    int offsetX;
    int offsetY;
    int burstMin;
    int burstMax;
    int burstGapMin;
    int burstGapMax;

	/**
	 * The 120-slot enemy pools, one per enemy kind.
	 * jumpPool = JumpEnemy, bouncePool = BounceEnemy, bombPool = BombEnemy, giantPool = GiantEnemy.
	 * Only one pool is active at a time depending on the spawner type.
	 */
	JumpEnemy[] jumpPool = new JumpEnemy[120];
    BounceEnemy[] bouncePool = new BounceEnemy[120];
    BombEnemy[] bombPool = new BombEnemy[120];
    GiantEnemy[] giantPool = new GiantEnemy[120];
    boolean active;
    boolean loaded;

    /**
     * EnemySpawner constructor.
	 * Initializes all 120 enemies in each of the 4 pool arrays.
     */
    EnemySpawner() {
        this.active = false;
        this.loaded = false;
        for (int i = 0; i < 120; i++) {
            this.jumpPool[i] = new JumpEnemy();
            this.bouncePool[i] = new BounceEnemy();
            this.bombPool[i] = new BombEnemy();
            this.giantPool[i] = new GiantEnemy();
        }
    }

    /**
     * Returns the state of the enemy in the given slot of the current pool.
     * @param i slot index (0–119)
     */
    int getState(int i) {
        switch (this.type) {
            case 0: return this.jumpPool[i].state;
            case 2: return this.bouncePool[i].state;
            case 1: return this.bombPool[i].state;
            case 4: return this.giantPool[i].state;
        }
        return 0;
    }

	/**
	 * Resets all 120 slots in the current pool back to inactive.
	 */
	void resetAll() {
        this.active = false;
        for (int i = 0; i < 120; i++) {
            resetObject(i);
        }
    }

	/**
	 * Turns the enemy in the given slot by 90 degrees.
	 * @param i slot index (0–119)
	 * @param direction 0 or 1
	 */
	void turn(int i, int direction) {
        switch (this.type) {
            case 0: this.jumpPool[i].turn(direction); return;
            case 2: this.bouncePool[i].turn(direction); return;
            case 1: this.bombPool[i].turn(direction); return;
            case 4: this.giantPool[i].turn(direction);
        }
    }

    /**
     * Attempts to place a new enemy at the given position in the given slot.
     * The actual spawn logic lives in each enemy class's spawn() method.
     */
    boolean trySpawn(int i, int row, int x, int y) {
        boolean success = false;
        switch (this.type) {
            case 0: success = this.jumpPool[i].spawn(GameHolder.getGame().stage.enemyTable[row], x, y); break;
            case 2: success = this.bouncePool[i].spawn(GameHolder.getGame().stage.enemyTable[row], x, y); break;
            case 1: success = this.bombPool[i].spawn(GameHolder.getGame().stage.enemyTable[row], x, y); break;
            case 4: success = this.giantPool[i].spawn(GameHolder.getGame().stage.enemyTable[row], x, y); break;
        }
        return success;
    }

	/**
	 * Spawner update.
	 * Handles warmup, cooldown, burst timing, and attempts to spawn enemies.
	 * Also updates all active enemies in the pool.
	 */
	void update() {
        if (GameHolder.getGame().stage.getState() == 1) {
            // Warm-up delay before first spawn
            if (this.warmup > 0) {
                this.warmup--;
            }
            // Warmup, then cooldown, then burstTimer gate the spawns. Each runs only while the
            // stage state is 1.
            if (this.warmup <= 0) {
                // Cooldown between burst sessions
                if (this.cooldown > 0) {
                    this.cooldown--;
                } else {
                    this.burstTimer--;
                    if (this.burstTimer <= 0) {
                        this.waveBurstsLeft--;
                        // Try to spawn up to burstCount enemies this tick
                        while (this.burstCount > 0) {
                            this.startCursor = this.cursor;
                            while (true) {
                                this.cursor++;
                                if (this.cursor == 120) {
                                    this.cursor = 0;
                                }
                                if (this.dx == 0 && this.dy == 0) {
                                    // Static position — spawn randomly within bounds
                                    if (trySpawn(this.cursor, this.stage, this.originX + MathUtil.nextRandom(this.width), this.originY + MathUtil.nextRandom(this.height))) {
                                        this.burstCount--;
                                        break;
                                    }
                                } else if (trySpawn(this.cursor, this.stage, this.originX + this.offsetX + this.dx, this.originY + this.offsetY + this.dy)) {
                                    // Moving spawn — advance offset each successful spawn
                                    this.offsetX += this.dx;
                                    this.offsetY += this.dy;
                                    // The offset wraps across the band, restarting at 0 for a
                                    // positive step and at width or height for a negative one.
                                    if (this.offsetX >= this.width) {
                                        this.offsetX = 0;
                                    } else if (this.offsetX < 0) {
                                        this.offsetX = this.width;
                                    }
                                    if (this.offsetY >= this.height) {
                                        this.offsetY = 0;
                                    } else if (this.offsetY < 0) {
                                        this.offsetY = this.height;
                                    }
                                    this.burstCount--;
                                    break;
								}
								if (this.cursor == this.startCursor) {
									this.burstCount = 0;
									break;
								}
							}
                        }
                        // After a full burst — pick next timing
                        if (this.waveBurstsLeft <= 0) {
                            this.cooldown = randRange(this.cooldownMin, this.cooldownMax);
                            this.waveBurstsLeft = randRange(this.waveBurstsMin, this.waveBurstsMax);
                            if (this.kind == 4) {
                                this.spin += 30.0f;
                            }
                        }
                        // These are redrawn after every burst, so the next burst waits
                        // burstGapMin..burstGapMax ticks.
                        this.burstTimer = randRange(this.burstGapMin, this.burstGapMax);
                        this.burstCount = randRange(this.burstMin, this.burstMax);
                    }
                }
            }
        }
        // Update all active enemies every frame regardless of state
        for (int i = 0; i < 120; i++) {
            // Enemies keep updating even when the stage is not in state 1.
            if (getState(i) != 0) {
                updateObject(i);
            }
        }
    }

    /**
     * Resets the enemy in the given slot of the current pool.
     * @param i slot index (0–119)
     */
    void resetObject(int i) {
        switch (this.type) {
            case 0: this.jumpPool[i].reset(); return;
            case 2: this.bouncePool[i].reset(); return;
            case 1: this.bombPool[i].reset(); return;
            case 4: this.giantPool[i].reset();
        }
    }

    /**
     * Removes the enemy in the given slot of the current pool.
     * @param i slot index (0–119)
     * @param reason reason passed to the enemy
     */
    void remove(int i, int reason) {
        switch (this.type) {
            case 0: this.jumpPool[i].remove(reason); return;
            case 2: this.bouncePool[i].remove(reason); return;
            case 1: this.bombPool[i].remove(reason); return;
            case 4: this.giantPool[i].remove(reason);
        }
    }

    /**
     * Returns a random integer between min and max.
     * @param min minimum value
     * @param max maximum value
     */
    int randRange(int min, int max) {
        // Inclusive on both ends: min 2, max 5 gives 2..5. This assumes max >= min.
        return MathUtil.nextRandom((max + 1) - min) + min;
    }

    /**
     * Draws all active enemies in the current pool.
     */
    void drawAll() {
        for (int i = 0; i < 120; i++) {
            if (getState(i) != 0) {
                drawObject(i);
            }
        }
    }

	/**
	 * Releases the enemy in the given slot (reason 0).
	 * @param i slot index (0–119)
	 */
	void clearSlot(int i) {
        remove(i, 0);
    }

    /**
     * Releases all active enemies in the pool.
     * Skips inactive slots and slots in state 4.
     */
	void releaseObjects() {
        for (int i = 0; i < 120; i++) {
            // State 4 slots are left alone.
            if (getState(i) != 0 && getState(i) != 4) {
                clearSlot(i);
            }
        }
    }

    /**
     * Updates the enemy in the given slot of the current pool.
     * @param i slot index (0–119)
     */
    void updateObject(int i) {
        switch (this.type) {
            case 0: this.jumpPool[i].update(); return;
            case 2: this.bouncePool[i].update(); return;
            case 1: this.bombPool[i].update(); return;
            case 4: this.giantPool[i].update();
        }
    }

    /**
     * Draws the enemy in the given slot of the current pool.
     * @param i slot index (0–119)
     */
    void drawObject(int i) {
        switch (this.type) {
            case 0: this.jumpPool[i].draw(); return;
            case 2: this.bouncePool[i].draw(); return;
            case 1: this.bombPool[i].draw(); return;
            case 4: this.giantPool[i].draw();
        }
    }


    /**
     * Loads spawn configuration for the given stage.
     * @param stage stage number
     */
    void loadStage(int stage) {
        this.active = true;
        this.stage = stage;
        this.width = GameHolder.getGame().stage.spawnTable[this.stage][0];
        this.height = GameHolder.getGame().stage.spawnTable[this.stage][1];
        this.originX = GameHolder.getGame().stage.spawnTable[this.stage][2];
        this.originY = GameHolder.getGame().stage.spawnTable[this.stage][3];
        this.warmup = GameHolder.getGame().stage.spawnTable[this.stage][4];
        this.burstTimer = 0;
        this.burstGapMin = GameHolder.getGame().stage.spawnTable[this.stage][5];
        this.burstGapMax = GameHolder.getGame().stage.spawnTable[this.stage][6];
        this.burstMin = GameHolder.getGame().stage.spawnTable[this.stage][7];
        this.burstMax = GameHolder.getGame().stage.spawnTable[this.stage][8];
        this.burstCount = randRange(this.burstMin, this.burstMax);
        this.waveBurstsMin = GameHolder.getGame().stage.spawnTable[this.stage][9];
        this.waveBurstsMax = GameHolder.getGame().stage.spawnTable[this.stage][10];
        this.waveBurstsLeft = randRange(this.waveBurstsMin, this.waveBurstsMax);
        this.cooldownMin = GameHolder.getGame().stage.spawnTable[this.stage][11];
        this.cooldownMax = GameHolder.getGame().stage.spawnTable[this.stage][12];
        this.dx = GameHolder.getGame().stage.spawnTable[this.stage][13];
        // A negative step starts at the far edge, so it sweeps back toward the origin.
        this.offsetX = this.dx >= 0 ? 0 : this.width;
        this.dy = GameHolder.getGame().stage.spawnTable[this.stage][14];
        this.offsetY = this.dy >= 0 ? 0 : this.height;
        this.cooldown = 0;
        this.kind = GameHolder.getGame().stage.spawnTable[this.stage][15];
        if (this.kind == 4) {
            this.loaded = true;
            this.spin = 0.0f;
        }
        // Columns 15 set both kind and type, which chooses the pool; values outside 0, 1, 2 and 4
        // leave every switch without effect.
        this.type = GameHolder.getGame().stage.spawnTable[this.stage][15];
    }
}
