/*
 * Builds a ListView of app rows from an AdapterData and loads further pages as the user scrolls to
 * its end. The scroll listener exists only once getListView has set up the list, adapter and
 * footer that the listener reads. onScroll arms LOAD_MORE when the end is visible and rows remain.
 * When scrolling stops, onScrollStateChanged advances the page and runs AsynPaging with the
 * adapter and footer.
 */
package com.welvatra.apprecommend.view;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welvatra.apprecommend.R;
import com.welvatra.apprecommend.util.AdapterData;
import com.welvatra.apprecommend.util.AsynPaging;
import com.welvatra.apprecommend.util.ViewCommon;

import java.util.HashMap;
import java.util.List;

public class ListViewUtil {
	private AdapterData adapterData;
	private ListView listView;

	private List<List<HashMap<String, String>>> list;
	private AppItemApdater adapter;
	private View loadMore;
	private Activity activity;
	
	/**
	 * Armed by onScroll and cleared by onScrollStateChanged, so one stop of scrolling starts at
	 * most one page load.
	 */
	private boolean LOAD_MORE = false;

	public View getListView(AdapterData adapterData) {
		this.adapterData = adapterData;
		boolean b = new ViewCommon().judgeData(adapterData);
		if(b){
			
			list = adapterData.getDataList();
			adapterData.flag = true;
			activity = adapterData.getActivity();
			
			System.out.println("total Count==>" + adapterData.getTotalCount());
			loadMore = activity.getLayoutInflater().inflate(R.layout.load_more, null);
			listView = new ListView(activity);
			listView.setCacheColorHint(0);
			listView.setDivider(activity.getResources().getDrawable(
					R.drawable.itemline));
			listView.addFooterView(loadMore);
			adapter = new AppItemApdater(activity, list,adapterData.getFrom(),adapterData.getTo(), listView);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			listView.setOnScrollListener(new ScorllListener());
		}
		
		// If judgeData rejects the data, nothing is built and the field is returned as it is,
		// which is null on a first call.
		return listView;
	}
	
	public AppItemApdater getAdapter(){
		return adapter;
	}
	
	public AdapterData getAdapterData(){
		return adapterData;
	}
	
	class ScorllListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
				// each list row holds three items
				int totalcount;
				// Three items per row, so rows = ceil(total/3): a total of 10 gives 10/3+1 = 4
				// rows, and a total of 9 gives 3.
				if(adapterData.getTotalCount()%3==0){
					totalcount = adapterData.getTotalCount()/3;
				}else{
					totalcount = adapterData.getTotalCount()/3+1;
				}
				System.out.println("totalcount==="+totalcount);
				// Every row is loaded, so the footer is removed and no further load is armed.
				if(list.size() == totalcount){
					System.out.println("total Count==>" + adapterData.getTotalCount());
					LOAD_MORE = false;
					listView.removeFooterView(loadMore);
				}else{
					
					if(adapterData.flag){
						LOAD_MORE  = true;
					}
				}
					
			}
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滚动到最后一行，松手时自动加载更多
	        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && LOAD_MORE) {
	            LOAD_MORE = false;
	            
	            int currpage = adapterData.getCurrentPage();
	            int nextPage = ++currpage;
	            System.out.println("nextPage:"+nextPage);
	            adapterData.setCurrentPage(nextPage);
	            // onScroll arms a load only while flag is true, so this stops it rearming during
	            // this request.
	            adapterData.flag = false;
	            new AsynPaging(adapterData,adapter,loadMore).execute();
	            
	        }
	    }
		
	}
}
