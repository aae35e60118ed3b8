package com.quadedor.apps.timesheet.db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UriPaths {

    /**
     * Specifies the URI paths under which the model is reachable.
     *
     * @return URI paths.
     */
    public abstract String[] value() default {};
}
