/*
 * Shows an array of strings as a full-size list on a light-grey background and passes the position
 * of a tapped item to a listener. The array comes from the two-argument constructor or is restored
 * from saved state under KEY_CONTENT. The listener is set only by that constructor.
 */
package com.calmeto.android.common.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calmeto.android.common.util.DisplayUtil;
import com.calmeto.android.common.util.ResourceUtil;

public final class TestFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String KEY_CONTENT = "TestFragment:Content";
    private String[] mList = null;
    private OnItemClickInPagerListener mListener = null;

    /**
     * Leaves both the list and the listener null; Android uses this public empty constructor when
     * it recreates the fragment.
     */
    public TestFragment() {
    }

    public TestFragment(String[] list, OnItemClickInPagerListener listener) {
    	mList = list;
    	mListener = listener;
    }
    
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state replaces the list passed to the constructor only when the key is present.
        if ((savedInstanceState != null) 
        		&& savedInstanceState.containsKey(KEY_CONTENT)) {
        	mList = savedInstanceState.getStringArray(KEY_CONTENT);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	LinearLayout bg = new LinearLayout(getActivity());
    	bg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	bg.setBackgroundColor(Color.parseColor("#f2f2f2"));
    	
    	ListView lv = new ListView(getActivity());
    	
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	// Sets 2dp side margins, converted to pixels for the screen density.
    	lp.leftMargin = DisplayUtil.dipToPx(getActivity(), 2);
    	lp.rightMargin = DisplayUtil.dipToPx(getActivity(), 2);
    	
    	lv.setLayoutParams(lp);
		lv.setBackgroundColor(Color.parseColor("#f2f2f2"));
		// The scroll cache hint uses the same grey as the background so the list colour stays the
		// same while scrolling.
		lv.setCacheColorHint(Color.parseColor("#f2f2f2"));

		CardListAdapter adapter = new CardListAdapter(this, getActivity(), mList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		
		//分隔条
		lv.setDivider(ResourceUtil.getDrawable(getActivity(), "line2.png"));
		
		bg.addView(lv);

        return bg;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener, taps are ignored.
		if (mListener != null) 
			mListener.onItemClickInPagerListener(position);
	}
	
	@Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current list so onCreate can restore it after the fragment is recreated.
        outState.putStringArray(KEY_CONTENT, mList);
        setUserVisibleHint(true);
    }
}
