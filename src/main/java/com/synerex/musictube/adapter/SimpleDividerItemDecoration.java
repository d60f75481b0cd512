/*
 * Paints a 1px #DDDDDD line under every laid-out row of a RecyclerView, spanning the list's inner
 * width. One ColorDrawable is reused, with its bounds reset for each child.
 */
package com.synerex.musictube.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1px line under each row.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = new ColorDrawable(Color.parseColor("#DDDDDD"));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Left and right stay inside the list's horizontal padding, so the line never runs under
        // it.
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only children currently laid out are visited, so rows off screen get no line.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // onDrawOver paints after the rows, so a line placed here lies on top of anything
            // drawn below the child's margin.
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + 1);
            mDivider.draw(c);
        }
    }
}
