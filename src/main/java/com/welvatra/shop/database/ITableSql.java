/*
 * Marks the static String fields of TableSqlString that DatabaseHelper runs as table-creation SQL;
 * RUNTIME retention lets its reflective scan see the mark.
 */
package com.welvatra.shop.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Cart Collection SQL语句的注解
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ITableSql {
    String description() default "Table　Name";


}
