/*
 * A flow saved as a single JSON row keyed by dateID; its steps live inside that JSON rather than
 * in a table of their own.
 */
package com.brabevel.yycartool.Bean.SQL;

import java.util.List;

/**
 * A flow of photos, stored under its dateID with its steps; imgPre is its cover image.
 */
public class DateBean extends SqlBean {
    private String dateID;
    private String dateName;
    /**
     * Saved and loaded whole with the flow, so changing a step means adding the DateBean again.
     */
    private List<ImgBean> imgList;
    private int order;
    private String time;
    /**
     * Path of the cover image; FlowTest expects it to point into app storage once the preview has
     * run.
     */
    private String imgPre;

    public DateBean(Long id, String dateID, String dateName, List<ImgBean> imgList, int order, String time, String imgPre) {
        super(id);
        this.dateID = dateID;
        this.dateName = dateName;
        this.imgList = imgList;
        this.order = order;
        this.time = time;
        this.imgPre = imgPre;
    }

    /**
     * The dateID must be unique, because a second flow added with the same dateID replaces the
     * first.
     */
    @Override
    String getKey() {
        return dateID;
    }

    public String getDateID() {
        return dateID;
    }

    public void setDateID(String dateID) {
        this.dateID = dateID;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public List<ImgBean> getImgList() {
        return imgList;
    }

    public String getImgPre() {
        return imgPre;
    }

    public void setImgPre(String imgPre) {
        this.imgPre = imgPre;
    }
}
