package com.cytenix.fxcar.main;

/**
 * Page or flow states of the main screen. Comments give the intended meaning of each state.
 */
public enum MainState {
    INTENTION_STATE,//意向订单
    BUY_CAR_STATE,//去购车
    NEW_CUSTOM_STATE//新车定制
}
