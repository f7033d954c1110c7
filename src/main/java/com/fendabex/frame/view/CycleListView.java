/*
 * Deprecated interface that merges CycleView and IListView and adds no members of its own.
 */
package com.fendabex.frame.view;

@Deprecated
public interface CycleListView extends CycleView, IListView {
}
