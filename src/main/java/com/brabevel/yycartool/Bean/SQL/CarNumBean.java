/*
 * A plate record kept as Gson JSON by BeanSqlUtil and keyed by its plate number; all fields are
 * set in the constructor, and only some have accessors.
 */
package com.brabevel.yycartool.Bean.SQL;

/**
 * A plate record, stored under its plate number. ext1 to ext8 are further fields of a record that
 * the app fills with empty text; they are kept as given.
 */
public class CarNumBean extends SqlBean {
    /**
     * Serves as the unique key; the field names are the JSON keys in stored rows, so renaming one
     * makes older rows load that field as null.
     */
    private String carnum_num;
    private String car_type;
    private String ext1, ext2, ext3, ext4, ext5, ext6, ext7;
    private String user_phone;
    private String user_name;
    private String ext8;
    /**
     * Path of the copied plate photo in app storage, as set by CarInActivity.
     */
    private String imgPath;

    /**
     * Pass null as id for a new record; BeanSqlUtil.add then looks up any existing row with the
     * same plate and sets the id it was written under.
     */
    public CarNumBean(Long id, String carnum_num, String car_type, String ext1, String ext2, String ext3,
                      String ext4, String ext5, String ext6, String ext7, String user_phone,
                      String user_name, String ext8, String imgPath) {
        super(id);
        this.carnum_num = carnum_num;
        this.car_type = car_type;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.ext4 = ext4;
        this.ext5 = ext5;
        this.ext6 = ext6;
        this.ext7 = ext7;
        this.user_phone = user_phone;
        this.user_name = user_name;
        this.ext8 = ext8;
        this.imgPath = imgPath;
    }

    @Override
    String getKey() {
        return carnum_num;
    }

    public String getCarnum_num() {
        return carnum_num;
    }

    public void setCarnum_num(String carnum_num) {
        this.carnum_num = carnum_num;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
