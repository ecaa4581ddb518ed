/** Stand-in for the maker's permission library (not served by any registry): callback with the permission outcome. */
package com.brabevel.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isPer, String msg);
}
