/*
 * RecyclerView whose measured height can be capped. After setMaxHeight receives a nonzero pixel
 * value, each measure pass swaps the incoming height spec for an AT_MOST spec of that size; for
 * example, 600 lets content measure at most 600 pixels high.
 */
package com.cytenix.fxcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public class HeightRecyclerView extends RecyclerView {
    private int maxHeight=0;

    public HeightRecyclerView(Context context) {
        super(context);
    }


    public HeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public HeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight){
        this.maxHeight=maxHeight;
    }
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        try {
            Log.d("ceshi","heightMeasureSpec"+heightSpec);
            Log.d("ceshi","maxHeight"+maxHeight);

            // Zero, the default, keeps the parent's spec. A nonzero cap replaces the parent's spec
            // outright, even an EXACTLY one.
            if(maxHeight!=0){

                heightSpec=MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.AT_MOST);
            }
            Log.d("ceshi","heightMeasureSpec"+heightSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so measuring still happens if anything above throws.
        super.onMeasure(widthSpec, heightSpec);
    }
}
