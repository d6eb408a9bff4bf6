/*
 * A GridView that asks for nearly unlimited height when measured, so it expands to fit every row
 * instead of scrolling inside a parent.
 */
package br.com.fenvomex.pelverex.fragment.section_more_offers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with a very large height so the grid shows all its rows
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
