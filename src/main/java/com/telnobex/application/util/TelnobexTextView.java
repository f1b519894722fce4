/*
 * A TextView subclass used for text rows; the attribute constructor lets layouts inflate it, and
 * RowAdapter builds it in code with the context constructor.
 */
package com.telnobex.application.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; the screens set its typeface from the bundled fonts.
 */
public class TelnobexTextView extends TextView {
    public TelnobexTextView(Context context) {
        super(context);
    }

    public TelnobexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
