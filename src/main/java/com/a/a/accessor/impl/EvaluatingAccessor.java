/*
 * Parses expression text with a json-smart JSONParser built from the chosen Strictness's parser
 * flags, and hands out json-smart JSONArray objects as new lists. The parameterless constructor
 * picks Strictness.SLACK, and parse failures come out as Jayway's InvalidJsonException wrapping
 * the ParseException.
 */
package com.a.a.accessor.impl;

import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

import com.a.a.accessor.Strictness;

import java.util.List;

/**
 * 評価式アクセサ.
 */
public class EvaluatingAccessor extends AbstractValueAccessor {

    /** 厳密性. */
    private Strictness strictness;

    /** 評価器. */
    private JSONParser evaluator;

    /**
     * 標準コンストラクタ.
     */
    public EvaluatingAccessor() {
        this(Strictness.SLACK);
    }

    /**
     * {@link com.a.a.accessor.Strictness}を指定してインスタンス作成.
     *
     * @param strictness {@link com.a.a.accessor.Strictness}
     */
    public EvaluatingAccessor(Strictness strictness) {
        this.strictness = strictness;
        // The parser is built once per accessor, so its flags stay fixed from construction on.
        evaluator = new JSONParser(strictness.parserFlags());
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public Object evaluate(String expression) {
        try {
            return evaluator.parse(expression);
        } catch (ParseException ex) {
            throw new com.jayway.jsonpath.InvalidJsonException(ex);
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public List newList() {
        return new net.minidev.json.JSONArray();
    }
}
