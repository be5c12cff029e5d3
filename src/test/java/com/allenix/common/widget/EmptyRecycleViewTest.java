/*
 * Checks how EmptyRecycleView shows its two views. While the adapter reports no items, the empty
 * view shows and the list hides. The two switch back and forth as inserts and removals are
 * notified. This must hold whether the empty view or the adapter is set first.
 */
package com.allenix.common.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyRecycleViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emptyViewShowsWhileTheAdapterHasNoItems() {
        Items items = new Items();
        EmptyRecycleView list = new EmptyRecycleView(context);
        View empty = new View(context);
        list.setEmptyView(empty);
        list.setAdapter(items);
        assertEquals("empty", shown(list, empty));
        items.count = 2;
        // The count changes before the notify call, so the notified range agrees with
        // getItemCount.
        items.notifyItemRangeInserted(0, 2);
        assertEquals("list", shown(list, empty));
        items.count = 0;
        items.notifyItemRangeRemoved(0, 2);
        assertEquals("empty", shown(list, empty));

        EmptyRecycleView adapterFirst = new EmptyRecycleView(context);
        adapterFirst.setAdapter(items);
        View other = new View(context);
        adapterFirst.setEmptyView(other);
        // With the adapter set first, setEmptyView itself must apply the current empty state.
        assertEquals("empty", shown(adapterFirst, other));
    }

    private static String shown(View list, View empty) {
        // Yields "empty", "list", "emptylist" or "", so one comparison checks both views at once.
        return (empty.getVisibility() == View.VISIBLE ? "empty" : "") + (list.getVisibility() == View.VISIBLE ? "list" : "");
    }

    /**
     * A minimal adapter whose item count the test sets directly; its holders are blank views
     * because only the count matters.
     */
    private class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
