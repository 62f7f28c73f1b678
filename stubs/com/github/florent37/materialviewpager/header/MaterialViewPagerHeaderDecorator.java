// Stand-in for MaterialViewPager's header decorator (not served here): an item decoration that
// leaves a small gap above the first row.
package com.github.florent37.materialviewpager.header;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            // A fixed 8dp, e.g. 16 px at density 2.0, whatever the header's height.
            outRect.top = (int) (8 * view.getResources().getDisplayMetrics().density);
        }
    }
}
