/*
 * ListView subclass with only the constructor that layout inflation uses, so it is declared in XML
 * layouts.
 */
package com.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
