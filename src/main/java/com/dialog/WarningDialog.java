/*
 * Builds a dialog that shows one text and a row of buttons made in code, over a dimmed backdrop.
 * Callers chain setTitle, setOkButton and setCancelButton on a new instance and then show it. Each
 * button dismisses the dialog before running its listener. Confirm buttons are appended at the end
 * of the row, and cancel buttons are inserted at the front with a grey divider.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nx.fishing.R;

public class WarningDialog extends Dialog {
    /*-- 變數  --*/
    private Context context;
    private TextView showTextView;
    private LinearLayout buttonLinearLayout;

    /*--構造Functions  --*/
    public static WarningDialog getInstance(Context context) {
        return new WarningDialog(context);
    }

    /**
     * 初始化
     */
    public WarningDialog(Context context) {
        super(context);
        this.context = context;

        // 設定layout文件
        this.setContentView(R.layout.warning_dialog);
        // Action
        this.setCanceledOnTouchOutside(false);
        // With both cancel options off, neither the back key nor an outside touch closes the
        // dialog, so a dialog given no buttons can only be dismissed from code.
        this.setCancelable(false);
        // 初始化加載layout
        showTextView = (TextView) this.findViewById(R.id.showTextView);
        buttonLinearLayout = (LinearLayout) this.findViewById(R.id.buttonLinearLayout);
        // 透明背景
        this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        // 全螢幕背景透明 Start
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // 已设置透明度
        lp.dimAmount = 0.3f;
        // setAttributes applies the 0.3 dim amount, which darkens what lies behind by 30 percent
        // once FLAG_DIM_BEHIND is added below.
        this.getWindow().setAttributes(lp);

        // 設置FLAG_DIM_BEHIND，背景半透
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 全螢幕背景透明 End
    }

    /**
     * 表头
     *
     * @param text 显示内容
     */
    public WarningDialog setTitle(String text) {
        // A String argument picks this overload over Dialog.setTitle, so the text goes into
        // showTextView, not the window title; returning this allows chaining.
        showTextView.setText(text);
        return this;
    }

    /**
     * 确定鍵
     *
     * @param buttonName      按鈕名稱
     * @param onClickListener 按鈕Listener
     */
    public WarningDialog setOkButton(String buttonName, View.OnClickListener onClickListener) {
        addButton(true, buttonName, onClickListener);
        return this;
    }

    /**
     * 取消鍵
     *
     * @param buttonName      按鈕名稱
     * @param onClickListener 按鈕Listener
     */
    public WarningDialog setCancelButton(String buttonName, View.OnClickListener onClickListener) {
        // Call order does not change the row. Ok then cancel gives [OK], then [divider, OK], then
        // [Cancel, divider, OK]; cancel then ok gives [Cancel, divider], then the same three.
        addButton(false, buttonName, onClickListener);
        return this;
    }

    /**
     * 建立Button使用
     *
     * @param type            true 确定, false 取消
     * @param buttonName      按鈕名稱
     * @param onClickListener 按鈕OnClickListener
     */
    private void addButton(Boolean type, String buttonName, final View.OnClickListener onClickListener) {
        // A new button is made on each call, so setting the same kind twice adds two buttons; each
        // has weight 1, while the divider gets weight 0 and a fixed 2-pixel width.
        Button temp = new Button(context);
        // text
        temp.setText(buttonName);
        // size
        temp.setTextSize(21);
        // gravity
        temp.setGravity(Gravity.CENTER);
        // LayoutParams
        temp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // 背景
        temp.setBackgroundColor(Color.TRANSPARENT);
        // click event
        temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隱藏dialog
                WarningDialog.this.dismiss();
                // Dismissal comes first, and a null listener is allowed, which gives a button that
                // only closes the dialog.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        // 判斷 確定鍵 or 取消鍵
        if (type) {
            // 确定字體顏色
            temp.setTextColor(Color.parseColor("#007aff"));
            // 將Button元件 加入到LinearLayout
            buttonLinearLayout.addView(temp);
        }
        // 取消鍵
        else {
            // 確定鍵灰線區分
            View tempView = new View(context);
            // 背景色
            tempView.setBackgroundColor(Color.parseColor("#d7d7d7"));
            // LayoutParams
            tempView.setLayoutParams(new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT, 0));
            // 將 灰線View元件 加入到LinearLayout
            buttonLinearLayout.addView(tempView, 0);
            // 取消字體顏色
            temp.setTextColor(Color.parseColor("#e31c38"));
            // 將Button取消鍵 放到第一個位置 因為要在確定鍵的左邊
            buttonLinearLayout.addView(temp, 0);
        }
    }
}
