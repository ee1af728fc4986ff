/*
 * Marker interface with no members, used as a view type.
 */
package com.cytenix.baselibrary.base;

public interface BaseView {
}
