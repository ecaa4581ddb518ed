/*
 * A watermarked image record keyed by drawID; CameraActivity fills drawID, imgPath and imgOld with
 * the same saved file path, so each file is its own key.
 */
package com.brabevel.yycartool.Bean.SQL;

/**
 * A watermarked image, stored under its drawID.
 */
public class DrawBean extends SqlBean {
    private String drawID;
    private String imgPath;
    private String imgOld;

    public DrawBean(Long id, String drawID, String imgPath, String imgOld) {
        super(id);
        this.drawID = drawID;
        this.imgPath = imgPath;
        this.imgOld = imgOld;
    }

    @Override
    String getKey() {
        return drawID;
    }

    public String getDrawID() {
        return drawID;
    }

    public String getImgPath() {
        return imgPath;
    }
}
