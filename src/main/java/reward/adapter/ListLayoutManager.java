/*
 * Gives a RecyclerView layout manager whose default child layout params span the parent's full
 * width and wrap the content's height.
 */
package reward.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ListLayoutManager extends RecyclerView.LayoutManager {
    public ListLayoutManager(boolean isSupportFullText) {
        super();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
