/** Stand-in for the maker's picture-chooser library (not served by any registry): a picked picture's file path. */
package com.brabevel.yychosesdk.models.album.entity;

public class Photo {

    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
