/*
 * Implements the collection side of ValueAccessor with plain instanceof checks and casts, leaving
 * evaluate and newList to subclasses. getValue reads a key by treating the instance as a Map
 * through asMap, so a subclass that overrides asMap also changes key lookup.
 */
package com.a.a.accessor.impl;

import com.a.a.accessor.ValueAccessor;

import java.util.List;
import java.util.Map;

/**
 * 抽象アクセサ.
 */
public abstract class AbstractValueAccessor implements ValueAccessor {

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public Object getValue(Object instance, String key) {
        // With asMap as written here, a non-Map instance fails with ClassCastException from the
        // cast.
        return asMap(instance).get(key);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean isCollection(Object instance) {
        return isList(instance) || isMap(instance);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean isList(Object instance) {
        return instance instanceof List;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public List asList(Object instance) {
        return (List) instance;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public Map asMap(Object instance) {
        return (Map) instance;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean isMap(Object instance) {
        return instance instanceof Map;
    }
}
