/*
 * Drives paged loading for a ListView. A Page holds the index, page size and total item count, and
 * a DataState records whether a refresh, an append or nothing is pending. requestRefresh and
 * requestAppend call the matching abstract hook only when no load is pending. The subclass then
 * passes the results to bindData, which merges them, moves the page and sets the state back to
 * None. A scroll listener on the list toggles a footer load view when scrolling stops at the
 * bottom and passes scroll events on to optional listeners. backups and restore save and reinstate
 * the data, paging, state and scroll position.
 */
package com.fendabex.frame.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.Collection;

public abstract class ListViewHelp {
	/**
	 * Snapshot made by backups and read by restore; list holds the caller's collection reference.
	 */
	public static class BackupData {
		/**
		 * Amount, pageIndex, pageSize
		 */
		public static class PageData {
			public int Amount, pageIndex, pageSize;
		}

		PageData pageData;
		BaseAdapter adapter;
		public Collection<?> list;
		DataState state;
		int y, firstItemPosition;
	}

	public ListViewHelp() {
		this(10);
	}

	public ListViewHelp(int pagesize) {
		this(null, null, pagesize);
	}

	public ListViewHelp(ListView list, BaseAdapter baseAdapter) {
		this(list, baseAdapter, 10);
	}

	/**
	 * The page starts at index 1. With null arguments setListView only stores the nulls, so a list
	 * can be attached later.
	 */
	public ListViewHelp(ListView list, BaseAdapter baseAdapter, int PageSize) {
		page = new Page(1, PageSize);
		setListView(list, baseAdapter);
	}

