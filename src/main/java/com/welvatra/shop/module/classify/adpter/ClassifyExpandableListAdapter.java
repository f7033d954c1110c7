/*
 * Drives a three-level category menu in an ExpandableListView. Groups are top-level ClassifyItems,
 * and each child row is a second-level item: either a leaf or, when its child flag is set, a
 * toggle for a nested list of third-level items built with ClassifyAdapter3. Tapping a leaf at
 * either level turns it orange, sets the previously highlighted text at that level back to black,
 * records the positions and passes the item's cat_id to the ClickListener given to setmListener.
 * Nested-list expansion is stored in each item's isExpanded flag, so it survives when rows are
 * rebuilt.
 */
package com.welvatra.shop.module.classify.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.shop.net.entity.ClassifyItem;
import com.welvatra.shop.shopwanpan.R;
import com.welvatra.shop.util.DisplayUtil;
import com.welvatra.shop.view.NoScrollListview;

import java.util.ArrayList;

public class ClassifyExpandableListAdapter extends BaseExpandableListAdapter{

    /**
     * The adapter's own list; addAll shares the ClassifyItem objects, so isExpanded changes made
     * here also show on the caller's items.
     */
    private ArrayList<ClassifyItem> mItemList = new ArrayList<ClassifyItem>();

    private ClickListener           mListener;

    /**
     * Group and child position of the last leaf click, -1 until a click happens.
     */
    private int                     mClickGroupPosition = -1, mClickChildPosition    = -1;

    private int                     mExplandedGroup                             = -1, mCollapsedGroup = -1;

    private Context                 mContext;

    /**
     * Expansion state for each group position, updated by onGroupExpanded and onGroupCollapsed.
     */
    private SparseArray<Boolean>    mExpandedGroup;

    /**
     * Last highlighted third-level row and last highlighted second-level label; each level is
     * tracked separately, so one of each can be orange at once.
     */
    private TextView mCurTextView;
    private TextView mCurView;
    
