package com.android.galravik.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带分组头部的列表：每组第一行上方显示该组的头部，当前组的头部停留在列表顶部。
 * 行的位置与adapter的位置一一对应。
 */
public class StickyListHeadersListView extends ListView {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header,
				int itemPosition, long headerId, boolean currentlySticky);
	}

	private StickyListHeadersAdapter stickyAdapter;
	private boolean drawingListUnderStickyHeader = true;
	private View stickyHeader;// 停留在顶部的头部
	private long stickyHeaderId;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		stickyHeader = null;
		if (adapter instanceof StickyListHeadersAdapter) {
			stickyAdapter = (StickyListHeadersAdapter) adapter;
			super.setAdapter(new HeaderAdapter(stickyAdapter));
		} else {
			stickyAdapter = null;
			super.setAdapter(adapter);
		}
	}

	/**
	 * false时列表内容不画在停留的头部下面
	 */
	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (stickyAdapter == null || first < 0 || first >= stickyAdapter.getCount()) {
			super.dispatchDraw(canvas);
			return;
		}
		long headerId = stickyAdapter.getHeaderId(first);
		if (stickyHeader == null || headerId != stickyHeaderId) {
			stickyHeader = stickyAdapter.getHeaderView(first, stickyHeader, this);
			stickyHeaderId = headerId;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = stickyHeader.getMeasuredHeight();
		stickyHeader.layout(0, 0, width, height);
		// 下一组的第一行顶上来时，头部随之上移
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			int pos = first + i;
			if (pos < stickyAdapter.getCount() && stickyAdapter.getHeaderId(pos) != headerId) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < height) {
					offset = top - height;
				}
				break;
			}
		}
		int save = canvas.save();
		if (!drawingListUnderStickyHeader) {
			canvas.clipRect(0, getPaddingTop() + height + offset, getWidth(), getHeight());
		}
		super.dispatchDraw(canvas);
		canvas.restoreToCount(save);
		save = canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		canvas.clipRect(0, 0, width, height);
		stickyHeader.draw(canvas);
		canvas.restoreToCount(save);
	}

	/**
	 * 把每组第一行和该组的头部放在一起显示
	 */
	private static class HeaderAdapter implements ListAdapter {

		private final StickyListHeadersAdapter adapter;

		HeaderAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout item = new LinearLayout(parent.getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
				item.addView(adapter.getHeaderView(position, null, item));
			}
			item.addView(adapter.getView(position, null, item));
			return item;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
