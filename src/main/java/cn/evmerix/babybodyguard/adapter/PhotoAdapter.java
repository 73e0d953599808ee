/*
 * Shows each photo's thumbnail as one cell, from an entities list filled by the caller, who must
 * then call notifyDataSetChanged.
 */
package cn.evmerix.babybodyguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.bean.PhotoListBean;
import cn.evmerix.babybodyguard.unit.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	public List<PhotoListBean> entities = new ArrayList<PhotoListBean>();
	private Context mContext;

	public PhotoAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return entities.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_photo, parent, false);
		}
		// The row itself is the ImageView, so the root of list_item_photo must be an ImageView or
		// this cast throws ClassCastException; only the thumb URL is shown here, not the full
		// photo.
		ImageLoaderHelper.displayImage(entities.get(position).thumb, (ImageView) convertView);
		return convertView;
	}
}
