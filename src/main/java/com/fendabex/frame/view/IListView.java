/*
 * Contract for list views: bind a loaded page with its total, and request a refresh or an append.
 */
package com.fendabex.frame.view;

import java.util.Collection;

public interface IListView extends IView {
	public void bindData(Collection<?> newlist, final int amount);

	public boolean requestRefresh();

	public boolean requestAppend();
}
