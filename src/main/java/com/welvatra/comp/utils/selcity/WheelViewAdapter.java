package com.welvatra.comp.utils.selcity;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
	
	/**
     * Gets items count
     * @return the count of wheel items
     */
	public int getItemsCount();
	
	/**
     * Get a View that displays the wheel item
     * @param index the item index
     * @param convertView the old view to reuse if possible. Note: You should check
     *        that this view is non-null and of an appropriate type before
     *        using it. If it is not possible to convert this view to display
     *        the correct data, this method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/**
     * Gets a View that initializes the wheel empty item
     * @param convertView the old view to reuse if possible. Note: You should check
     *        that this view is non-null and of an appropriate type before
     *        using it. If it is not possible to convert this view to display
     *        the correct data, this method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View or null.
     */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
