// Stand-in for the support library's RecyclerView (recyclerview-v7), which no registry here serves:
// only what com.melnykov.fab.FloatingActionButton refers to, so that the button's class loads.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class RecyclerView extends View {
    private OnScrollListener onScrollListener;

    public RecyclerView(Context context) {
        super(context);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public abstract static class OnScrollListener {
    }
}
