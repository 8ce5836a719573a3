package reward.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class StringListAdapter extends RecyclerView.iIIii1ii_2<Object> {

    public StringListAdapter(Context ctx, List<String> names, boolean fullText) {
    }
}
