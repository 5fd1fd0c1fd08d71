package com.a.a.accessor;

/**
 * {@link ValueAccessor} のファクトリ.
 */
public abstract class AccessorFactory {

    /**
     * インスタンス作成.
     * @return インスタンス
     */
    protected abstract ValueAccessor createAccessor();
}
