/*
 * Shows a paged grid of photos fetched from the server, with pull-down to reload page one and
 * pull-up to append the next page. fistLoad and loadMore set the shared isFirstLoad flag and then
 * issue a request. The HttpHandle callbacks read that flag to choose between the full-screen
 * loading overlay and the grid's own spinner, and between replacing and appending adapter entries.
 * Each response also sets which pull directions stay enabled. A PhotoLoadEven posted on EventBus
 * clears the grid and starts a fresh first load.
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
import android.widget.GridView;

import cn.evmerix.babybodyguard.MyApplication;
import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.adapter.PhotoAdapter;
import cn.evmerix.babybodyguard.bean.PhotoListBean;
import cn.evmerix.babybodyguard.even.PhotoLoadEven;
import cn.evmerix.babybodyguard.http.ApiRequest;
import cn.evmerix.babybodyguard.http.JsonHttpHandler;
import cn.evmerix.babybodyguard.ui.PhotoDetailActivity;
import cn.evmerix.babybodyguard.unit.Unit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhotoFragment extends BaseHeadFragment {

    private PullToRefreshGridView mPhotoGrid;
    private PhotoAdapter mAdapter;

    /**
     * Page size sent with every request and compared against each response's length to decide
     * whether more pages may exist.
     */
    private int limit = 30; // 每页查询的数量
    private View rootView;
    /**
     * Set before each request and read later by the HttpHandle callbacks, so its value at callback
     * time decides how that response is handled.
     */
    private boolean isFirstLoad = false; // 是否是第一次加载 区分是刷新 还是加载更多
    private boolean isHideLoading = false; // 是否是下拉刷新 若是那么不显示等待界面

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("图片列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图片列表");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated. A View can have only
        // one parent, so it is detached from its old container before being returned again.
        // EventBus registration, the listeners and the first load run only on the first creation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            super.onCreateView(inflater, container, savedInstanceState);
            EventBus.getDefault().register(this);

            rootView = inflater.inflate(R.layout.fragment_photo, container, false);
            rootView = setContentView(rootView);
            hideHead();
            mPhotoGrid = (PullToRefreshGridView) rootView.findViewById(R.id.photoGrid);
            intiListView();
            // Pulling stays off until a response arrives and HttpHandle.onDo picks BOTH or
            // PULL_FROM_START.
            mPhotoGrid.setMode(PullToRefreshBase.Mode.DISABLED);
            mPhotoGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    isHideLoading = true;
                    fistLoad(); // 下拉首次刷新
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    // 加载更多
                    loadMore();
                }
            });
            mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
                    // The detail screen gets the whole current list as JSON plus the tapped index,
                    // so it can move through every loaded photo.
                    intent.putExtra("extras_photo_list", new Gson().toJson(mAdapter.entities));
                    intent.putExtra("extras_position", i);
                    startActivity(intent);
                }
            });
            mPhotoGrid.getRefreshableView().setSelector(R.color.transparent);
            // 12 dp is converted to pixels for spacing and padding, so the gaps look the same
            // across screen densities.
            mPhotoGrid.getRefreshableView().setVerticalSpacing((int) Unit.convertDpToPixel(12, getActivity()));
            mPhotoGrid.getRefreshableView().setHorizontalSpacing((int) Unit.convertDpToPixel(12, getActivity()));
            int px = (int) Unit.convertDpToPixel(12, getActivity());
            mPhotoGrid.getRefreshableView().setPadding(px, px, px, px);

            mAdapter = new PhotoAdapter(getActivity());
            mPhotoGrid.setAdapter(mAdapter);
            fistLoad();
        }

        return rootView;
    }

    /**
     * 首次加载
     */
    private void fistLoad() {
        isFirstLoad = true;
        // Requests are sent only for the language codes zh and en; any other value sends nothing.
        if (getLanguage().equals("zh")) {
            addRequestHandle(ApiRequest.getPhotoList(getActivity(), 1, limit, MyApplication.Chinese, new HttpHandle(getActivity())));
        } else if (getLanguage().equals("en")) {
            addRequestHandle(ApiRequest.getPhotoList(getActivity(), 1, limit, MyApplication.Englist, new HttpHandle(getActivity())));
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        isFirstLoad = false;
        // The next page number is derived from the count of entries held, e.g. 60 entries with a
        // limit of 30 gives page 3.
        int page = (mAdapter.getCount() / limit) + 1;
        if (getLanguage().equals("zh")) {
            addRequestHandle(ApiRequest.getPhotoList(getActivity(), page, limit, MyApplication.Chinese, new HttpHandle(getActivity())));
        } else if (getLanguage().equals("en")) {
            addRequestHandle(ApiRequest.getPhotoList(getActivity(), page, limit, MyApplication.Englist, new HttpHandle(getActivity())));
        }
    }

    @Subscribe
    public void onEventMainThread(PhotoLoadEven photoLoadEven) {
        // The list is emptied and redrawn before reloading, so old photos are not shown while page
        // one is fetched.
        mAdapter.entities.clear();
        mAdapter.notifyDataSetChanged();
        fistLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so no events are delivered to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void intiListView() {
        // Custom pull labels are set only for Chinese; other languages keep the labels the
        // pull-to-refresh library provides.
        if (getLanguage().equals("zh")) {
            ILoadingLayout startLabels = mPhotoGrid.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
            startLabels.setReleaseLabel("放开以刷新 ...");// 下拉达到一定距离时，显示的提示
            startLabels.setRefreshingLabel("正在载入...");// 刷新时

            ILoadingLayout endLabels = mPhotoGrid.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("上拉刷新");// 刚上拉时，显示的提示
            endLabels.setReleaseLabel("放开以刷新 ...");// 上拉达到一定距离时，显示的提示
            endLabels.setRefreshingLabel("正在载入...");// 刷新时
        }
    }

    private class HttpHandle extends JsonHttpHandler {

        public HttpHandle(Context context) {
            super(context);
        }

        @Override
        public void onDo(String response) {
            super.onDo(response);
            // Parses the JSON array body into beans with Gson; the TypeToken keeps the generic
            // element type for the list.
            List<PhotoListBean> list = new Gson().fromJson(response, new TypeToken<List<PhotoListBean>>() {
            }.getType());

            // A first load replaces the current entries, while a load-more appends to them.
            if (isFirstLoad) {
                mAdapter.entities.clear();
            }

            // A full page means more may follow, so pull-up is enabled; a shorter page ends paging
            // and leaves only pull-down. For example, 30 items give BOTH and 12 give
            // PULL_FROM_START.
            if (list.size() == limit) {
                mPhotoGrid.onRefreshComplete();
                mPhotoGrid.setMode(PullToRefreshBase.Mode.BOTH);
            } else if (list.size() < limit) {
                mPhotoGrid.onRefreshComplete();
                mPhotoGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            mAdapter.entities.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The overlay is for a first load not started by pull-down; the grid spinner ends for
            // pull-down and load-more.
            if (isFirstLoad) {
                if (!isHideLoading)
                    hideLoading();
                else mPhotoGrid.onRefreshComplete();
            } else mPhotoGrid.onRefreshComplete();
        }

        @Override
        public void onStart() {
            super.onStart();
            // A first load started by pull-down already shows the pull header, so the overlay is
            // skipped; a load-more shows the grid's spinner instead.
            if (isFirstLoad) {
                if (!isHideLoading)
                    showLoading();
            } else mPhotoGrid.setRefreshing(true);
        }
    }
}
