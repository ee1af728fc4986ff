/*
 * Serializable base type for the data beans, with no members of its own.
 */
package com.cytenix.fxcar.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
}
