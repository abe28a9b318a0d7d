/*
 * Declares a single no-argument tint callback for implementing classes to provide.
 */
package com.zennolia.app.school.util;

public interface Tintable {
    void tint();
}
