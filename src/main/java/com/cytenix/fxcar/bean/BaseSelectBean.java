/*
 * Adds a selection flag to the bean base; the flag starts false until it is set.
 */
package com.cytenix.fxcar.bean;

public class BaseSelectBean extends BaseBean {
    private boolean select_on = false;

    public boolean isSelect_on() {
        return select_on;
    }

    public void setSelect_on(boolean select_on) {
        this.select_on = select_on;
    }
}
