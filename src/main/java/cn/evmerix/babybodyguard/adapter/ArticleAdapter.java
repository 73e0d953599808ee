/*
 * Turns the public entities list of articles into rows showing a title and a thumbnail loaded
 * through ImageLoaderHelper. Callers fill entities directly, and the adapter does not watch that
 * list, so they must call notifyDataSetChanged afterwards.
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
import cn.evmerix.babybodyguard.bean.ArticleListBean;
import cn.evmerix.babybodyguard.unit.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {
	public List<ArticleListBean> entities = new ArrayList<ArticleListBean>();
	private Context mContext;

	public ArticleAdapter(Context context) {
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
		// The row id is the article's own id, not its position.
		return entities.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; the title and image are set again on every call, so a reused
		// row never keeps the previous article's content.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_article, parent, false);
		}
		ArticleListBean bean = entities.get(position);
		((TextView) convertView.findViewById(R.id.article_title)).setText(bean.title);
		ImageLoaderHelper.displayImage(bean.thumb, (ImageView) convertView.findViewById(R.id.article_thumb));
		return convertView;
	}
}
