/*
 * Holds the paging position of a list: a 1-based page index, the page size and the total record
 * count, with the page count derived by ceiling division. nextPage and hasUpPage move the index
 * and clamp it, while hasNextPage only tests it.
 */
package com.fendabex.frame.view;

public class Page {
	private static final long serialVersionUID = 1L;
	/**
	 * 页号
	 */
	private int pageIndex = 1;
	/**
	 * 页大小
	 */
	private int pageSize = 10;
	/**
	 * 总记录数
	 */
	private int allNum = 1;
	/**
	 * 总页数
	 */
	private int allPageNum = 1;

	public Page(int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public void reset(int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getAllNum() {
		return allNum;
	}

	public void setAllNum(int allNum) {
		this.allNum = allNum;
	}

	/**
	 * Ceiling division: 25 / 10 = 2, and the remainder 5 adds 1, giving 3. pageSize must not be 0.
	 */
	public int getAllPageNum() {
		allPageNum = allNum / pageSize;
		if (allNum % pageSize != 0) {
			allPageNum++;
		}
		return allPageNum;
	}

	@Deprecated
	public void setAllPageNum(int allPageNum) {
		this.allPageNum = allPageNum;
	}

	/**
	 * Moves the index back one page when it can; at or below 1 it clamps the index to 1 and
	 * returns false.
	 */
	public boolean hasUpPage() {
		if (pageIndex <= 1) {
			this.pageIndex = 1;
			return false;
		} else {
			--pageIndex;
			return true;
		}
	}

	public boolean nextPage() {
		// At or past the last page the index is clamped to the page count, so with a total of 0 it
		// becomes 0.
		if (pageIndex >= getAllPageNum()) {
			this.pageIndex = getAllPageNum();
			return false;
		} else {
			++pageIndex;
			return true;
		}
	}

	public boolean hasNextPage() {
		if (pageIndex >= getAllPageNum()) {
			return false;
		} else {
			return true;
		}
	}

}
