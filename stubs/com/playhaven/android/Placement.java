// Stand-in for the PlayHaven SDK's placement (a named spot in the game where content may be shown).
package com.playhaven.android;

public class Placement {

    private final String placementTag;

    public Placement(String placementTag) {
        this.placementTag = placementTag;
    }

    public String getPlacementTag() {
        return placementTag;
    }
}
