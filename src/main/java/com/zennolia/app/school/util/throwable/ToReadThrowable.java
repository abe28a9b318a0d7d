/*
 * A checked Throwable subclass that carries only a message string to its caller.
 */
package com.zennolia.app.school.util.throwable;

public class ToReadThrowable extends Throwable {

    public ToReadThrowable(String error) {
        super(error);
    }

}
