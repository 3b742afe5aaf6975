package com.litao.android.lib.entity;

/**
 * Stand-in for the photo picker library's picked photo (com.litao.android.lib, not served by any
 * registry): the path of the picture's file.
 */
public class PhotoEntry {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
