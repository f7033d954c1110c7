/*
 * Lists the installed activities that can receive a plain-text ACTION_SEND intent, showing each
 * one's icon and label in a ListView. onCreate fills packlist and resolvelist through the two
 * static helpers, then hands resolvelist to MyAdapter, which inflates or reuses rows and loads
 * labels and icons from the PackageManager on each bind. ListItemsListener reads the same
 * resolvelist object by position, so its positions line up with the adapter's rows.
 */
package com.share.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PackActivity extends Activity{
	
	private ListView lv;
	public List<PackageInfo> packlist;//非系统预装的应用程序
	public List<ResolveInfo> resolvelist;//可以接收文本分享的应用程序
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packmanager);
        
        lv=(ListView)findViewById(R.id.lv);
		packlist=getAllApps(this);
		resolvelist=getShareApps(this);
		lv.setAdapter(new MyAdapter(resolvelist, this));
    }
    /**
     *获取非系统应用程序
     */
    public static List<PackageInfo> getAllApps(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pManager = context.getPackageManager();
		//获取手机内所有应用  
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = (PackageInfo) paklist.get(i);  
			//判断是否为非系统预装的应用程序  
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				// customs applications  
				apps.add(pak);
			}
		}
		return apps;
	}
    /**
     * 获取可以接受分享数据的应用程序
     */
    public static List<ResolveInfo> getShareApps(Context context)
    {
        List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        // The MIME type limits matches to activities whose intent filters accept text/plain sends;
        // with query flags 0, activities lacking CATEGORY_DEFAULT can also be returned.
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PackageManager pManager = context.getPackageManager();
        mApps = pManager.queryIntentActivities(intent, 0);
        return mApps;
    }
    class MyAdapter extends BaseAdapter {
    	 
    	private List<ResolveInfo> list;
    	private Context context;
		
    	public MyAdapter(List<ResolveInfo> list, Context context) {
			this.list = list;
			this.context = context;
			
		}
    	
		@Override
		public int getCount() {
			return list.size();
		}
 
		@Override
		public Object getItem(int position) {
			
			return list.get(position);
		}
 
		@Override
		public long getItemId(int position) {
			
			// The row id is just the position, so ids do not stay with an app if the list changes.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater=LayoutInflater.from(context);
			PackageManager pmanager = getPackageManager();
			ResolveInfo item=null;
			if(list.size()>0){
			item= list.get(position);
			}
			ViewHolder v;
			// A null convertView means no recycled row exists, so a new row is inflated and its
			// two child views are cached in a ViewHolder tag, letting recycled rows skip
			// findViewById.
			if(convertView==null)
			{
				convertView=mInflater.inflate(R.layout.packtitle, null);
				v=new ViewHolder();
				v.appname=(TextView)convertView.findViewById(R.id.packageName);
				v.icon=(ImageView)convertView.findViewById(R.id.icon);
				convertView.setTag(v);
				
			}else{
				v=(ViewHolder)convertView.getTag();
			}
			// The icon and label are reloaded from the PackageManager on every bind, because the
			// holder caches only views, not data.
			v.icon.setBackgroundDrawable(item.loadIcon(pmanager));
			v.appname.setText(item.loadLabel(pmanager));
			return convertView;
		 
		}
		 
	}
    static class ViewHolder{
		TextView appname;
		ImageView icon;
	}
    class ListItemsListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> adpt, View arg1,int pos, long arg3) {
			PackageManager packageManager = getPackageManager();
			// pos indexes resolvelist directly, matching the adapter's row order.
			ResolveInfo resolveInfo = (ResolveInfo) resolvelist.get(pos);
			
			// The class name is built by appending ".ui.IndexActivity" to the package name, so
			// package com.example yields com.example.ui.IndexActivity, not the resolved activity's
			// own name.
			ComponentName cnComponentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.packageName+".ui.IndexActivity");
			Intent intent = new Intent();
			intent.setComponent(cnComponentName);
			startActivity(intent);
			
		}
		 
	}

    
}
