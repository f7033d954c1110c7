/*
 * Builds a paged ListView from AdapterData, or inflates a placeholder layout when there are no
 * rows. A scroll listener watches for the last row coming into view. If fewer rows are loaded than
 * getTotalCount, it sets LOAD_MORE. When scrolling then goes idle, it increments the current page
 * and runs AsynPaging with the adapter and footer. adapterData.flag is set false when a request
 * starts, and it must be set true again before another page can be requested.
 */
package com.welvatra.moreset.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvatra.moreset.R;
import com.welvatra.moreset.adapter.MySimpleApdater;
import com.welvatra.moreset.model.AdapterData;
import com.welvatra.moreset.view.util.AsynPaging;

import java.util.HashMap;
import java.util.List;

public class ListViewUtil {
	private List<HashMap<String,String>> list;
	private View loadMore;
	private MySimpleApdater adapter;
	private ListView listView;
	private Activity activity;
	private AdapterData adapterData;
	/**
	 * Set when the list end is reached and more rows remain; cleared once the idle scroll state
	 * starts a request.
	 */
	private boolean LOAD_MORE = false;
	public View getListView(AdapterData adapterData){
		this.adapterData = adapterData;
		// judgeData is false for null data, a null list or an empty list.
		if(new ViewCommon().judgeData(adapterData)){
			list = adapterData.getDataList();
			adapterData.flag = true;
			activity = adapterData.getActivity();
			System.out.println("total Count==>"+adapterData.getTotalCount());
			Toast.makeText(activity, "total Count==>"+adapterData.getTotalCount(), 1*1000).show();
			// The footer is added before setAdapter, which older ListView versions require.
			loadMore = activity.getLayoutInflater().inflate(R.layout.load_moredata, null);
			listView = new ListView(activity);
			
			listView.setCacheColorHint(Color.WHITE);
			listView.addFooterView(loadMore);
			// list holds a reference to the data list itself, so the size check in onScroll sees
			// rows appended to it later.
			adapter = new MySimpleApdater(activity, list, adapterData.getResource(), adapterData.getFrom(), adapterData.getTo());
			listView.setAdapter(adapter);
			
			listView.setOnScrollListener(new ScorllListener());
			listView.setOnItemClickListener(new LVItemClickListener(activity,adapterData));
			
			return listView;
		}else{
			if(adapterData != null){
				activity = adapterData.getActivity();
			}
			// The placeholder is inflated with the activity taken from adapterData when
			// adapterData is present.
			return activity.getLayoutInflater().inflate(R.layout.null_data_layout, null);
		}
	}
	class ScorllListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the footer. For example, 10 data rows plus the footer give
			// 11, so firstVisibleItem 5 with 6 visible rows reaches the end.
			if(firstVisibleItem+visibleItemCount>=totalItemCount&&totalItemCount>0){
				// Once every row is loaded, the footer is removed and LOAD_MORE stays false, so no
				// further pages are requested.
				if(list.size() == adapterData.getTotalCount()){
					System.out.println("total Count==>"+adapterData.getTotalCount());
					LOAD_MORE = false;
					listView.removeFooterView(loadMore);
				}else{
					if(adapterData.flag){
						LOAD_MORE = true;
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Clearing LOAD_MORE and flag here stops repeated requests while AsynPaging runs.
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && LOAD_MORE){
				LOAD_MORE = false;
				// Pages advance by one: for example, current page 1 sets page 2 on adapterData,
				// which is then handed to AsynPaging.
				int currpage = adapterData.getCurrentPage();
				int nextpage = currpage+1;
				System.out.println("nextPage:"+nextpage);
				Toast.makeText(activity, "nextpage:"+nextpage+"total Count==>"+adapterData.getTotalCount(), 1*1000).show();
				adapterData.setCurrentPage(nextpage);
				adapterData.flag = false;
				new AsynPaging(adapterData,adapter,loadMore).execute();
			}
		}
	}

}
