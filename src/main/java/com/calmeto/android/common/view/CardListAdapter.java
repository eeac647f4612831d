package com.calmeto.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeto.android.common.util.DisplayUtil;

/**
 * TestFragment 的列表：每个字符串一行
 */
public final class CardListAdapter extends BaseAdapter {

	private final Context mContext;
	private final String[] mList;

	public CardListAdapter(TestFragment fragment, Context context, String[] list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return null == mList ? 0 : mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		int pad = DisplayUtil.dipToPx(mContext, 12);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(Color.BLACK);
		tv.setText(mList[position]);
		return tv;
	}
}
