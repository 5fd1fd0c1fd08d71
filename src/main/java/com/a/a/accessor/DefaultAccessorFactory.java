package com.a.a.accessor;

/**
 * {@link AccessorFactory} の標準実装.
 */
final class DefaultAccessorFactory extends AccessorFactory {

    /**
     * インスタンス作成.
     * @return インスタンス
     */
    @Override
    protected ValueAccessor createAccessor() {
        // Each call builds a new accessor with the default SLACK strictness.
        return new com.a.a.accessor.impl.EvaluatingAccessor();
    }
}
