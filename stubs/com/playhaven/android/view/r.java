// Stand-in for the PlayHaven SDK's dismiss type (how a shown placement view was dismissed).
package com.playhaven.android.view;

/**
 * No content is ever shown without a network, so no view is ever dismissed and no type is named.
 */
public enum r {
}
