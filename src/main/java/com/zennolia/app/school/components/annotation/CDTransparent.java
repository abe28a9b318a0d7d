/*
 * Declares a runtime-retained marker annotation with no elements, allowed only on fields, so
 * reflection can check whether it is present.
 */
package com.zennolia.app.school.components.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CDTransparent {
}
