/*
 * Pairs each strictness level with json-smart parser mode flags; SLACK, the only level, selects
 * permissive parsing.
 */
package com.a.a.accessor;

import net.minidev.json.parser.JSONParser;

/**
 * 評価の厳密性.
 */
public enum Strictness {

    /** 寛容な解析. */
    SLACK(JSONParser.MODE_PERMISSIVE);

    /** パーサのフラグ. */
    private final int flags;

    Strictness(int flags) {
        this.flags = flags;
    }

    /**
     * パーサのフラグを返します.
     * @return flags
     */
    public int parserFlags() {
        return flags;
    }
}
