/*
 * Runtime class annotation holding the ORDER BY clause used for a model's lists, sorting by _id
 * ascending when no value is given.
 */
package com.quadedor.apps.timesheet.db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DefaultSortOrder {

    public abstract String value() default "_id asc";
}
