/*
 * Loads a hierarchy of sprite nodes from a text asset, then poses it at a given time by applying a
 * Timeline. Each track either sets a node field or stores a delta from the loaded base value.
 * Nodes are then transformed in index order and sorted into a draw order by z key. load sizes
 * every per-node array, and setImages must supply the sprite sheets before any node with an image
 * is transformed. A null timeline gives the loaded base pose.
 */
package jp.co.welrenix.anim;

import jp.co.welrenix.audio.io.AssetTextReader;

public class Animation {
    public int getNodeCount() {
        return this.nodeCount;
    }

    public Node getNode(int i) {
        return this.nodes[i];
    }

    /**
     * Passes num 0 and denom 1, so each segment's fraction is plain (t - time0) / (time1 - time0).
     */
    public void applyTimeline(Timeline timeline, int t) {
        applyTimelineScaled(timeline, t, 0, 1);
    }

    /**
     * num/denom adds a sub-step fraction to t inside a segment. The fraction becomes ((t - time0)
     * * denom + num) / ((time1 - time0) * denom). For example, num 1 and denom 2 evaluates at t +
     * 0.5. Any exception is caught and logged rather than thrown to the caller.
     */
    public void applyTimelineScaled(Timeline timeline, int t, int num, int denom) {
        try {
            // Every animated field is cleared first, so a field that no track drives this pass
            // falls back to its loaded base instead of keeping last pass's value.
            for (int n = 0; n < this.nodeCount; n++) {
                this.nodes[n].parentDelta = 0;
                this.nodes[n].sheetDelta = 0;
                this.nodes[n].frameDelta = 0;
                this.nodes[n].zDelta = 0;
                this.nodes[n].posY = 0;
                this.nodes[n].posX = 0;
                this.nodes[n].originOffsetY = 0;
                this.nodes[n].originOffsetX = 0;
                // Both scales start at scaleRange, which the transform code treats as a factor of
                // one.
                this.nodes[n].scaleX = this.scaleRange;
                this.nodes[n].scaleY = this.scaleRange;
                this.nodes[n].rotateOffset = 0;
                // Starting alphaFactor at alphaRange makes alphaScale * alphaFactor / alphaRange
                // equal alphaScale, leaving alpha unchanged.
                this.nodes[n].alphaFactor = this.alphaRange;
            }
            if (timeline != null) {
                for (int i = 0; i < timeline.trackCount; i++) {
                    // Tracks with no keys are skipped. keys.length equals keyCount because
                    // Timeline.load sizes the array from that count.
                    if (timeline.tracks[i].keys.length != 0) {
                        int startTime = timeline.tracks[i].keys[0].time;
                        int endTime = timeline.tracks[i].keys[timeline.tracks[i].keyCount - 1].time;
                        // Before a track's first key it writes nothing, so the target keeps the
                        // value set by the reset loop.
                        if (t >= startTime) {
                            int interpTime;
                            int interpValue = 0;
                            // Before endTime, or when all keys share one time, t is used as is.
                            // Past the end, mode -1 loops without limit, mode n >= 1 plays n
                            // passes and then holds, and every other mode holds at endTime.
                            // Example with start 10 and end 30: mode -1 at t 55 gives 45 % 20 + 10
                            // = 15. Mode 2 at t 45 gives 35 / 20 = 1, which is below 2, so it
                            // wraps to 25. Mode 2 at t 55 gives 2, so it holds at 30. Under mode
                            // -1, t exactly 30 wraps to 10.
                            if (t < endTime || startTime == endTime) {
                                interpTime = t;
                            } else if (timeline.tracks[i].mode == -1) {
                                interpTime = ((t - startTime) % (endTime - startTime)) + startTime;
                            } else if (timeline.tracks[i].mode >= 1) {
                                if ((t - startTime) / (endTime - startTime) < timeline.tracks[i].mode) {
                                    interpTime = ((t - startTime) % (endTime - startTime)) + startTime;
                                } else {
                                    interpTime = endTime;
                                }
                            } else {
                                interpTime = endTime;
                            }
                            // A track whose keys share one time yields key 0's value, and time
                            // endTime yields the last key's value. Any other time searches for its
                            // segment.
                            if (startTime == endTime) {
                                interpValue = timeline.tracks[i].keys[0].value;
                            } else if (interpTime == endTime) {
                                interpValue = timeline.tracks[i].keys[timeline.tracks[i].keyCount - 1].value;
                            } else {
                                // The segment k is found where time0 <= interpTime < time1. If no
                                // segment matches, interpValue stays 0.
                                for (int k = 0; k < timeline.tracks[i].keyCount - 1; k++) {
                                    int time0 = timeline.tracks[i].keys[k].time;
                                    int time1 = timeline.tracks[i].keys[k + 1].time;
                                    if (interpTime >= time0 && interpTime < time1) {
                                        // Curve 0 is linear with integer truncation. Keys (0, 100)
                                        // and (10, 200) at time 4 give 100 + 4 * 100 / 10 = 140.
                                        if (timeline.tracks[i].keys[k].curve == 0) {
                                            interpValue = timeline.tracks[i].keys[k].value + ((((interpTime - time0) * denom) + num) * (timeline.tracks[i].keys[k + 1].value - timeline.tracks[i].keys[k].value)) / ((time1 - time0) * denom);
                                        } else if (timeline.tracks[i].keys[k].curve == 1) {
                                            // Curve 1 is a step: key k's value holds until the
                                            // next key's time.
                                            interpValue = timeline.tracks[i].keys[k].value;
                                        } else if (timeline.tracks[i].keys[k].curve == 2) {
                                            // Curve 2 eases by the fraction p. A positive
                                            // curveParam c uses 1 - sqrt(1 - p^c); at c 2 and p
                                            // 0.5 that gives about 0.134 of the span. A curveParam
                                            // of 0 or below uses sqrt(1 - (1 - p)^-c), and 0 makes
                                            // the factor 0, so key k's value holds. The cast
                                            // truncates toward zero.
                                            if (timeline.tracks[i].keys[k].curveParam > 0) {
                                                interpValue = (int) ((1.0d - Math.sqrt(1.0d - Math.pow((double) (((interpTime - time0) * denom) + num) / ((time1 - time0) * denom), timeline.tracks[i].keys[k].curveParam))) * (timeline.tracks[i].keys[k + 1].value - timeline.tracks[i].keys[k].value) + timeline.tracks[i].keys[k].value);
                                            } else {
                                                interpValue = (int) (Math.sqrt(1.0d - Math.pow(1.0d - (double) (((interpTime - time0) * denom) + num) / ((time1 - time0) * denom), -timeline.tracks[i].keys[k].curveParam)) * (timeline.tracks[i].keys[k + 1].value - timeline.tracks[i].keys[k].value) + timeline.tracks[i].keys[k].value);
                                            }
                                        } else if (timeline.tracks[i].keys[k].curve == 3) {
                                            // rangeStart becomes the lowest-indexed key before k
                                            // whose curve is 3, or stays k if there is none.
                                            // rangeEnd always finishes at the track's last key,
                                            // because the loop's final index meets the keyCount -
                                            // 1 test.
                                            int rangeStart = k;
                                            int rangeEnd = k + 1;
                                            for (int m = k - 1; m >= 0; m--) {
                                                if (timeline.tracks[i].keys[m].curve == 3) {
                                                    rangeStart = m;
                                                }
                                            }
                                            for (int m = k + 1; m < timeline.tracks[i].keyCount; m++) {
                                                if (timeline.tracks[i].keys[m].curve == 3 || m == timeline.tracks[i].keyCount - 1) {
                                                    rangeEnd = m;
                                                }
                                            }
                                            // Lagrange interpolation over the key range, in 4096 fixed point
                                            long result = 0;
                                            for (int x = rangeStart; x <= rangeEnd; x++) {
                                                // Each basis term is scaled by 4096 and then
                                                // multiplied and divided by one factor at a time,
                                                // truncating at each step. Keys (0, 0), (10, 10) and
                                                // (20, 40) at time 5 give terms 0, 30720 and -20480.
                                                // The sum 10240 / 4096 truncates to 2, where the
                                                // exact curve gives 2.5.
                                                long value = timeline.tracks[i].keys[x].value * 4096;
                                                for (int j = rangeStart; j <= rangeEnd; j++) {
                                                    if (x != j) {
                                                        value = (value * (interpTime - timeline.tracks[i].keys[j].time)) / (timeline.tracks[i].keys[x].time - timeline.tracks[i].keys[j].time);
                                                    }
                                                }
                                                result += value;
                                            }
                                            interpValue = (int) (result / 4096);
                                        }
                                        // Only the first matching segment is evaluated.
                                        break;
                                    }
                                }
                            }
                            // An out-of-range target is only logged. The array access in the
                            // switch then throws, and the outer catch logs it and ends this pass.
                            int targetNode = timeline.tracks[i].target;
                            if (targetNode < 0 || targetNode >= this.nodeCount) {
                                Logger.error("uWV03JfdRVftrjshw/RBi+o9YEHLYoOvn6FZ6Oc305PFGDsslBHj8R5UFj2B1MYrR7dSR1UEmQMHtaf5l8QTKig4MWjayq2JVAHlIYAJXH2yHMdVby0SiXLOQW8a84Qm+fMsypBi7GwSoVTcG+HIQEHLLvO+50i0SsUWi1Q90Vs=", this.source, timeline.source, Integer.valueOf(targetNode), Integer.valueOf(this.nodeCount));
                            }
                            // Types 0-3 store interpValue minus the loaded base, so base + delta
                            // equals the track value; for example, zOrder 5 with value 8 gives
                            // zDelta 3. Types 4-12 store the value directly. Unknown types change
                            // nothing, and a later track for the same node and type overwrites an
                            // earlier one.
                            switch (timeline.tracks[i].type) {
                                case 0:
                                    this.nodes[targetNode].parentDelta = interpValue - this.nodes[targetNode].parentIndex;
                                    break;
                                case 1:
                                    this.nodes[targetNode].sheetDelta = interpValue - this.nodes[targetNode].sheetIndex;
                                    break;
                                case 2:
                                    this.nodes[targetNode].frameDelta = interpValue - this.nodes[targetNode].frameIndex;
                                    break;
                                case 3:
                                    this.nodes[targetNode].zDelta = interpValue - this.nodes[targetNode].zOrder;
                                    break;
                                case 4:
                                    this.nodes[targetNode].posX = interpValue;
                                    break;
                                case 5:
                                    this.nodes[targetNode].posY = interpValue;
                                    break;
                                case 6:
                                    this.nodes[targetNode].originOffsetX = interpValue;
                                    break;
                                case 7:
                                    this.nodes[targetNode].originOffsetY = interpValue;
                                    break;
                                case 8:
                                    // Type 8 sets both axes to the same scale.
                                    this.nodes[targetNode].scaleX = interpValue;
                                    this.nodes[targetNode].scaleY = interpValue;
                                    break;
                                case 9:
                                    this.nodes[targetNode].scaleX = interpValue;
                                    break;
                                case 10:
                                    this.nodes[targetNode].scaleY = interpValue;
                                    break;
                                case 11:
                                    this.nodes[targetNode].rotateOffset = interpValue;
                                    break;
                                case 12:
                                    this.nodes[targetNode].alphaFactor = interpValue;
                                    break;
                            }
                        }
                    }
                }
            }
            // computeTransform reads the parent's totalScale, scaledAlpha and matrix. A parent's
            // values come from this pass only when its index is lower than its child's.
            for (int n = 0; n < this.nodeCount; n++) {
                this.nodes[n].computeTransform(this);
            }
            // The sort key is zOrder + zDelta, the same pair that type-3 tracks drive.
            for (int n = 0; n < this.nodeCount; n++) {
                this.drawOrder[n] = n;
                this.drawKeys[n] = this.nodes[n].zOrder + this.nodes[n].zDelta;
            }
            // Insertion sort of the node indices by draw key
            for (int i = 1; i < this.nodeCount; i++) {
                int index = this.drawOrder[i];
                int key = this.drawKeys[i];
                int j = i - 1;
                while (j >= 0 && this.drawKeys[j] > key) {
                    this.drawOrder[j + 1] = this.drawOrder[j];
                    this.drawKeys[j + 1] = this.drawKeys[j];
                    j--;
                }
                this.drawOrder[j + 1] = index;
                this.drawKeys[j + 1] = key;
            }
        } catch (Exception e) {
            // Logs both source paths and the exception text. Nodes updated before the failure keep
            // their new values.
            Logger.error("uWV03JfdRVftrjshw/RBi/x61Vy6kIzTX0InSyEs+5njKCL3uSSiLhz7JSuPcnm8ohq0S2w1czP5er9QpZwEsQ==", this.source, timeline != null ? timeline.source : "null", e.toString());
        }
    }

