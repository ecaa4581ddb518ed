/*
 * Displays one stored image as a page of ImgPreActivity's pager and passes taps back to that
 * activity. The image path travels in the arguments bundle under "path", and onCreateView turns it
 * into a URI for the PhotoView. A tap calls the host's showBottom, so the host must be an
 * ImgPreActivity.
 */
package com.brabevel.yycartool.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabevel.yycartool.AD.MyApp;
import com.brabevel.yycartool.Bean.SQL.DrawBean;
import com.brabevel.yycartool.R;
import com.brabevel.yyviewsdklibrary.Dialog.photoview.PhotoView;

import java.io.File;

/**
 * This fragment shows one DrawBean's image full-size. onCreateView reads the image path from the
 * arguments, so only the constructor taking a DrawBean gives a usable page.
 */
public class ImgFragment extends Fragment {
    private static final String TAG = "ImgFragment";
    PhotoView mIdYyPhotoview;

    private Context mContext;
    private Activity mActivity;
    private DrawBean mDrawBean;
    private Intent mIntent;

    /**
     * The system calls this no-argument form when it recreates the fragment, and the state then
     * comes only from the saved arguments.
     */
    public ImgFragment() {
    }

    /**
     * Sets no arguments, so onCreateView would find no path.
     */
    public ImgFragment(Context context) {
        this.mContext = context;
    }


    public ImgFragment(Context context, DrawBean drawBean) {
        this.mContext = context;
        this.mDrawBean = drawBean;
        // Kept in the arguments, which a fragment the system recreates gets back.
        Bundle bundle = new Bundle();
        bundle.putString("path", drawBean.getImgPath());
        setArguments(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that getMyActivity can return the host; it stays null until attach.
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout params on the layout's own root are not applied.
        View view = inflater.inflate(R.layout.fragment_pre_img, null);
        mIdYyPhotoview = view.findViewById(R.id.id_yy_photoview);

        String path = getArguments().getString("path");
        Uri uri = Uri.fromFile(new File(path));  // 文件路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
        }
        mIdYyPhotoview.setImageURI(uri);
        // The cast ties the page to ImgPreActivity; tapping toggles that activity's top and bottom
        // bars.
        mIdYyPhotoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImgPreActivity) getActivity()).showBottom();
            }
        });
        return view;


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
