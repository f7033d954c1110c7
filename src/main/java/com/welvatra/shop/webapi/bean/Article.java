package com.welvatra.shop.webapi.bean;

import com.welvatra.shop.module.web.StoryDetailData;

/**
 * 店铺文章，与 StoryDetailData 相同的数据
 */
public class Article extends StoryDetailData {
}
