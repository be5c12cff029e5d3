/*
 * Switches between this RecyclerView and a caller-supplied empty view, depending on whether the
 * adapter has items. setAdapter moves a single data observer from the old adapter to the new one.
 * That observer, setAdapter and setEmptyView all call isShowEmpty, so the check runs again
 * whenever the adapter, its contents or the empty view change. Nothing changes visibility until
 * both an adapter and an empty view are set, and they can be set in either order.
 */
package com.allenix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description:自定义你想要的recyclerview 增加空布局 重写setAdapter方法
 **/
public class EmptyRecycleView extends RecyclerView {
    private View mEmptyView;
    public EmptyRecycleView(Context context) {
        super(context);
    }

    public EmptyRecycleView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecycleView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only full changes, insertions and removals are overridden, because those are the events here
     * that can move the item count to or from zero; range changes and moves keep the count the
     * same.
     */
    private   final AdapterDataObserver mObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            isShowEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            isShowEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            isShowEmpty();
        }
    };
    
   /**
    * For example, a count of 0 shows the empty view and sets this list to GONE, while a count of 3
    * hides the empty view and shows the list; while either the empty view or the adapter is null
    * it does nothing.
    */
   private void isShowEmpty() {
         if(mEmptyView != null && getAdapter() != null) {
                   boolean emptyViewVisible = getAdapter().getItemCount() == 0;
                   mEmptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
                   setVisibility(emptyViewVisible ? GONE : VISIBLE);
           }
   }

    @Override
    public void setAdapter( Adapter adapter) {
            // Unregistering from the previous adapter stops a replaced adapter from still toggling
            // visibility when its data changes.
            Adapter oldAdapter = getAdapter();
            if(oldAdapter != null) {
                 oldAdapter.unregisterAdapterDataObserver(mObserver);
          }
         super.setAdapter(adapter);
         if(adapter != null) {
                 adapter.registerAdapterDataObserver(mObserver);
          }
           isShowEmpty();
    }
   public void setEmptyView( View mEmptyView) {
           this.mEmptyView = mEmptyView;
           isShowEmpty();
   }

}
