/*
 * Shows activity entries in a list view from an in-memory list. Callers append beans through
 * addAll. For each row, getView either inflates a new row or reuses a recycled one, and keeps the
 * row's three child views in a holder stored as its tag. It then fills the title, thumbnail and
 * time from the bean at that position. Row count and row contents both come from mListBeans, so
 * that list is the only state the adapter relies on.
 */
package cn.evmerix.babybodyguard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.bean.ActivtiesListBean;
import cn.evmerix.babybodyguard.unit.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivtiesAdapter extends BaseAdapter {
	/**
	 * Public and mutable, so outside code can read or change the rows directly; getCount and
	 * setView both read this list.
	 */
	public List<ActivtiesListBean> mListBeans;
	private Context mContext;

	public ActivtiesAdapter(Context context) {
		mContext = context;
		mListBeans = new ArrayList<ActivtiesListBean>();

	}

	@Override
	public int getCount() {

		return mListBeans.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, so callers needing the bean must read it from
		// mListBeans instead.
		return null;
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so list views cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler viewHoler;

		// Inflates only when no recycled row is offered; a recycled row brings its holder in the
		// tag, so findViewById runs once per inflated row.
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_activties, null);
			viewHoler.ivIcon = (ImageView) convertView
					.findViewById(R.id.ativtis_thumb);
			viewHoler.tvTitles = (TextView) convertView
					.findViewById(R.id.ativtis_title);
			viewHoler.tvTitlesTime = (TextView) convertView
					.findViewById(R.id.ativtis_title_time);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();

		}

		setView(viewHoler, position);

		return convertView;
	}

	private void setView(ViewHoler viewHoler, int position) {
		// Position comes from the list view and stays below getCount, which reads this same list.
		ActivtiesListBean activtiesListBean = mListBeans.get(position);

		viewHoler.tvTitles.setText(activtiesListBean.title);
		ImageLoaderHelper.displayImage(activtiesListBean.thumb,
				viewHoler.ivIcon);
		viewHoler.tvTitlesTime.setText(activtiesListBean.event_time);

	}

	public void addAll(List<ActivtiesListBean> listBeans) {
		mListBeans.addAll(listBeans);
		// Notifies after appending so the list view asks for the new count and redraws.
		this.notifyDataSetChanged();
	}

	/**
	 * Clears without notifying, so the list view keeps showing old rows until a later addAll or an
	 * explicit notify.
	 */
	public void setEmpty() {
		mListBeans.clear();
	}

	class ViewHoler {
		private ImageView ivIcon;
		private TextView tvTitles;
		private TextView tvTitlesTime;

	}
}
