/*
 * Builds two kinds of AlertDialog and reports the user's choice through callbacks. One is a dialog
 * with a single field that passes the typed text on OK; the other is a list of icon entries
 * anchored to the bottom of the screen that passes the tapped index. The single instance holds no
 * state.
 */
package com.brabevel.yycartool.Util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public class EditDialogUtil {
    private static final EditDialogUtil sInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return sInstance;
    }

    /**
     * Called only from the OK button, never on cancel or dismissal.
     */
    public interface EditMethod {
        void edit(String text);
    }

    public interface OnMenuClickListener {
        void click(int index);
    }

    /**
     * An entry of the bottom menu: its icon and text.
     */
    public static class MenuBean {
        private int icon;
        private String name;
        private String detail;

        public MenuBean(int icon, String name, String detail) {
            this.icon = icon;
            this.name = name;
            this.detail = detail;
        }
    }

    /**
     * A dialog with one field holding value; OK hands the field's text to the EditMethod.
     *
     * @param inputType an InputType class: 1 text, 3 phone
     */
    public AlertDialog edit(Context context, int inputType, String title, String msg, String hint, String value,
                            final EditMethod editMethod) {
        // The field is made in code and becomes the dialog's whole content view.
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(value);
        // Places the cursor after the preset text; a value of length 3 puts it at index 3.
        editText.setSelection(editText.getText().length());
        // show() returns the dialog, so callers can attach a dismiss listener, as CarInActivity
        // does.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(msg) ? null : msg)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed on exactly as typed, untrimmed and possibly empty.
                        editMethod.edit(editText.getText().toString());
                    }
                })
                .show();
    }

    /**
     * A list of the entries at the bottom of the screen; a tap hands the entry's index on.
     */
    public void bottomMenuDialog(Context context, final List<MenuBean> list, final OnMenuClickListener listener,
                                 boolean cancelOnTouchOutside) {
        // getView is overridden so that each row shows the entry's name and icon rather than the
        // MenuBean's toString.
        ArrayAdapter<MenuBean> adapter = new ArrayAdapter<MenuBean>(context, android.R.layout.select_dialog_item, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The select_dialog_item layout is a single TextView, which is what makes this
                // cast hold.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(list.get(position).name);
                // Puts the icon on the left only; 0 leaves the other sides empty.
                view.setCompoundDrawablesWithIntrinsicBounds(list.get(position).icon, 0, 0, 0);
                // Sets the gap between icon and text, in pixels.
                view.setCompoundDrawablePadding(24);
                return view;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position, so it indexes the same list that was passed
                        // in.
                        listener.click(which);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Anchors the window to the bottom of the screen before it is shown.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
