// Stand-in for the LRecyclerView library (not served by Maven Central): the item click callback.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
