/* Stand-in for RecyclerView: a scrolling vertical list that builds one row per item of its adapter. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // The rows are always laid out in one vertical column.
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null)
            this.adapter.recyclerView = null;
        this.adapter = adapter;
        if (adapter != null)
            adapter.recyclerView = this;
        showRows();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decoration.decorate(rows);
    }

    private void showRows() {
        rows.removeAllViews();
        if (adapter != null)
            adapter.addRows(rows);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        // Data changed: the attached list builds its rows again.
        public void notifyDataSetChanged() {
            // Rebuilds at once, whereas RecyclerView waits for its next layout pass.
            if (recyclerView != null)
                recyclerView.showRows();
        }

        private void addRows(LinearLayout rows) {
            for (int i = 0; i < getItemCount(); i++) {
                // Every item gets a fresh holder of view type 0, and all rows are built up front,
                // whereas RecyclerView recycles holders and binds only the rows on screen.
                VH holder = onCreateViewHolder(rows, 0);
                onBindViewHolder(holder, i);
                rows.addView(holder.itemView);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {

        // Applies the decoration to the list's column of rows.
        void decorate(LinearLayout rows) {
        }
    }
}
