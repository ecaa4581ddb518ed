/*
 * List adapter for ImgBean rows with two modes. In preview mode each row only shows its image,
 * date and caption. In edit mode each row can change its image, date and caption or be deleted,
 * and one extra trailing row adds images. Every edit changes mList in place and then hands the
 * whole list to OnImgBeanListener. choseImg shows a menu for camera, gallery or editing the
 * current image, and returns image paths through OnImgChoseListener.
 */
package com.brabevel.yycartool.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brabevel.yycartool.AD.MyApp;
import com.brabevel.yycartool.Bean.SQL.ImgBean;
import com.brabevel.yycartool.R;
import com.brabevel.yycartool.Util.EditDialogUtil;
import com.brabevel.yycartool.Util.ImgUtil;
import com.brabevel.yycartool.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnDateBack;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V_LeftAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference from the constructor, so adds, removals and field edits made here are
     * visible to the caller's list.
     */
    private List<ImgBean> mList;
    /**
     * True means read-only preview: no add row and no click handlers.
     */
    private boolean mIsPre;
    private OnImgBeanListener mOnImgBeanListener;

    public V_LeftAdapter(Context context, List<ImgBean> list, boolean isPre, OnImgBeanListener onImgBeanListener) {
        mContext = context;
        mList = list;
        mIsPre = isPre;
        mOnImgBeanListener = onImgBeanListener;
    }

    @Override
    public int getCount() {
        // Edit mode adds one row for the add button at the end. For example, 3 images give 4 rows,
        // and position 3 is the add row.
        return mIsPre ? mList.size() : (mList.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from mList by position in getView, so no item or id is supplied here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used. Listeners set below
        // therefore never carry over from another position.
        final View item = View.inflate(mContext, R.layout.item_style_ver_left, null);
        RelativeLayout idAdd = item.findViewById(R.id.id_add);
        ImageView delView = item.findViewById(R.id.id_del);
        RelativeLayout mainLayout = item.findViewById(R.id.id_main_layout);
        RoundedImageView img = item.findViewById(R.id.img);
        TextView time = item.findViewById(R.id.id_time);
        TextView detail = item.findViewById(R.id.id_detail);
        if (mIsPre) {
            mainLayout.setVisibility(View.VISIBLE);
            idAdd.setVisibility(View.GONE);
            delView.setVisibility(View.GONE);
            ImgBean imgBean = mList.get(position);
            time.setText(imgBean.getTime());
            detail.setText(imgBean.getImgDetail());
            // Memory and disk caching are both turned off, so each load reads the file again. A
            // file overwritten in place, as the edit option in choseImg does, then shows its new
            // content.
            Glide.with(MyApp.getContext())
                    .load(imgBean.getImgPath())
                    .apply(new RequestOptions().
                            skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter())
                    .into(img);
        } else {
            // Only reachable in edit mode, where getCount gives one more row than mList holds.
            if (position == mList.size()) {
                mainLayout.setVisibility(View.GONE);
                idAdd.setVisibility(View.VISIBLE);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing null leaves out the edit-image option, so the menu offers only
                        // camera and gallery.
                        choseImg(null, new OnImgChoseListener() {
                            @Override
                            public void result(List<String> list) {
                                for (String imgPath : list) {
                                    // The order index is the list size at the moment of adding.
                                    // Adding two images to a list of 3 gives indexes 3 and 4. Each
                                    // new row starts with a placeholder caption and the current
                                    // time.
                                    mList.add(new ImgBean(imgPath, TimeUtils.createID(), "图片说明", mList.size(), TimeUtils.getCurrentTime()));
                                }
                                // The listener is told first. notifyDataSetChanged then rebuilds
                                // the rows, which moves the add row to the new last position.
                                mOnImgBeanListener.result(mList);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            } else {
                mainLayout.setVisibility(View.VISIBLE);
                idAdd.setVisibility(View.GONE);


                // Final so the click handlers below can change this same bean later.
                final ImgBean imgBean = mList.get(position);
                time.setText(imgBean.getTime());
                detail.setText(imgBean.getImgDetail());
                Glide.with(MyApp.getContext())
                        .load(imgBean.getImgPath())
                        .apply(new RequestOptions().
                                skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .fitCenter())
                        .into(img);

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing the current path adds the third menu option, which edits this
                        // image in place.
                        choseImg(imgBean.getImgPath(), new OnImgChoseListener() {
                            @Override
                            public void result(List<String> list) {
                                // Only the first returned path is used, even when a gallery pick
                                // returns several.
                                imgBean.setImgPath(list.get(0));
                                // Reloads into this row's own ImageView. No notifyDataSetChanged
                                // is needed, because only this row changed.
                                Glide.with(MyApp.getContext())
                                        .load(imgBean.getImgPath())
                                        .apply(new RequestOptions().
                                                skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .fitCenter())
                                        .into(img);
                                mOnImgBeanListener.result(mList);
                            }
                        });
                    }
                });
                time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YYSDK.getInstance().choseDate(mContext, true, false, 0, 0, 0, new OnDateBack() {

                            @Override
                            public void result(int year, int month, int day) {
                                // Zero-pads to four, two and two digits and uses the month value
                                // exactly as the picker returns it.
                                String date = String.format("%04d年%02d月%02d日", year, month, day);
                                imgBean.setTime(date);
                                time.setText(imgBean.getTime());
                                mOnImgBeanListener.result(mList);
                            }
                        });
                    }
                });
                detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog opens pre-filled with the current caption. The callback
                        // writes the new text back to the bean and the row.
                        EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT,
                                "图片说明",
                                "",
                                "请输入图片说明",
                                imgBean.getImgDetail(),
                                new EditDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String nowMsg) {
                                        imgBean.setImgDetail(nowMsg);
                                        detail.setText(imgBean.getImgDetail());
                                        mOnImgBeanListener.result(mList);
                                    }
                                });
                    }
                });
                delView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by object rather than by position, so it still works if
                        // positions shifted after this row was drawn.
                        mList.remove(imgBean);
                        mOnImgBeanListener.result(mList);
                        notifyDataSetChanged();
                    }
                });
            }
        }return item;
    }

    /**
     * Returns the live list instance, not a copy.
     */
    public List<ImgBean> getImgList() {
        return mList;
    }

    /**
     * Builds a bottom menu whose click index follows the order of entries: 0 is camera, 1 is
     * gallery, and 2 is editing the image, which exists only when imgOld is non-empty. Results
     * reach onImgChoseListener as a list of file paths.
     */
    private void choseImg(final String imgOld, final OnImgChoseListener onImgChoseListener) {
        List<EditDialogUtil.MenuBean> menulist = new ArrayList<EditDialogUtil.MenuBean>();
        menulist.add(new EditDialogUtil.MenuBean(R.drawable.chose_camera, "直接拍照", null));
        menulist.add(new EditDialogUtil.MenuBean(R.drawable.chose_png, "选择相册", null));
        if (!TextUtils.isEmpty(imgOld)) {
            menulist.add(new EditDialogUtil.MenuBean(R.drawable.edit_time, "编辑图片", null));
        }


        EditDialogUtil.getInstance().bottomMenuDialog(mContext, menulist, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int index) {
                switch (index) {
                    case 0:
                        // Captures a photo only after the camera permission request succeeds. The
                        // first photo is then cropped to a rectangle.
                        YYPerUtils.cameraThree(mContext, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                            @Override
                            public void result(boolean isSucc, String msg) {
                                if (isSucc) {
                                    YYChoseSDK.getInstance(mContext).camera(new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> list, boolean isEnd) {
                                            YYCutSDK.getInstance(mContext).cut(list.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                @Override
                                                public void result(boolean isImgChanged, String imgNew, Bitmap bitmap) {
                                                    // Only a changed crop is saved, as a new file under
                                                    // app storage. An unchanged crop reports nothing.
                                                    if (isImgChanged) {
                                                        //保存图片到APP文件夹
                                                        String imgNewApp = ImgUtil.saveBitmapToAppFile(bitmap, TimeUtils.createID());
                                                        // Guards against a null listener before reporting
                                                        // the single saved path.
                                                        if (onImgChoseListener != null) {
                                                            List<String> list = new ArrayList<String>();
                                                            list.add(imgNewApp);
                                                            onImgChoseListener.result(list);
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 1:
                        // The gallery opens only after the storage permission request succeeds.
                        YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                            @Override
                            public void result(boolean isSucc, String msg) {
                                if (isSucc) {
                                    YYChoseSDK.getInstance(mContext).chosePic(false, 10, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> list, boolean isEnd) {
                                            // One picked image goes through cropping and is saved
                                            // as a copy. Several picked images skip cropping and
                                            // report their original paths; for example, picking 3
                                            // reports 3 paths.
                                            if (list.size() == 1) {
                                                YYCutSDK.getInstance(mContext).cut(list.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                    @Override
                                                    public void result(boolean isImgChanged, String imgNew, Bitmap bitmap) {
                                                        if (isImgChanged) {
                                                            //保存图片到APP文件夹
                                                            String imgNewApp = ImgUtil.saveBitmapToAppFile(bitmap, TimeUtils.createID());
                                                            List<String> list = new ArrayList<String>();
                                                            list.add(imgNewApp);
                                                            onImgChoseListener.result(list);
                                                        }
                                                    }
                                                });
                                            } else {
                                                List<String> listImg = new ArrayList<String>();
                                                for (Photo photo : list) {
                                                    listImg.add(photo.path);
                                                }
                                                onImgChoseListener.result(listImg);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 2:
                        // Reached only when imgOld was non-empty, because that is the only case
                        // that builds a third menu entry.
                        YYCutSDK.getInstance(mContext).cut(imgOld, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                            @Override
                            public void result(boolean isImgChanged, String imgNew, Bitmap bitmap) {
                                if (isImgChanged) {
                                    //保存图片到原文件夹
                                    String srcImagePath = ImgUtil.saveBitmapToFile(bitmap, new File(imgOld));
                                    List<String> list = new ArrayList<String>();
                                    list.add(srcImagePath);
                                    onImgChoseListener.result(list);
                                }
                            }
                        });
                        break;
                }
            }
        }, false);
    }

    /**
     * Carries file paths: one for a camera capture or a single crop, possibly several from a
     * gallery pick.
     */
    public interface OnImgChoseListener {
        public void result(List<String> list);
    }
}
