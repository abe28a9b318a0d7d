/*
 * Declares an annotation kept at runtime, so reflection can read it, which marks a method or field
 * with an optional name and default value.
 */
package com.zennolia.app.school.components.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类字段的注解
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface CDField {
    // Both elements fall back to an empty string when the annotation leaves them out.
    String name() default "";
    String defaultValue() default "";
}