    /**
     * The array is stored, not copied, and is indexed by sheetIndex + sheetDelta when nodes are
     * transformed and drawn.
     */
    public void setImages(SpriteSheet[] imgs) {
        this.images = imgs;
    }

    /**
     * Reads, in order: a skipped first line, a version line, the node count, and one 12-field line
     * per node, with a 13th field from version 2. From version 1 a range line follows, and from
     * version 3 a link count and one line per link. Returns false if the file won't open or any
     * read throws.
     */
    public boolean load(String path) {
        AssetTextReader reader = new AssetTextReader();
        try {
            this.source = path;
            // The arrays from any earlier load are dropped before parsing, so a failed load does
            // not leave the old nodes in place.
            reset();
            if (reader.openFile(path)) {
                reader.readLine();
                reader.readFields();
                // version decides which optional fields and lines follow.
                int version = reader.getInt(0);
                reader.readFields();
                this.nodeCount = reader.getInt(0);
                // drawOrder and drawKeys are only sized here; applyTimelineScaled fills them.
                this.nodes = new Node[this.nodeCount];
                this.drawOrder = new int[this.nodeCount];
                this.drawKeys = new int[this.nodeCount];
                for (int i = 0; i < this.nodeCount; i++) {
                    reader.readFields();
                    this.nodes[i] = new Node();
                    this.nodes[i].parentIndex = reader.getInt(0);
                    this.nodes[i].sheetIndex = reader.getInt(1);
                    this.nodes[i].frameIndex = reader.getInt(2);
                    this.nodes[i].zOrder = reader.getInt(3);
                    this.nodes[i].initialX = reader.getInt(4);
                    this.nodes[i].initialY = reader.getInt(5);
                    this.nodes[i].originX = reader.getInt(6);
                    this.nodes[i].originY = reader.getInt(7);
                    this.nodes[i].baseScaleX = reader.getInt(8);
                    this.nodes[i].baseScaleY = reader.getInt(9);
                    this.nodes[i].rotateBase = reader.getInt(10);
                    this.nodes[i].alphaScale = reader.getInt(11);
                    if (version >= 2) {
                        // Only version 2 and later files carry a blend mode column; older files
                        // default to 0.
                        this.nodes[i].blendMode = reader.getInt(12);
                    } else {
                        this.nodes[i].blendMode = 0;
                    }
                    // Every loaded node starts unclipped, so draw uses its whole frame; nothing in
                    // the file sets clip.
                    this.nodes[i].clipped = false;
                }
                if (version >= 1) {
                    reader.readFields();
                    this.scaleRange = reader.getInt(0);
                    this.angleRange = reader.getInt(1);
                    this.alphaRange = reader.getInt(2);
                } else {
                    // Version 0 defaults: 100 means scale 1, angles are in degrees, and alpha runs
                    // 0-255.
                    this.scaleRange = 100;
                    this.angleRange = 360;
                    this.alphaRange = 255;
                }
                if (version >= 3) {
                    reader.readFields();
                    this.linkCount = reader.getInt(0);
                    this.links = new Link[this.linkCount];
                    for (int i = 0; i < this.linkCount; i++) {
                        reader.readFields();
                        this.links[i] = new Link();
                        this.links[i].nodeIndex = reader.getInt(0);
                        // The link's node is resolved at once, so an out-of-range nodeIndex throws
                        // and the load fails through the catch.
                        this.links[i].node = this.nodes[this.links[i].nodeIndex];
                        this.links[i].originX = reader.getInt(1);
                        this.links[i].originY = reader.getInt(2);
                        this.links[i].rotation = reader.getInt(3);
                        this.links[i].scaleX = reader.getInt(4);
                        this.links[i].scaleY = reader.getInt(5);
                    }
                } else {
                    this.linkCount = 0;
                }
                reader.close();
                return true;
            }
            Logger.error("FKTf7RiNcXvQN7YWUdLHEsbtUqrZ0HUdMnoemKp9MHY+2+b6JmLXsZ1aKQCYUSj7dzd/U0qaSQRYDBJ6Z9k/lYjpKo5n5CzUi4SlD/WLIRk=", path);
            return false;
        } catch (Exception e) {
            reader.close();
            Logger.error("hgdTHwiW4VxsqObKbQQYfMeNdnDZKwfnzJkxgbuy5GIDSxyURnBuiXFL4Mq0Azmd/TLzBGhpT4gcBr+0dF090g==", path, e.toString());
            return false;
        }
    }

