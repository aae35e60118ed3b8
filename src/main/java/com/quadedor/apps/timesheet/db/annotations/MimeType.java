/*
 * Runtime class annotation naming a model's MIME subtype, appended after the cursor dir or item
 * prefix; empty when no value is given.
 */
package com.quadedor.apps.timesheet.db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MimeType {

    public abstract String value() default "";
}
