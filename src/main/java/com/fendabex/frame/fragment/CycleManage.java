/*
 * Holds registered CycleView objects in a synchronized list created on first registration, and
 * calls the matching method on each one for every lifecycle event. Each dispatch loop holds the
 * list's lock, because iterating a synchronizedList requires manual synchronization. onDestroy
 * notifies every view, then empties and discards the list.
 */
package com.fendabex.frame.fragment;

import android.os.Bundle;

import com.fendabex.frame.view.CycleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CycleManage
{
	private List<CycleView> views;

	public void registView(CycleView cycleView)
	{
		if (views == null)
		{
			views = Collections.synchronizedList(new ArrayList<CycleView>());
		}

		views.add(cycleView);
	}

	public void clearView(CycleView cycleView)
	{
		if (views != null)
		{
			// Removes one occurrence only, so a view registered twice gets callbacks twice until
			// it is removed twice.
			views.remove(cycleView);
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
	}

	public void onStart()
	{
		if (views != null)
		{
			synchronized (views)
			{
				for (CycleView cv : views)
				{
					cv.onStart();
				}
			}
		}
	}

	public void onResume()
	{
		if (views != null)
		{
			synchronized (views)
			{
				for (CycleView cv : views)
				{
					cv.onResume();
				}
			}
		}
	}

	public void onPause()
	{
		if (views != null)
		{
			synchronized (views)
			{
				for (CycleView cv : views)
				{
					cv.onPause();
				}
			}
		}
	}

	public void onStop()
	{
		if (views != null)
		{
			synchronized (views)
			{
				for (CycleView cv : views)
				{
					cv.onStop();
				}
			}
		}
	}

	public void onDestroy()
	{
		if (views != null)
		{
			synchronized (views)
			{
				for (CycleView cv : views)
				{
					cv.onDestroy();
				}
			}
		}
		if (views != null)
		{
			views.clear();
		}
		// With views set to null, the other dispatch methods do nothing until registView builds a
		// new list.
		views = null;
	}
}
