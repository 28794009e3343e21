/*
 * Marks a handler method, read at runtime by the interceptor; its AccessEnums codes pick which
 * checks apply, and an empty array applies none.
 */
package com.zensalor.iphone.microfinance.api.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Access {
    /**
     * 1:login
     * 2:relogin
     * 3:risk
     */
    int[] value() default {};
}
