/*
 * Builds the view for a paged list: with rows it returns a ListView with a load-more footer,
 * otherwise an inflated empty-data layout. The inner scroll listener watches for the last row
 * coming into view and, while fewer rows are loaded than the total count, marks a load as pending.
 * Once scrolling goes idle it shows the footer, advances the page and starts AsynPaging, which
 * appends the next page and re-enables loading. When all rows are loaded the footer is removed.
 */
package com.welvatra.mycollection.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welvatra.moreset.view.util.AsynPaging;
import com.welvatra.mycollection.R;
import com.welvatra.mycollection.adapter.MySimpleApdater;
import com.welvatra.mycollection.view.util.AdapterData;

import java.util.HashMap;
import java.util.List;

public class ListViewUtil {
	private List<HashMap<String,String>> list;
	private Activity activity;
	private View loadMore;
	private ListView listView;
	/**
	 * Carries the decision from onScroll to onScrollStateChanged, so a page is requested only
	 * after scrolling stops.
	 */
	private boolean LOAD_MORE = false;
	private MySimpleApdater adapter;
	private AdapterData adapterData;
	public View getListView(AdapterData adapterData){
		this.adapterData = adapterData;
		View view;
		if(new ViewCommon().judgeData(adapterData)){
			// The same list object as adapterData's data list, which AsynPaging appends to, so its
			// size grows as pages arrive.
			list = adapterData.getDataList();
			System.out.println("data length"+list.size());
			// While flag is true, the scroll listener may ask for another page. It is cleared when
			// the footer is shown and set again once that page's request has ended.
			adapterData.flag = true;
			activity = adapterData.getActivity();
			System.out.println("total Count=="+adapterData.getTotalCount());
			loadMore = activity.getLayoutInflater().inflate(R.layout.load_more, null);	
			listView = new ListView(activity);
			listView.setCacheColorHint(Color.WHITE);
			// Added before setAdapter, which older Android versions require for footers.
			listView.addFooterView(loadMore);
			adapter = new MySimpleApdater(activity,list,adapterData.getResource(),
					adapterData.getFrom(),adapterData.getTo());
			listView.setAdapter(adapter);
			listView.setOnScrollListener(new ScorllListener());	
			view = listView;
		}else{
			// 数据为空时，提供帮助用户的界面
			activity = adapterData.getActivity();
			view = activity.getLayoutInflater().inflate(R.layout.null_data_layout, null);
		}
		return view;
	}
	
	class ScorllListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			System.out.println("aaaaa");
			// The adapter count includes the footer: 10 rows plus footer give totalItemCount 11,
			// so first 5 plus 6 visible reaches 11. The count check skips the empty initial pass.
			if(firstVisibleItem+visibleItemCount>=totalItemCount&&totalItemCount>0){
				System.out.println("bbbbbb");
				// With every row loaded the footer is hidden and removed, so later scrolls reveal
				// nothing to load.
				if(list.size()==adapterData.getTotalCount()){
					System.out.println("list.size()"+list.size());
					System.out.println("cccccc");
					System.out.println("total Count==>"+adapterData.getTotalCount());
					LOAD_MORE = false;
					loadMore.setVisibility(View.GONE);
					listView.removeFooterView(loadMore);
				}else{
					System.out.println("dddddd");
					// A false flag means a page request is still running, so no second one is
					// queued.
					if(adapterData.flag){
						LOAD_MORE = true;
					}			
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&LOAD_MORE){
				loadMore.setVisibility(View.VISIBLE);
				LOAD_MORE = false;
				// The page number is advanced here, so adapterData already holds the next page
				// when AsynPaging is created.
				adapterData.setCurrentPage(adapterData.getCurrentPage() + 1);
				adapterData.flag = false;
				new AsynPaging(adapterData, adapter, loadMore).execute();
			}
		}
		
	}
	
}