	/**
	 * Stores the latest onScroll values so the idle check can tell whether the last row is
	 * visible, e.g. first 20 + visible 10 == total 30.
	 */
	protected AbsListView.OnScrollListener scrollListener_load = new AbsListView.OnScrollListener() {
		private int firstVisibleItem = 0, visibleItemCount = 0,
				totalItemCount = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (onScrollListener != null)
				onScrollListener.onScrollStateChanged(view, scrollState);
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// The footer is toggled only when no load is pending; the scroll-to-last callback
				// fires either way.
				if (!getIsUpdataing())
					switchFooterLoadView();
				if (scrollTolastListener != null) {
					scrollTolastListener.onScrollTolast();
				}

			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (onScrollListener != null)
				onScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
			this.totalItemCount = totalItemCount;
		}
	};

	public void setListView(ListView list, BaseAdapter baseAdapter) {
		mListView = list;
		this.mBaseAdapter = baseAdapter;
		if (mListView != null) {
			if (baseAdapter != null) {
				mListView.setAdapter(baseAdapter);
			}
			mListView.setOnScrollListener(scrollListener_load);
		}
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * Prefers the adapter the list reports. If the list is absent or its adapter is not a
	 * BaseAdapter, the exception or null falls back to the adapter given to setListView.
	 */
	public BaseAdapter getApater() {
		BaseAdapter ba = null;
		try {
			ba = (BaseAdapter) getListView().getAdapter();
		} catch (Exception e) {
			ba = null;
		}
		if (ba == null) {
			ba = this.mBaseAdapter;
		}
		return ba;
	}

	private ListView mListView;

	public void setOnScrollTolastListener(ScrollTolastListener _scrollTolastListener) {
		this.scrollTolastListener = _scrollTolastListener;
	}

	public ScrollTolastListener getOnScrollTolastListener() {
		return this.scrollTolastListener;
	}

	private ScrollTolastListener scrollTolastListener;
	private AbsListView.OnScrollListener onScrollListener;
	public enum DataState {
		Refresh, Append, None
	}

	public static abstract class ScrollTolastListener {

		public void onScrollTolast() {
		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public AbsListView.OnScrollListener getOnScrollListener() {
		return this.onScrollListener;
	}

	private DataState dataState = DataState.None;

	private void setDataStata(DataState s) {
		dataState = s;
	}

	public DataState getDataState() {
		return this.dataState;
	}

	/**
	 * Any state other than None counts as a pending load.
	 */
	public boolean getIsUpdataing() {
		return !DataState.None.equals(this.dataState);
	}

	public boolean getIsRefresh() {
		return DataState.Refresh.equals(this.dataState);
	}

	BaseAdapter mBaseAdapter;

	@SuppressWarnings({ "unchecked" })
	public void bindData(Collection resoulist, Collection newlist, int amount) {
		if (!getIsRefresh()) {
			resoulist.addAll(newlist);
			this.getPage().nextPage();
		} else {
			resoulist.clear();
			resoulist.addAll(newlist);
			this.getPage().setPageIndex(1);
		}
		// A negative amount, such as -1, leaves the stored total unchanged.
		if (amount > -1) {
			getPage().setAllNum(amount);
		}
		this.getApater().notifyDataSetChanged();

		if (getIsRefresh()) {
			this.getListView().setSelectionAfterHeaderView();
		}
		// Ends the pending load so that later requests are accepted again.
		none();
	}

	private void resetHandleDataState(DataState s) {
		// The state is cleared first because requestRefresh and requestAppend refuse to start
		// while a load is pending. The load that was pending at backup time is then issued again.
		setDataStata(DataState.None);
		if (DataState.Refresh.equals(s)) {
			this.requestRefresh();
		} else if (DataState.Append.equals(s)) {
			this.requestAppend();
		} else {
			this.none();
		}
	}

	public boolean requestRefresh() {
		if (getIsUpdataing()) {
			return false;
		} else {
			// Page 1 with a total of 0, set before onRefresh, so a fresh load starts from nothing.
			resetPage();
			setDataStata(DataState.Refresh);
			onRefresh();
			return true;
		}
	}

	public boolean requestAppend() {
		// Needs a further page, as Page.hasNextPage judges it, and no pending load.
		if (this.hasNextPage() && !getIsUpdataing()) {
			setDataStata(DataState.Append);
			onAppend();
			return true;
		} else {
			return false;
		}
	}

	public void none() {
		setDataStata(DataState.None);
		onNone();
	}

	public abstract void onRefresh();

	public abstract void onAppend();

	public abstract void onNone();

	public abstract View getFooterLoadItem();

	public boolean restore(BackupData ld, final Collection<?> outlist[]) {
		if (ld != null) {
			if (outlist != null && outlist.length > 0) {
				outlist[0] = ld.list;
			}
			// If the saved state was Refresh, resetHandleDataState calls requestRefresh, which
			// resets these paging values to page 1 and a total of 0. outlist[0] returns the saved
			// list to the caller.
			setAmount(ld.pageData.Amount);
			setPageIndex(ld.pageData.pageIndex);
			setPageSize(ld.pageData.pageSize);
			resetHandleDataState(ld.state);
			if (getFooterLoadItem() != null) {
				// Example: total 25, size 10 gives 3 pages. At index 2 the footer is added; at
				// index 3 it is removed.
				if (page.getPageIndex() != page.getAllPageNum()) {
					if (getFooterLoadItem().getParent() == null) {
						getListView().addFooterView(getFooterLoadItem());
					}
				} else {
					getListView().removeFooterView(getFooterLoadItem());
				}
			}
			this.getListView().setAdapter(ld.adapter);

			ld.adapter.notifyDataSetChanged();
			// setSelectionFromTop puts the saved first item at its saved pixel offset from the top.
			getListView().setSelectionFromTop(ld.firstItemPosition, ld.y);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Records the first visible position and the pixel top of the first child, or 0 when there is
	 * no child, so restore can return to the same scroll offset.
	 */
	public BackupData backups(Collection<?> t) {
		BackupData.PageData pd = new BackupData.PageData();

		pd.Amount = this.getAmount();
		pd.pageIndex = this.getPageIndex();
		pd.pageSize = this.getPageSize();

		BackupData bd = new BackupData();
		bd.adapter = this.getApater();
		bd.pageData = pd;
		try {
			bd.y = getListView().getChildAt(0).getTop();
		} catch (Exception e) {
			bd.y = 0;
		}
		bd.firstItemPosition = getListView().getFirstVisiblePosition();
		bd.state = this.getDataState();
		bd.list = t;
		return bd;
	}

	@SuppressWarnings({ "unchecked" })
	public void updateBackups(BackupData ld, Collection t, int amount) {
		ld.pageData.Amount = amount;
		if (DataState.Refresh.equals(ld.state)) {
			ld.list = t;
		} else {
			ld.list.addAll(t);
			ld.pageData.pageIndex++;
		}
		ld.state = DataState.None;

	}

	private Page page;

	/**
	 * Keeps the page size. A total of 0 makes getAllPageNum return 0 until bindData supplies an
	 * amount.
	 */
	public void resetPage() {
		page.reset(1, page.getPageSize());
		page.setAllNum(0);
	}

	public boolean hasNextPage() {
		return getPage().hasNextPage();
	}

	public int getPageIndex() {
		return getPage().getPageIndex();
	}

	public void setPageIndex(int pageIndex) {
		getPage().setPageIndex(pageIndex);
	}

	public int getPageSize() {
		return getPage().getPageSize();
	}

	public void setPageSize(int pageSize) {
		getPage().setPageSize(pageSize);
	}

	public int getAmount() {
		return getPage().getAllNum();
	}

	public void setAmount(int count) {
		getPage().setAllNum(count);
	}

	private Page getPage() {
		return this.page;
	}

	private void switchFooterLoadView() {
		if (getFooterLoadItem() != null) {
			// Shown only when there is more than one page and the current page is not the last.
			// Setting the adapter again and selecting the final row makes the new footer visible.
			if (page.getAllPageNum() > 1 && page.getPageIndex() != page.getAllPageNum()) {
				if (getFooterLoadItem().getParent() == null) {
					getListView().addFooterView(getFooterLoadItem());
					getListView().setAdapter(getApater());
					getListView().setSelection(getListView().getCount());
				}
			} else {
				getListView().removeFooterView(getFooterLoadItem());
			}
		}
	}

}
