/*
 * Bottom-anchored dialog with camera, gallery and cancel buttons, built only through
 * getUpSelectPicDialog with its enter and exit animation style. Callers chain
 * setCameraOnClickListener and setGalleryOnClickListener, then call show, which stretches the
 * window to the full display width. Any button click first runs the matching listener, if one is
 * set, and then cancels the dialog.
 */
package com.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.android.nx.fishing.R;

public class SelectPicDialog extends Dialog implements View.OnClickListener {

    //从背景自底部向上进入的Dialog
    private SelectPicDialog(Context context, int theme) {
        super(context, theme);
        //自定义View
        init(context);
    }

    /**
     * Every constructor calls init, so layout, gravity and button wiring are the same whichever
     * one is used.
     */
    private SelectPicDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        //自定义View
        init(context);
    }

    private SelectPicDialog(Context context) {
        super(context);
        //自定义View
        init(context);
    }

    public static SelectPicDialog getUpSelectPicDialog(Context context) {
        return new SelectPicDialog(context, R.style.AnimationUpEnterDownExitDialog);
    }


    private Button mCameraButton;
    private Button mGalleryButton;
    private Button mCancelButton;

    private View.OnClickListener mCameraOnClickListener;
    private View.OnClickListener mGalleryOnClickListener;

    private void init(Context context) {
        // Pins the window to the bottom edge, so the dialog rises from there under the animation
        // style.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_select_pic);

        mCameraButton = (Button) findViewById(R.id.cameraButton);
        mCameraButton.setOnClickListener(this);

        mCancelButton = (Button) findViewById(R.id.cancelButton);
        mCancelButton.setOnClickListener(this);

        mGalleryButton = (Button) findViewById(R.id.galleryButton);
        mGalleryButton.setOnClickListener(this);
    }

    public SelectPicDialog setCameraOnClickListener(View.OnClickListener onClickListener){
        this.mCameraOnClickListener = onClickListener;
        return this;
    }

    public SelectPicDialog setGalleryOnClickListener(View.OnClickListener onClickListener){
        this.mGalleryOnClickListener = onClickListener;
        return this;
    }

    @Override
    public void show() {
        try {
            super.show();
            WindowManager windowManager = getWindow().getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Set after super.show(), once the window has been laid out, so the dialog spans the
            // whole screen width instead of the theme's default width.
            lp.width = display.getWidth();
            getWindow().setAttributes(lp);
        } catch (WindowManager.BadTokenException e) {
            // Showing on a window that is already gone throws BadTokenException; it is caught
            // here, so show then does nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cameraButton:
                if (mCameraOnClickListener != null)mCameraOnClickListener.onClick(v);
                break;
            case R.id.galleryButton:
                if (mGalleryOnClickListener != null)mGalleryOnClickListener.onClick(v);
                break;
            default:break;
        }
        // Runs for every button, the cancel button included, after any listener has returned, so
        // listeners must not expect the dialog to stay open.
        cancel();
    }
}
