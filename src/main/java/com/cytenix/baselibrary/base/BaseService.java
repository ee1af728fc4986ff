/*
 * Declares no members, so subclasses inherit no behaviour.
 */
package com.cytenix.baselibrary.base;

public class BaseService {


}
