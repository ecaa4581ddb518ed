/*
 * The single shared store of flows, using the base class's add, lookup and delete by dateID.
 */
package com.brabevel.yycartool.Bean.SQL;

/**
 * The stored flows, by dateID.
 */
public class DateBeanSqlUtil extends BeanSqlUtil<DateBean> {
    private static final DateBeanSqlUtil sInstance = new DateBeanSqlUtil();

    private DateBeanSqlUtil() {
        super("DateBean", DateBean.class);
    }

    public static DateBeanSqlUtil getInstance() {
        return sInstance;
    }
}
