/*
 * Lists the steps of RegisterActivity; each step is passed between screens as its name() in an
 * intent extra and read back with valueOf.
 */
package com.cytenix.fxcar.login;

public enum RegisterState {
    REGISTER_STATE, FORGET_STATE, VERIFY_STATE, PASSWRD_STATE
}
