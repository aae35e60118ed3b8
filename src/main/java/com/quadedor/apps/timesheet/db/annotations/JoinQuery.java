/*
 * Runtime field annotation for a column from a joined table: its result name, the join clause
 * added to the tables, and a GROUP BY term.
 */
package com.quadedor.apps.timesheet.db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JoinQuery {

    public abstract String columnName() default "";

    public abstract String groupBy() default "";

    public abstract String join() default "";
}
