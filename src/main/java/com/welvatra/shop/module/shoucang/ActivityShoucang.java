/*
 * Shows the user's collected commodities in a checkable list and lets them either remove the
 * checked ones from the collection or add them to the cart. onCreate finds the views, builds the
 * adapter, then loads itemlist from CommodityDao.getCollection(). The adapter reads the itemlist
 * and checkdes fields on every call, so it sees a replaced list after notifyDataSetChanged. Row
 * checkboxes and the select-all box edit checkdes, the shared selection. The delete and cart
 * buttons act on that selection after a confirm dialog, pass each item to cd.update2 and then
 * clear it.
 */
package com.welvatra.shop.module.shoucang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatra.shop.MyActivitys;
import com.welvatra.shop.database.bean.Commodity;
import com.welvatra.shop.database.dao.CommodityDao;
import com.welvatra.shop.module.classify.activity.ActivityProductDetail;
import com.welvatra.shop.module.main.activity.MainActivity;
import com.welvatra.shop.net.api.ImageCache;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;

/**
 * 收藏界面
 * */

public class ActivityShoucang extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	ListView listview=null;
	TextView have_no;
	CheckBox cball;
	BaseAdapter adapter=null;
	Button delete,add_gouwuche;
	/**
	 * Rows shown by the adapter; initdata replaces this list outright, so nothing should keep a
	 * reference to the old one.
	 */
	ArrayList<Commodity> itemlist=new ArrayList<Commodity>();//收藏list
	/**
	 * Current selection; entries are matched to rows by goods_id in isinchecks, and both confirmed
	 * actions empty it.
	 */
	ArrayList<Commodity> checkdes=new ArrayList<Commodity>();//选取list
	CommodityDao cd;
    private String imgUrl = "http://images.example/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyActivitys.Add_Activity(this);
		setContentView(R.layout.activity_shoucang);
		cd=new CommodityDao(this);
		initviews();
		// initadapter must run before initdata, because initdata calls
		// adapter.notifyDataSetChanged and adapter is still null until initadapter assigns it.
		initadapter();
		initdata();

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initviews()
	{
		have_no=(TextView) findViewById(R.id.have_no);
		listview=(ListView) findViewById(R.id.listview);
		cball=(CheckBox) findViewById(R.id.cball);
		cball.setOnCheckedChangeListener(this);
		delete=(Button) findViewById(R.id.delete);
		add_gouwuche=(Button) findViewById(R.id.add_gouwuche);
		delete.setOnClickListener(this);
		add_gouwuche.setOnClickListener(this);
	}
	private void initadapter() {
		adapter=new BaseAdapter() {
			@Override
			public View getView(int position,View convertView, ViewGroup parent) {
				// Every call inflates a fresh row, so a row's check state is rebuilt from checkdes
				// each time rather than kept in the view.
				View view=LayoutInflater.from(ActivityShoucang.this).inflate(R.layout.activity_shoucang_item, null);
				CheckBox cb=(CheckBox) view.findViewById(R.id.cb);
				ImageView img = (ImageView) view.findViewById(R.id.img);
				TextView item_text = (TextView) view.findViewById(R.id.item_text);
				TextView item_price_text = (TextView) view.findViewById(R.id.item_price_text);
				LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll);
				final Commodity c=itemlist.get(position);
				item_text.setText(c.getGoods_name()+" ");
				item_price_text.setText(c.getShop_price());
				// The checked state is restored before the listener is attached, so restoring a
				// row does not run the selection logic.
				if(isinchecks(itemlist.get(position)))
				{
					Log.v("xxxxxxxx", position+"");
					cb.setChecked(true);
				}else{
					Log.v("xxxxxxxx", position+"?"+itemlist.get(position).getGoods_id());
					cb.setChecked(false);
				}
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
						if(arg1)//选中
						{
							if(!isinchecks(c))
							{
								checkdes.add(c);
							}
						}else{
							if(isinchecks(c))
							{
								checkdes.remove(c);
							}
						}
						// When the last row is unchecked, both buttons are disabled and cball is
						// cleared, which also fires onCheckedChanged(false) and clears checkdes
						// again.
						if(checkdes.isEmpty())
						{
							delete.setEnabled(false);
							add_gouwuche.setEnabled(false);
							cball.setChecked(false);
						}else{
							delete.setEnabled(true);
							add_gouwuche.setEnabled(true);
						}
					}
				});
                ImageCache.getInstance(ActivityShoucang.this).into(img, imgUrl + c.getShop_id() + "/" + c.getGoods_img(), 200, 200);
				return view;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				// Returns the position index rather than the Commodity; the click handler looks
				// rows up in itemlist by position instead.
				return position;
			}
			@Override
			public int getCount() {
				return itemlist.size();
			}
		};
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	/**
	 * Linear scan that compares goods_id strings, so two distinct Commodity objects with the same
	 * id count as one selection; with an empty checkdes it returns false.
	 */
	private boolean isinchecks(Commodity cy)
	{
		boolean z=false;
		for (int i = 0; i < checkdes.size(); i++) {
			Commodity cy1=checkdes.get(i);
			Log.v("check", cy1.getGoods_id());
			if(cy1.getGoods_id().equals(cy.getGoods_id()))
			{
				z=true;
				break;
			}
		}
		return z;
	}
	private void initdata()
	{
		itemlist=(ArrayList<Commodity>) new CommodityDao(ActivityShoucang.this).getCollection();
		adapter.notifyDataSetChanged();
		Setenable();
	}
	/**
	 * With no rows, select-all is unchecked and disabled and the have_no placeholder is shown;
	 * otherwise the placeholder is hidden.
	 */
	private void Setenable() {
		if(itemlist.isEmpty())
		{
			cball.setChecked(false);
			cball.setEnabled(false);
			have_no.setVisibility(View.VISIBLE);
		}else{
			have_no.setVisibility(View.GONE);
			cball.setEnabled(true);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			 final Commodity c=itemlist.get(arg2);
			 Intent intent=new Intent();
			 intent.setClass(ActivityShoucang.this, ActivityProductDetail.class);
			 intent.putExtra("goods_id", c.getGoods_id());
			 startActivity(intent);
		} catch (Exception e) {
			Log.e("Cache", "什么问题："+e.getMessage());
		}
	}

	public void back(View v){
		finish();
	}
	/**
	 * Takes a View so it can serve as a click handler; it sets both the static mGoToPage and the
	 * "action" extra to 2, then finishes this screen.
	 */
	public void to_gouwuche(View v){
		Intent in = new Intent(this,MainActivity.class);
		in.putExtra("action", 2);
		MainActivity.mGoToPage = 2;
		startActivity(in);
		finish();
	}
	
	@Override
	public void onClick(View arg0) {
		if(arg0.getId()==R.id.delete)
		{
			if(!checkdes.isEmpty())
			{
				AlertDialog.Builder b=new AlertDialog.Builder(this);
				b.setMessage("确定删除吗？");
				b.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Checked again at confirm time, so an empty selection changes nothing and
						// shows no toast.
						if(!checkdes.isEmpty())
						{
							for (Commodity c : checkdes) {
								// Each selected item leaves the visible list and is written back
								// with type_collected set to 0.
								itemlist.remove(c);
								c.setType_collected(0);
								cd.update2(c);
							}
							checkdes.clear();
							adapter.notifyDataSetChanged();
							Setenable();
							delete.setEnabled(false);
							add_gouwuche.setEnabled(false);
							Toast.makeText(ActivityShoucang.this, "删除成功", Toast.LENGTH_SHORT).show();
						}
					}
				});
				b.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {}
				});
				b.create().show();
			}
		}else if(arg0.getId()==R.id.add_gouwuche)
		{
			if(!checkdes.isEmpty())
			{
				AlertDialog.Builder b=new AlertDialog.Builder(this);
				b.setMessage("确定加入购物车吗？");
				b.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(!checkdes.isEmpty())
						{
							for (Commodity c : checkdes) {
								// Type_car is raised to at least 1: 0 becomes 1, while 2 stays 2.
								if(c.getType_car()<1)
								{
									c.setType_car(1);
								}
								// goods_sum is a count held as a string: "3" becomes "4", while
								// null, empty or the literal "null" restart it at "1".
								if(c.getGoods_sum()!=null&&!c.getGoods_sum().equals("")&&!c.getGoods_sum().equals("null"))
								{
									int sum=Integer.parseInt(c.getGoods_sum());
									sum++;
									c.setGoods_sum(sum+"");
								}else{
									c.setGoods_sum("1");
								}
								cd.update2(c);
							}
							checkdes.clear();//清空
							adapter.notifyDataSetChanged();
							delete.setEnabled(false);
							add_gouwuche.setEnabled(false);
							cball.setChecked(false);
							Setenable();
							Toast.makeText(ActivityShoucang.this, "成功加入购物车", Toast.LENGTH_SHORT).show();
						}
					}
				});
				b.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {}
				});
				b.create().show();
			}
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Checking select-all copies every itemlist entry into checkdes and refreshes so every row
		// renders checked; unchecking empties the selection.
		if(arg1) {
			checkdes.clear();
			for (int i = 0; i<itemlist.size(); i++) {
				checkdes.add(itemlist.get(i));
			}
			adapter.notifyDataSetChanged();
		}else {
			checkdes.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	class ViewHolder{
		CheckBox cb;
		ImageView img;
		TextView item_text, item_price_text;
		LinearLayout ll;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivitys.Remove_Activity(this);
    }
}
