package com.brabevel.yycartool.Bean.SQL;

/**
 * A stored bean: its row id (null until it is first added) and the key that is unique in its
 * table.
 */
public abstract class SqlBean {
    private Long id;

    SqlBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    abstract String getKey();
}
