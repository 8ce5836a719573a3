package reward.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class ListLayoutManager extends RecyclerView.iI1II {
    public ListLayoutManager(boolean isSupportFullText) {
        super();
    }
}
