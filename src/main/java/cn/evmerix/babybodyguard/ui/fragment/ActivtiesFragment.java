/*
 * Fragment listing activity articles in a pull-to-refresh list, fetched in pages of limit items in
 * the language getLanguage reports; tapping a row opens ArticleDetailActivity. fistLoad requests
 * page 1 and loadMore requests the next page. Both set the shared isFirstLoad and isHideLoading
 * flags, which the HttpHandles callbacks read to choose between the full loading indicator, the
 * refresh header and the list's refreshing state. Each response decides whether pull-up stays
 * available: a full page enables both directions, a short page only pull-down. The inflated view
 * is cached in rootView and reused on later onCreateView calls.
 */
package cn.evmerix.babybodyguard.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evmerix.babybodyguard.MyApplication;
import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.adapter.ActivtiesAdapter;
import cn.evmerix.babybodyguard.bean.ActivtiesListBean;
import cn.evmerix.babybodyguard.http.ApiRequest;
import cn.evmerix.babybodyguard.http.JsonHttpHandler;
import cn.evmerix.babybodyguard.ui.ArticleDetailActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;

public class ActivtiesFragment extends BaseHeadFragment {
    private View rootView;
    private PullToRefreshListView mListView;
    private ActivtiesAdapter mActivtiesAdapter;
    /**
     * Shared with HttpHandles. isFirstLoad marks a page-1 request that replaces the list, and
     * isHideLoading marks one started by pull-down, which uses the refresh header instead of
     * showLoading.
     */
    private boolean isFirstLoad = false, isHideLoading = false;
    private int limit = 20;

    public static final String EXTRAS_ARTICLE_ID = "extras_article_id";
    public static final String EXTRAS_ARTICLE_TITLE = "extras_article_title";
    public static final String EXTRAS_ARTICLE_SINGN_UP = "sing_up";
    /**
     * Sent under EXTRAS_ARTICLE_SINGN_UP with every article opened from this list.
     */
    private static final int EXTRAS_ARTICLE_SINGN_UP_TAB = 1;

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the onPageEnd call in onPause for Umeng to pair them.
        MobclickAgent.onPageStart("图片列表"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图片列表");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a cached view, onCreateView returns early, so no new request is made and the list
        // keeps its earlier rows.
        if (rootView != null) {
            // 复用已创建的视图，先从旧父布局中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so it is detached from the container it was last
            // added to before being returned again.
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_activties, container, false);
        rootView = setContentView(rootView);
        hideHead();
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.activties_listview);
        mActivtiesAdapter = new ActivtiesAdapter(getActivity());
        intiListView();
        mListView.getRefreshableView().setDividerHeight(0);
        mListView.getRefreshableView().setSelector(R.color.transparent);
        mListView.setAdapter(mActivtiesAdapter);
        // Pulling stays off until the first response sets the mode in HttpHandles.onDo.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports rows one higher than the adapter index, so a tap on position 1
                // opens mListBeans[0].
                int currentPosition = position - 1;
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra(EXTRAS_ARTICLE_SINGN_UP, EXTRAS_ARTICLE_SINGN_UP_TAB);
                intent.putExtra(EXTRAS_ARTICLE_ID, mActivtiesAdapter.mListBeans.get(currentPosition).id);
                intent.putExtra(EXTRAS_ARTICLE_TITLE, mActivtiesAdapter.mListBeans.get(currentPosition).title);
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 behind the refresh header rather than the full loading
                // indicator.
                isHideLoading = true;
                fistLoad();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        // The initial load shows the full loading indicator.
        isHideLoading = false;
        fistLoad();
        return rootView;
    }

    private void loadMore() {
        isHideLoading = false;
        isFirstLoad = false;
        // Computes the next page number from the rows already held; for example, 40 rows with
        // limit 20 gives 40/20+1 = page 3.
        int page = mActivtiesAdapter.getCount() / limit + 1;
        // Only zh and en send a request; any other language value makes this a no-op.
        if (getLanguage().equals("zh")) {
            addRequestHandle(ApiRequest.getActivtiesList(getActivity(), page, limit, MyApplication.Chinese, new HttpHandles(getActivity())));
        } else if (getLanguage().equals("en")) {
            addRequestHandle(ApiRequest.getActivtiesList(getActivity(), page, limit, MyApplication.Englist, new HttpHandles(getActivity())));
        }
    }

    private void fistLoad() {
        isFirstLoad = true;
        if (getLanguage().equals("zh")) {
            addRequestHandle(ApiRequest.getActivtiesList(getActivity(), 1, limit, MyApplication.Chinese, new HttpHandles(getActivity())));
        } else if (getLanguage().equals("en")) {
            addRequestHandle(ApiRequest.getActivtiesList(getActivity(), 1, limit, MyApplication.Englist, new HttpHandles(getActivity())));
        }
    }

    /**
     * Custom pull labels are set only for zh; other languages keep the library's default labels.
     */
    private void intiListView() {
        if (getLanguage().equals("zh")) {
            ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
            startLabels.setReleaseLabel("放开以刷新 ...");// 下拉达到一定距离时，显示的提示
            startLabels.setRefreshingLabel("正在载入...");// 刷新时
            ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("上拉刷新");// 刚上拉时，显示的提示
            endLabels.setReleaseLabel("放开以刷新 ...");// 上拉达到一定距离时，显示的提示
            endLabels.setRefreshingLabel("正在载入...");// 刷新时
        }
    }

    private class HttpHandles extends JsonHttpHandler {

        public HttpHandles(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONArray response) {
            super.onDo(response);
            List<ActivtiesListBean> mList = new Gson().fromJson(response.toString(), new TypeToken<List<ActivtiesListBean>>() {
            }.getType());
            // A page-1 response replaces the list, so old rows are cleared before the new ones are
            // added.
            if (isFirstLoad) {
                mActivtiesAdapter.setEmpty();
            }
            // A page of exactly limit rows enables both pull directions, and a shorter page leaves
            // only pull-down. A page longer than limit matches neither branch and keeps the
            // current mode.
            if (mList.size() == limit) {
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else if (mList.size() < limit) {
                mListView.onRefreshComplete();
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mActivtiesAdapter.addAll(mList);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Ends whichever indicator onStart began: hideLoading for a plain first load, and
            // onRefreshComplete for a pull-down reload or a next-page load.
            if (isFirstLoad) {
                if (!isHideLoading) {
                    hideLoading();
                } else {
                    mListView.onRefreshComplete();
                }
            } else {
                mListView.onRefreshComplete();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Next-page loads show the list's own refreshing state. A first load shows the loading
            // screen unless it came from pull-down, where the pull gesture's header is used
            // instead.
            if (isFirstLoad) {
                if (!isHideLoading) {
                    showLoading();
                }
            } else {
                mListView.setRefreshing(true);
            }
        }
    }
}
