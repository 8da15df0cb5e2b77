/*
 * Lets the user get an image from the camera or the gallery through a full-screen popup, then
 * hands the image to ClipImageActivity for cropping. Each step leaves the activity through
 * startActivityForResult or requestPermissions, so the host activity must route the results back:
 * request codes are 100 for the camera, 101 for the gallery and 102 for cropping, and permission
 * codes are 103 for read and 104 for write. photoFile is the only state carried between calls:
 * openCamera sets it and getPhotoFile reads it once the camera returns.
 */
package com.elveza.tuya2.ui.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.modules.pictureSelector.ClipImageActivity;
import com.elveza.tuya2.modules.pictureSelector.util.PathResolver;

import java.io.File;

public class PhotoPickerPopup {

    private File photoFile;
    Activity activity;
    private int pickerType;

    public PhotoPickerPopup(Activity activity, int pickerType) {
        this.activity = activity;
        this.pickerType = pickerType;
    }

    public void showPopup(View view) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popupwindow, null);
        TextView btn_paizhao = (TextView) contentView.findViewById(R.id.btn_camera);
        TextView btn_choose = (TextView) contentView.findViewById(R.id.btn_photo);

        TextView alpha_bg = (TextView) contentView.findViewById(R.id.alpha_bg);
        LinearLayout popView = (LinearLayout) contentView.findViewById(R.id.popView);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        Animation slideup = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        slideup.setFillAfter(true);
        // popView slides in from the bottom and keeps its end position.
        popView.setAnimation(slideup);
        // alpha_bg fills the area around popView, so a tap there closes the popup.
        alpha_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btn_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write permission, the permission is only requested under code 104 and
                // the camera is not opened. The popup closes either way, so the activity's
                // permission result handler must call openCamera itself.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                } else {
                    openCamera();
                }
                popupWindow.dismiss();
            }
        });
        //点击从相册选取
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same rule applies to the gallery, with read permission and code 103.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 103);
                } else {
                    openGallery();
                }
                popupWindow.dismiss();
            }
        });
    }

    public void openGallery() {
        if (TuYaApp.isDebug) {
            Log.d("alex", "*****************打开图库********************");
        }
        //打开图库
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(Intent.createChooser(openAlbumIntent, "请选择图片"), 101);
    }

    public void openCamera() {
        if (TuYaApp.isDebug) {
            Log.d("alex", "*****************打开相机********************");
        }
        //调用相机

        photoFile = new File(PathResolver.resolvePath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
            openCameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity, "com.elveza.tuya.fileProvider", photoFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        activity.startActivityForResult(openCameraIntent, 100);
    }

    /**
     * Null until openCamera has run.
     */
    public File getPhotoFile() {
        return photoFile;
    }

    /**
     * pickerType is passed to ClipImageActivity as the type extra; a null uri starts nothing.
     */
    public void cropPhoto(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(activity, ClipImageActivity.class);
            intent.putExtra("type", pickerType);
            intent.setData(uri);
            activity.startActivityForResult(intent, 102);
        }
    }

}
