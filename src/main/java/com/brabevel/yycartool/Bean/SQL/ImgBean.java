package com.brabevel.yycartool.Bean.SQL;

/**
 * One step of a flow: its image, text, order in the flow and date; stored inside its DateBean.
 */
public class ImgBean {
    private String imgPath;
    private String imgID;
    private String imgDetail;
    private int order;
    private String time;

    public ImgBean(String imgPath, String imgID, String imgDetail, int order, String time) {
        this.imgPath = imgPath;
        this.imgID = imgID;
        this.imgDetail = imgDetail;
        this.order = order;
        this.time = time;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgDetail() {
        return imgDetail;
    }

    public void setImgDetail(String imgDetail) {
        this.imgDetail = imgDetail;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
