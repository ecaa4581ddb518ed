/** Stand-in for the maker's view library (not served by any registry): callback for a picked date (month 1-12). */
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnDateBack {
    void result(int year, int month, int day);
}
