package com.brabevel.yycartool.Bean.SQL;

import java.util.List;

/**
 * The stored watermarked images, by drawID.
 */
public class DrawBeanSqlUtil extends BeanSqlUtil<DrawBean> {
    private static final DrawBeanSqlUtil sInstance = new DrawBeanSqlUtil();

    private DrawBeanSqlUtil() {
        super("DrawBean", DrawBean.class);
    }

    public static DrawBeanSqlUtil getInstance() {
        return sInstance;
    }

    /**
     * All images, oldest first.
     */
    public List<DrawBean> searchAllRange() {
        return searchAll();
    }

    /**
     * All images, newest first.
     */
    public List<DrawBean> searchAllRangeDes() {
        return search(null, null, "id DESC");
    }
}