    public ClassifyExpandableListAdapter(Context context, ArrayList<ClassifyItem> item){
        mExpandedGroup = new SparseArray<Boolean>();
        mContext = context;
        mItemList.addAll(item);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition){
    	// Returns the child's name, not the item.
    	return mItemList.get(groupPosition).item.get(childPosition).cat_name;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition){
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition){
    	// A null group or a null item list counts as zero children.
    	return mItemList == null ? 0:(mItemList.get(groupPosition) == null ? 0 : (mItemList.get(groupPosition).item == null ? 0 : mItemList.get(groupPosition).item.size()));
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                    ViewGroup parent){
    	// Each call inflates a fresh row and ignores convertView, so click colours are not carried
    	// into rebuilt rows; only isExpanded is.
    	final View view = LayoutInflater.from(mContext).inflate(R.layout.classify_item, parent, false);
    	
    	final TextView name = (TextView)view.findViewById(R.id.tv_name);
        final NoScrollListview  childListView  = (NoScrollListview)view.findViewById(R.id.listivew_3);

        name.setText(mItemList.get(groupPosition).item
                .get(childPosition).cat_name);
        
        // A rebind keeps the third-level list as the item's isExpanded flag says.
        childListView.setVisibility(mItemList.get(groupPosition).item.get(childPosition).isExpanded ? View.VISIBLE : View.GONE);
        // Items without child are leaves that report their own cat_id; items with child toggle
        // their nested list instead.
        if(!mItemList.get(groupPosition).item.get(childPosition).child){
        	name.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view){
                	
                	// The first leaf click has nothing to reset; each later click sets the
                	// previous label back to black before the new one turns orange.
                	if (mCurView == null) {
						mCurView = (TextView)view;
					}else {
						mCurView.setTextColor(Color.BLACK);
					}
               	 	name.setTextColor(Color.parseColor("#ff4800"));
               	 	
               	 	mClickGroupPosition = groupPosition;
				    mClickChildPosition = childPosition;
				    // mListener is called without a null check, so setmListener must run before
				    // any leaf can be clicked.
				    mListener.onClick(mItemList.get(groupPosition).item
				            .get(childPosition).cat_id);
				    mCurView = (TextView) view;
                }
            });
        }else{
        	name.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view){
                	
                	// Visibility, colour and the stored flag are flipped together, so a rebuilt
                	// row matches what was on screen.
                	if (mItemList.get(groupPosition).item.get(childPosition).isExpanded) {
						childListView.setVisibility(View.GONE);
						name.setTextColor(Color.BLACK);
						mItemList.get(groupPosition).item.get(childPosition).isExpanded = false;
					}else {
						childListView.setVisibility(View.VISIBLE);
     	               	name.setTextColor(Color.parseColor("#ff4800"));
     	               	mItemList.get(groupPosition).item.get(childPosition).isExpanded = true;
					}
                }
            });
            // A new nested adapter is built on every bind and is given the same mListener as this
            // adapter.
            ClassifyAdapter3 adapter3 = new ClassifyAdapter3(mContext, mItemList.get(groupPosition).item.get(childPosition).item, mListener);
            childListView.setAdapter(adapter3);
            childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	// Uses the same highlight rule as the second level, tracked in mCurTextView,
                	// and treats the row view itself as a TextView.
                	if (mCurTextView == null) {
						mCurTextView = (TextView)view;
					}else {
						mCurTextView.setTextColor(Color.BLACK);
					}
               	 	((TextView)view).setTextColor(Color.parseColor("#ff4800"));
               	 	
               	 	mClickGroupPosition = groupPosition;
				    mClickChildPosition = childPosition;
				    // The position indexes this child's third-level list, so the id sent is that
				    // nested item's cat_id.
				    mListener.onClick(mItemList.get(groupPosition).item
				            .get(childPosition).item.get(position).cat_id);
				    mCurTextView = (TextView) view;
                }
            });
        }
    
    	
    	return view;
    }

    @Override
    public Object getGroup(int groupPosition){
    	// Returns the group's name; the 0 branch applies only to a null list.
    	return mItemList == null ? 0:mItemList.get(groupPosition).cat_name;
    }

    @Override
    public int getGroupCount(){
    	return mItemList == null ? 0:mItemList.size();
    }

    @Override
    public long getGroupId(int groupPosition){
        return groupPosition;
    }

    @SuppressLint("NewApi")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent){
        // A fresh view is inflated each time, so a collapsed group gets the layout's default title
        // colour back instead of keeping the orange.
        View v = View.inflate(mContext, R.layout.fragment_classify1_ex_item, null);
        
        final TextView  groupTitle = (TextView)v.findViewById(R.id.group_title);
        
        groupTitle.setText(mItemList.get(groupPosition).cat_name);
        ImageView groupArrow = (ImageView) v.findViewById(R.id.group_arrow);
        ImageView groupBracket = (ImageView) v.findViewById(R.id.group_bracket);
        // Expanded groups show the up arrow, the bracket image and an orange title; collapsed
        // groups show the down arrow and no bracket.
        if (isExpanded) {
            groupArrow.setBackgroundResource(R.drawable.btn_arrow_up);
            groupBracket.setImageResource(R.drawable.img_bracket);
            groupTitle.setTextColor(Color.parseColor("#ff4800"));
        } else {
            groupArrow.setBackgroundResource(R.drawable.btn_arrow_down);
            groupBracket.setImageDrawable(null);
        }
		return v;
    }

    public TextView getGenericView(){
        // A 100 by 40 dp text row on white, left-aligned and vertically centred, with 36 pixels of
        // left padding.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(DisplayUtil.dip2px(mContext, 100),
                        DisplayUtil.dip2px(mContext, 40));
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(36, 0, 0, 0);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition){
        return true;
    }

    @Override
    public boolean hasStableIds(){
        // Ids are plain positions, so they do not stay stable when the list changes.
        return false;
    }
    
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        mExpandedGroup.put(groupPosition, false);

    }
    
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        mExpandedGroup.put(groupPosition, true);
    }

    public ClickListener getmListener(){
        return mListener;
    }

    public void setmListener(ClickListener mListener){
        this.mListener = mListener;
    }

    public interface ClickListener{

        /**
         * Receives the cat_id of the clicked leaf.
         */
        void onClick(String cityName);

    }

    public class SecondLvExpListview extends ExpandableListView{

        public SecondLvExpListview(Context context)
        {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Replaces whatever the parent offered with AT_MOST 960 pixels in both directions, so
            // the list may measure up to 960 whether the parent offered 1200 or 800.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(960,
                    MeasureSpec.AT_MOST);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(960,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
