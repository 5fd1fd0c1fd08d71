package com.a.a.accessor;

import java.util.List;
import java.util.Map;

/**
 * 値へのアクセサ.
 *
 */
public interface ValueAccessor {

    /**
     * 値を取得します.
     * @param instance the value instance
     * @param key    the key/identifier
     * @return The value
     */
    Object getValue(Object instance, String key);

    /**
     * 式を評価し、結果を返します.
     * @param expression 式
     * @return 評価結果
     */
    Object evaluate(String expression);

    /**
     * {@link List}インスタンスを作成します.
     * @return List instance
     */
    List newList();

    /**
     * オブジェクトがコレクションの場合、{@code true}.
     * @param instance instance
     * @return {@code true} if it's a collection type
     */
    boolean isCollection(Object instance);

    /**
     * オブジェクトがリストの場合、{@code true}.
     * @param instance instance
     * @return {@code true} if it's a list
     */
    boolean isList(Object instance);

    /**
     * リストオブジェクトとして取得します.
     * @param instance instance
     * @return List instance
     */
    List asList(Object instance);

    /**
     * マップオブジェクトとして取得します.
     * @param instance instance
     * @return Map instance
     */
    Map asMap(Object instance);

    /**
     * マップの場合、 {@code true}.
     * @param instance instance
     * @return {@code true} if a map
     */
    boolean isMap(Object instance);
}
