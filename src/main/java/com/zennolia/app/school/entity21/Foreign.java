package com.zennolia.app.school.entity21;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 作用于实体类的属性上，表示该变量为外键，指向另一个实体类
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {
    /**
     * 外键对应的实体中有关联的列名
     */
    String foreign() ;

    /**
     * 自定义的外键列名，默认为空
     */
    String column() default "";

}
