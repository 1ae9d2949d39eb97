// Stand-in for Google Play services' +1 button: a plain button that says "+1".
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain "+1" button; setSize, setAnnotation and initialize do nothing here.
 */
public class PlusOneButton extends Button {
    public static final int ANNOTATION_INLINE = 2;

    public PlusOneButton(Context context) {
        this(context, null);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
    }

    public void setSize(int size) {
    }

    public void setAnnotation(int annotation) {
    }

    public void initialize(PlusClient plusClient, String url, int activityRequestCode) {
    }
}
