/*
 * Callback that receives the whole image list after any change.
 */
package com.brabevel.yycartool.Activity;

import com.brabevel.yycartool.Bean.SQL.ImgBean;

import java.util.List;

public interface OnImgBeanListener {
    public void result(List<ImgBean> list);
}
