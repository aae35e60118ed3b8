/*
 * Runtime field annotation pairing a result column name with the SQL expression that computes it,
 * added when that column is requested.
 */
package com.quadedor.apps.timesheet.db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SubQuery {
    public abstract String columnName() default "";
    public abstract String query() default "";
}
