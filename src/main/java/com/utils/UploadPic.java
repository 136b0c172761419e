/*
 * Starts the camera or the gallery picker as an activity for result from the given Activity. The
 * host must handle the outcome in onActivityResult, matching CAMERA_WITH_DATA or
 * PHOTO_PICKED_WITH_DATA. For the camera, doTakePhoto saves a timestamp name in
 * mCameraPicNameString and tells the camera to write into the app's cache/uploadcache folder;
 * getCameraPath later rebuilds that path from the same field, so it must be called on the same
 * instance. For the gallery, getPath turns the returned content Uri into a file path.
 */
package com.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.android.nx.fishing.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片上传
 * 请在onActivityResult方法中处理返回结果
 */
public class UploadPic {

    public static final String IMAGE_CAPTURE_NAME = "cameraTmp.jpg";
    /**
     * Request codes the host activity compares in onActivityResult to tell a gallery pick from a
     * camera shot.
     */
    public static final int PHOTO_PICKED_WITH_DATA = 3021;
    public static final int CAMERA_WITH_DATA = 3023;
    /**
     * Set by doTakePhoto just before the camera starts; getCameraPath depends on it still holding
     * that value when the result arrives.
     */
    private String mCameraPicNameString;
    private Activity mActivity;

    public UploadPic(Activity activity){
        this.mActivity = activity;
    }

    public void doPickPhotoAction() {

        SelectPicDialog.getUpSelectPicDialog(mActivity)
                .setCameraOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera writes its file to external storage, so without mounted
                        // storage only a toast is shown.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            doTakePhoto();
                        } else {
                            HandlerToastUI.getHandlerToastUI(mActivity, "没有SD卡");
                        }
                    }
                })
                .setGalleryOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doPickPhotoFromGallery();
                    }
                })
                .show();
    }

    /**
     * 图库
     */
    public void pickPhotoFromGallery()
    {
        doPickPhotoFromGallery();
    }

    /**
     * 相机
     */
    public void picPhotoFromCamera()
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            HandlerToastUI.getHandlerToastUI(mActivity, "没有SD卡");
        }
    }


    /**
     * 从Uri得到系统所对照的文件路径
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA };
        // The DATA column holds the image's file path; moveToFirst reads the first row, so one
        // gallery Uri yields one absolute path.
        Cursor cursor = mActivity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 返回相机拍照图片的路径
     */
    public String getCameraPath(){
        // Uses the yyyy-MM-dd-HH-mm-ss name saved by doTakePhoto, so it points at the file the
        // camera was told to write.
        String imagePathString = this.createDir()+mCameraPicNameString+".jpg";
        return imagePathString ;
    }

    /**
     * 获取文件存储路径
     */
    private  String  createDir() {
        String imageCacheDir  = null;
        try {
            imageCacheDir = ToolUtil.getAppSdcardDateFolder("cache/uploadcache");
            // A null folder is taken to mean no SD card: the user is told, and null goes back to
            // the caller.
            if (imageCacheDir == null) {
                HandlerToastUI.getHandlerToastUI(mActivity, "请插入SD卡");
                return null;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return imageCacheDir;
    }

    private void doTakePhoto() {
        try {
            // Names are unique only to the second, so two shots within the same second share a
            // file name and the later one overwrites the first.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            mCameraPicNameString = format.format(new Date());
            String picPathString = this.createDir();
            if( picPathString != null){
                File picFile = new File(picPathString, mCameraPicNameString+".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image to this file, and the host
                // reads it back through getCameraPath.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(picFile));
                mActivity.startActivityForResult(intent, CAMERA_WITH_DATA);
            }

        } catch (ActivityNotFoundException e) {
            // Thrown when no app on the device handles the capture intent; the user gets a toast
            // instead of a crash.
            HandlerToastUI.getHandlerToastUI(mActivity, mActivity.getString(R.string.photoPickerNotFoundText));
        }
    }

    private void doPickPhotoFromGallery() {
        try {
            // ACTION_PICK on the external images collection returns the chosen image's Uri in the
            // result Intent, ready for getPath.
            final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            mActivity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            HandlerToastUI.getHandlerToastUI(mActivity, mActivity.getString(R.string.photoPickerNotFoundText));
        }
    }
}
