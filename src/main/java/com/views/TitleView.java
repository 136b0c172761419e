/*
 * Title bar view that inflates title_view and reads its title from the titleText XML attribute. It
 * has a left and a right slot, each hidden at construction. Calling a text setter or an image
 * setter for a slot makes that slot visible and shows only the chosen child, text or image, so the
 * last setter called decides what the slot shows. Click listeners go on the whole slot layout.
 */
package com.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nx.fishing.R;

public class TitleView extends RelativeLayout {

    TextView titleTextView;

    RelativeLayout leftRelativeLayout;
    ImageView leftImageView;
    TextView leftTextView;

    RelativeLayout rightRelativeLayout;
    ImageView rightImageView;
    TextView rightTextView;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so the layout's root parameters are dropped and addView gives
        // the view RelativeLayout's default wrap-content size.
        View rootView = LayoutInflater.from(context).inflate(R.layout.title_view, null);
        addView(rootView);


        titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);


        leftRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.leftRelativeLayout);
        leftImageView = (ImageView) rootView.findViewById(R.id.leftImageView);
        leftTextView = (TextView) rootView.findViewById(R.id.leftTextView);
        // The slots stay hidden until a text or image setter is called for that side.
        setLeftRelativeLayoutVisibility(false);

        rightRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rightRelativeLayout);
        rightImageView = (ImageView) rootView.findViewById(R.id.rightImageView);
        rightTextView = (TextView) rootView.findViewById(R.id.rightTextView);
        setRightRelativeLayoutVisibility(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);

        // getString returns null when the attribute is absent, and setText(null) then leaves the
        // title empty.
        String title = typedArray.getString(R.styleable.CustomTitleView_titleText);

        setTitleName(title);

        // The TypedArray goes back to the pool here and must not be read after this point.
        typedArray.recycle();
    }

    private void setLeftRelativeLayoutVisibility(boolean isShow){
        if (isShow){
            leftRelativeLayout.setVisibility(View.VISIBLE);
        }else{
            leftRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void setRightRelativeLayoutVisibility(boolean isShow){
        if (isShow){
            rightRelativeLayout.setVisibility(View.VISIBLE);
        }else{
            rightRelativeLayout.setVisibility(View.GONE);
        }
    }

    public void setTitleName(String titleName){
        titleTextView.setText(titleName);
    }

    /**
     * Hides the left image, so text and image never show together in one slot.
     */
    public void setLeftTextViewName(String name){
        leftRelativeLayout.setVisibility(View.VISIBLE);
        leftImageView.setVisibility(View.GONE);
        leftTextView.setVisibility(View.VISIBLE);
        leftTextView.setText(name);
    }

    public void setRightTextViewName(String name){
        rightRelativeLayout.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(name);
    }

    public void setLeftImageViewImage(int id){
        leftRelativeLayout.setVisibility(View.VISIBLE);
        leftImageView.setVisibility(View.VISIBLE);
        leftTextView.setVisibility(View.GONE);

        // Decodes the resource in full on each call; if it can't be decoded as a bitmap, the
        // result is null and the image is left empty.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources() , id);
        leftImageView.setImageBitmap(bitmap);
    }

    public void setRightImageViewImage(int id){
        rightRelativeLayout.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources() , id);
        rightImageView.setImageBitmap(bitmap);
    }

    /**
     * Set on the whole slot, so a tap on either its image or its text fires it, but only once a
     * setter has made the slot visible.
     */
    public void setLeftRelativeLayoutClick(OnClickListener onClickListener){
        leftRelativeLayout.setOnClickListener(onClickListener);
    }

    public void setRightRelativeLayoutClick(OnClickListener onClickListener){
        rightRelativeLayout.setOnClickListener(onClickListener);
    }

}
