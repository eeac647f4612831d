package com.calmeto.android.common.view;

/**
 * 列表项点击回调
 */
public interface OnItemClickInPagerListener {

	void onItemClickInPagerListener(int position);
}
