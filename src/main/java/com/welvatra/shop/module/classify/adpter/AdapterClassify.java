/*
 * Adapts a list of top-level categories to rows that show each category's name followed by its
 * subcategory names. Subcategories come from level2, looked up by the top-level category's cat_id.
 * Rows are reused through a ViewHolder kept in the view tag. Each name, top-level or sub, gets its
 * own LevelClickListener holding the category it shows.
 */
package com.welvatra.shop.module.classify.adpter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatra.shop.net.Urlconstant;
import com.welvatra.shop.net.entity.CommodityCategory;
import com.welvatra.shop.shopwanpan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterClassify extends BaseAdapter {

    /**
     * Top-level categories, one per row; getCount, getItem and getItemId all read it.
     */
    private ArrayList<CommodityCategory> level1;
    /**
     * Subcategories keyed by parent cat_id; a parent with no entry gets an empty subcategory area.
     */
    private HashMap<Integer, List<CommodityCategory>> level2;

    private Context                          context;

    private String baseUrl = Urlconstant.imagegoodsurl;
    
    public AdapterClassify(Context context, ArrayList<CommodityCategory> level1, HashMap<Integer, List<CommodityCategory>> level2) {
        this.context = context;
        this.level1 = level1;
        this.level2 = level2;
    }

    @Override
    public int getCount() {
        return level1 != null ? level1.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (level1 != null) && level1.size() > position ? level1.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are cat_id values, with -1 for a null list or a position past the end.
        return (level1 != null) && level1.size() > position ? level1.get(position).getCat_id() : -1;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        // A recycled view is reused only if it carries a holder; otherwise a row is inflated and
        // its holder is stored in the tag for next time.
        if((convertView != null) && (convertView.getTag() != null)){
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_classify, null);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.adapter_classify_logo);
            holder.level1Title = (TextView) convertView.findViewById(R.id.adapter_classify_level1_title);
            holder.level2s = (LinearLayout) convertView.findViewById(R.id.adapter_classify_level2);
            convertView.setTag(holder);
        }
        CommodityCategory c = level1.get(position);
        String s = baseUrl+c.getShop_id()+"/"+c.getTemplate_file();
        holder.level1Title.setText(c.getCat_name());
        holder.level1Title.setOnClickListener(new LevelClickListener(c));
        
        // A recycled row still holds the previous row's subcategory labels, so they are removed
        // before the new ones are added.
        holder.level2s.removeAllViews();
        
        List<CommodityCategory> level2 = this.level2.get(c.getCat_id());
        if (level2 != null) {
            //搞个竖线
            for (int i = 0; i < level2.size() - 1; i++) {
                CommodityCategory item = level2.get(i);
                holder.level2s.addView(getView(item, item.getCat_name() + " \\ "));
            }
            CommodityCategory item = level2.get(level2.size()-1);
            holder.level2s.addView(getView(item, item.getCat_name()));
        }
        return convertView;
    }
    
    /**
     * Builds one subcategory label as grey 16sp text whose click listener carries that label's own
     * category.
     */
    private View getView(CommodityCategory item, String txt){
        TextView t = new TextView(context);
        t.setTextColor(Color.argb(0xff, 0x8a, 0x8a, 0x8a));
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        t.setText(txt);
        t.setOnClickListener(new LevelClickListener(item));
        return t;
    }
    
    private class ViewHolder{
        public ImageView logo;
        public TextView level1Title;
        public LinearLayout level2s;
    }
    
    /**
     * Holds the category of the label it is attached to.
     */
    private class LevelClickListener implements View.OnClickListener {
        private CommodityCategory c;
        public LevelClickListener(CommodityCategory c) {
            this.c = c;
        }
        @Override
        public void onClick(View view) {
        }
    
    }
}
