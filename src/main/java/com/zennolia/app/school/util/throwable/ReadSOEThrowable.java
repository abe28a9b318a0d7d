/*
 * A checked Throwable subclass that carries only a message string to its caller.
 */
package com.zennolia.app.school.util.throwable;

public class ReadSOEThrowable extends Throwable {

    public ReadSOEThrowable(String error) {
        super(error);
    }
}
