/*
 * Loads keyframe tracks from a text asset and measures how long they run.
 * Animation.applyTimelineScaled reads tracks and trackCount directly to pose nodes. Each track has
 * a target node index, a property type and a repeat mode, followed by its keys.
 */
package jp.co.welrenix.anim;

import jp.co.welrenix.audio.io.AssetTextReader;

public class Timeline {
    /**
     * A track in mode -1 makes the result -1 at once. Otherwise each non-empty track gives its
     * span times its mode, plus 1, and the largest is returned. A span of 20 with mode 2 gives 41;
     * a mode-0 track gives 1 whatever its span.
     */
    public int getDuration() {
        int duration = 0;
        for (int i = 0; i < this.trackCount; i++) {
            if (this.tracks[i].mode == -1) {
                return -1;
            }
            if (this.tracks[i].keys.length != 0) {
                int trackDuration = ((this.tracks[i].keys[this.tracks[i].keyCount - 1].time - this.tracks[i].keys[0].time) * this.tracks[i].mode) + 1;
                if (trackDuration > duration) {
                    duration = trackDuration;
                }
            }
        }
        return duration;
    }

    /**
     * Skips the first line and parses the second whole line as the version. Then it reads the
     * track count, and for each track a target/type/mode line, a key-count line and one line per
     * key. The curveParam column exists from version 1 and defaults to 0 before that. Returns
     * false if the file won't open or any read throws.
     */
    public boolean load(String path) {
        AssetTextReader reader = new AssetTextReader();
        try {
            this.source = path;
            clearTracks();
            if (reader.openFile(path)) {
                reader.readLine();
                int version = Integer.parseInt(reader.readLine());
                reader.readFields();
                this.trackCount = reader.getInt(0);
                this.tracks = new Track[this.trackCount];
                for (int i = 0; i < this.trackCount; i++) {
                    reader.readFields();
                    this.tracks[i] = new Track();
                    this.tracks[i].target = reader.getInt(0);
                    this.tracks[i].type = reader.getInt(1);
                    this.tracks[i].mode = reader.getInt(2);
                    reader.readFields();
                    this.tracks[i].keyCount = reader.getInt(0);
                    this.tracks[i].keys = new Keyframe[this.tracks[i].keyCount];
                    for (int j = 0; j < this.tracks[i].keyCount; j++) {
                        reader.readFields();
                        this.tracks[i].keys[j] = new Keyframe();
                        this.tracks[i].keys[j].time = reader.getInt(0);
                        this.tracks[i].keys[j].value = reader.getInt(1);
                        this.tracks[i].keys[j].curve = reader.getInt(2);
                        if (version >= 1) {
                            this.tracks[i].keys[j].curveParam = reader.getInt(3);
                        } else {
                            this.tracks[i].keys[j].curveParam = 0;
                        }
                    }
                }
                reader.close();
                return true;
            }
            Logger.error("FKTf7RiNcXvQN7YWUdLHEsbtUqrZ0HUdMnoemKp9MHY+2+b6JmLXsZ1aKQCYUSj7dzd/U0qaSQRYDBJ6Z9k/lYjpKo5n5CzUi4SlD/WLIRk=", path);
            return false;
        } catch (Exception e) {
            reader.close();
            // Drops partly read tracks so a failed load leaves an empty timeline.
            clearTracks();
            Logger.error("FKTf7RiNcXvQN7YWUdLHEsbtUqrZ0HUdMnoemKp9MHY+2+b6JmLXsZ1aKQCYUSj7dzd/U0qaSQRYDBJ6Z9k/lYjpKo5n5CzUi4SlD/WLIRk=", path);
            return false;
        }
    }

    /**
     * Leaves a timeline with no tracks; applying it only resets and transforms the nodes.
     */
    public void clearTracks() {
        this.tracks = null;
        this.trackCount = 0;
    }

    Track[] tracks;
    int trackCount;
    String source;
}
