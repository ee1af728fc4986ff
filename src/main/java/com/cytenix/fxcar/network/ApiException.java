/*
 * Unchecked exception carrying a failure message, as thrown by HttpResultFunc.
 */
package com.cytenix.fxcar.network;

public class ApiException extends RuntimeException {
    public ApiException(String msg){
        super(msg);
    }
}
