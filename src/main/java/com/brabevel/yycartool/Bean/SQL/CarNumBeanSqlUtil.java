/*
 * The single shared store of plate records.
 */
package com.brabevel.yycartool.Bean.SQL;

/**
 * The stored plates, by plate number.
 */
public class CarNumBeanSqlUtil extends BeanSqlUtil<CarNumBean> {
    private static final CarNumBeanSqlUtil sInstance = new CarNumBeanSqlUtil();

    private CarNumBeanSqlUtil() {
        // The table name must be one of those DBHelper creates.
        super("CarNumBean", CarNumBean.class);
    }

    public static CarNumBeanSqlUtil getInstance() {
        return sInstance;
    }
}
