/** Stand-in for the maker's view library (not served by any registry): callback for a picked list entry. */
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