    /**
     * Node 0 is returned whatever its parentIndex.
     */
    public Node getRoot() {
        return this.nodes[0];
    }

    public int getAlphaRange() {
        return this.alphaRange;
    }

    public int getAngleRange() {
        return this.angleRange;
    }

    public int getScaleRange() {
        return this.scaleRange;
    }

    public int[] getDrawOrder() {
        // Returns the internal array of node indices, sorted by ascending zOrder + zDelta as of
        // the last applyTimeline.
        return this.drawOrder;
    }

    /**
     * Only the arrays are dropped; counts, ranges, images and source are kept.
     */
    public void reset() {
        this.nodes = null;
        this.drawOrder = null;
        this.drawKeys = null;
        this.links = null;
    }

    SpriteSheet[] images;
    /**
     * Read from the file; sets the length of nodes, drawOrder and drawKeys.
     */
    int nodeCount;
    Node[] nodes;
    int[] drawOrder;
    int[] drawKeys;
    /**
     * The value every scale is divided by, so scaleRange means a factor of 1.
     */
    int scaleRange;
    /**
     * The rotation value that maps to 360 degrees in Node.computeTransform.
     */
    int angleRange;
    /**
     * Full opacity; draw maps alpha / alphaRange onto 0-255.
     */
    int alphaRange;
    Link[] links;
    int linkCount;
    /**
     * The asset path, used only in log messages.
     */
    String source;
}
