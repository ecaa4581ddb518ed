/** Stand-in for the maker's view library (not served by any registry): a title bar with back word, title and menu word. */
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevel.yyviewsdklibrary.R;

public class TitleBarView extends RelativeLayout {

    private TextView mBackView;
    private TextView mTitleView;
    private TextView mMenuView;
    private onItemClickListener mListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        String back = a.getString(R.styleable.TitleBarView_titleBarBack);
        String title = a.getString(R.styleable.TitleBarView_titleBarTitle);
        String menu = a.getString(R.styleable.TitleBarView_titleBarMenu);
        a.recycle();

        setBackgroundColor(Color.parseColor("#1E88E5"));
        setMinimumHeight(dp(48));

        mBackView = addWord(R.id.title_bar_back, back, 16, RelativeLayout.ALIGN_PARENT_LEFT);
        mTitleView = addWord(R.id.title_bar_title, title, 18, RelativeLayout.CENTER_HORIZONTAL);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mMenuView = addWord(R.id.title_bar_menu, menu, 16, RelativeLayout.ALIGN_PARENT_RIGHT);
        if (TextUtils.isEmpty(back)) {
            mBackView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(menu)) {
            mMenuView.setVisibility(View.GONE);
        }

        mBackView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBackClick(v);
            }
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTitleClick(v);
            }
        });
        mMenuView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onMenuClick(v);
            }
        });
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener l) {
        mListener = l;
    }

    private TextView addWord(int id, String text, int textSizeSp, int horizontalRule) {
        TextView textView = new TextView(getContext());
        textView.setId(id);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setPadding(dp(16), dp(12), dp(16), dp(12));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(horizontalRule);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(textView, params);
        return textView;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }
}
