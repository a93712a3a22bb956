/*
 * Turns a type, data and title triple from H5 content into a screen launch. switchData compares
 * type against the constants and calls one jump method, each of which starts an Activity from the
 * stored context with its extras. A type that matches no constant does nothing.
 */
package com.y.shopmallproject.shop.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.y.shopmallproject.shop.app.SharePreferenceUtil;
import com.y.shopmallproject.shop.ui.NewsActivity;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;
import com.y.shopmallproject.shop.ui.SearchListActivity;
import com.y.shopmallproject.shop.ui.SpecialClassificationListActivity;
import com.y.shopmallproject.shop.ui.WebActivity;

public class KeyWordJumpHelper {

	private Context context;

	/**
	 * These values are compared with the incoming type. The list type passed on can differ from
	 * the constant that matched: special_offer opens with pro_recom and enter_prise opens with
	 * tuan.
	 */
	public  static final String newsGood="pro_new";
	public static final String special_offer="pro_tejia";
	public static final String enter_prise="enterprise";
	public static final String abroad="abroad";
	public static final String cate="cate";
	public static final  String news="news";
	public static  final String pro="pro";
	public static final String url="url";

	public KeyWordJumpHelper(Context context){
		this.context=context;
	}


	/**
	 * H5转向
	 * @param type	值类型
	 * @param data	跳转标识关键id
	 * @param title	标题
	 */
	public void switchData (String type, String data,String title){

		// type must be non-null, because equals is called on it.
		if(type.equals(newsGood)) {

			jumpToKeyWordList("pro_new", "新品");

		}else if(type.equals(special_offer)){

				jumpToKeyWordList("pro_recom","特价促销");

		} else if (type.equals(enter_prise)){

			// The enterprise list opens only when the stored user type is above 0; otherwise a
			// toast is shown.
			if(SharePreferenceUtil.getInstance(context).getUserType()>0){

				jumpToKeyWordList("tuan", "企业团购");

			}else{

				Toast.makeText(context, "您还不是企业会员", Toast.LENGTH_SHORT).show();
			}

		} else if (type.equals(abroad)) {

			Toast.makeText(context, "您还不是企业会员", Toast.LENGTH_SHORT).show();

		} else if (type.equals(cate)) {

			// For cate and pro, data must be a decimal integer. A non-number throws
			// NumberFormatException to the caller, unlike the news branch below, which catches it.
			jumpToCategoryList(Integer.parseInt(data),title);

		}else if (type.equals(pro)) {

			jumpToProductDetail(Integer.parseInt(data));

		} else if (type.equals(url)) {

			jumpToWebView(data);

		} else if (type.equals(news)) {

			try {

				jumpToNews(Integer.parseInt(data));

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}


	//跳转到商品详情
	private void jumpToProductDetail(int id) {

		// The id extra key differs by screen: "id" for product detail and "ID" for news, so
		// receivers must read these exact keys.
		context.startActivity(new Intent(context, ProductDetailActivity.class).putExtra("id",id));
	}



	private void jumpToCategoryList(int categoryId,String title){

		Intent intent = new Intent(context, SearchListActivity.class);
		intent.putExtra("categoryId", categoryId);

		// title is added only when it is non-empty, so the receiver sees no extra when the title
		// is null or "".
		if(!TextUtils.isEmpty(title)){
			intent.putExtra("title", title);
		}

		context.startActivity(intent);

	}


	//跳转到新品列表，特价列表，团购列表
	public void jumpToKeyWordList(String type, String title) {
		context.startActivity(new Intent(context, SpecialClassificationListActivity.class)
				.putExtra("type", type)
				.putExtra("title", title));
	}


	private void jumpToWebView(String url){

		context.startActivity(new Intent(context, WebActivity.class).putExtra("url",url));
	}


	private void jumpToNews(int id){

		context.startActivity(new Intent(context, NewsActivity.class).putExtra("ID",id));
	}








}
