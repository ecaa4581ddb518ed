package com.brabevel.yycartool.Bean.SQL;

import java.util.List;

/**
 * The stored plates, by plate number.
 */
public class CarNumBeanSqlUtil extends BeanSqlUtil<CarNumBean> {
    private static final CarNumBeanSqlUtil sInstance = new CarNumBeanSqlUtil();

    private CarNumBeanSqlUtil() {
        super("CarNumBean", CarNumBean.class);
    }

    public static CarNumBeanSqlUtil getInstance() {
        return sInstance;
    }

    /**
     * All plates, oldest first.
     */
    public List<CarNumBean> searchAll() {
        return search(null, null, "id");
    }
}
