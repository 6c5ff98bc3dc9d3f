/*
 * Feeds a ListView with Clazz rows: the adapter wraps a Classes list that callers replace through
 * setItems, and getView builds or reuses an ItemClass row and binds the item at that position.
 */
package com.Lornetor.view.search.integration.classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Classes;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.search.integration.classes.item.ItemClass;
import com.Lornetor.view.search.integration.classes.item.ItemClass_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClassesAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so getCount returns 0 before setItems is called; setItems keeps the
	 * caller's reference, so later changes to that list show after notifyDataSetChanged.
	 */
	private Classes mItems;
	
	private Context mContext;

    private ImageLoader mImageLoader = ImageLoader.getInstance();

	public ClassesAdapter(Context context){
		mContext = context;
		mItems = new Classes();

        ViewUtils.initImageLoader(mContext, mImageLoader);
	}
	
	public void setItems(Classes items){
		mItems = items;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Clazz getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is only rebound, and a new row is built when convertView is null.
		ItemClass view = (ItemClass) convertView;
		
		if(convertView == null){
			view = ItemClass_.build(mContext);
        }
		
		view.bind(getItem(position)); //뷰의 bind함수 호출. bind에서는 전달받은 객체의 멤버변수를 기반으로 뷰에 정보를 업데이트해 준다.
		
		return view;
	}
	
}
