/*
 * Public-field tree node for one category: item holds nested ClassifyItem children and isExpanded
 * starts false.
 */
package com.welvatra.shop.net.entity;

import java.util.ArrayList;

public class ClassifyItem {
	public String shop_id;
	public String cat_id;
	public String cat_name;
	public String clevel;
	public String parent_id;
	public String template_file;
	public boolean child;
	public boolean isExpanded = false;
	public ArrayList<ClassifyItem> item;

}
