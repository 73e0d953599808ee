/*
 * Shows a pull-to-refresh list of articles under a video header, inside the base layout supplied
 * by BaseHeadFragment. onCreateView builds the view tree once and hands back the same rootView on
 * later calls. fistLoad requests page one and loadMore requests the next page; both send the
 * response through HttpHandle, which reads the shared flags isFirstLoad and isHideLoading to
 * choose between the full-screen loading view and the list's own refresh indicator, and to decide
 * whether to clear or append items. loadVedio fetches one VedioBean, and refreshVedio shows it
 * either as HTML in a WebView or as a thumbnail with a play icon.
 */
package cn.evmerix.babybodyguard.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.babybodyguard.MyApplication;
import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.adapter.ArticleAdapter;
import cn.evmerix.babybodyguard.bean.ArticleListBean;
import cn.evmerix.babybodyguard.bean.VedioBean;
import cn.evmerix.babybodyguard.http.ApiRequest;
import cn.evmerix.babybodyguard.http.JsonHttpHandler;
import cn.evmerix.babybodyguard.ui.ArticleDetailActivity;
import cn.evmerix.babybodyguard.ui.VideoActivity;
import cn.evmerix.babybodyguard.ui.VideoMp4Activity;
import cn.evmerix.babybodyguard.unit.DebugLog;
import cn.evmerix.babybodyguard.unit.ImageLoaderHelper;
import cn.evmerix.babybodyguard.unit.Unit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleFragment extends BaseHeadFragment{

    private ArticleAdapter mAdapter;
    private PullToRefreshListView mArticlList;
    /**
     * Page size sent with every list request; a reply of exactly this many items turns on pull-up
     * for the next page.
     */
    private int limit = 20;
    /**
     * Set by fistLoad (true) and loadMore (false) just before a request is made, and read by
     * HttpHandle while that request runs.
     */
    private boolean isFirstLoad = false;
    /**
     * True only when a pull-down started the first-page load, so HttpHandle leaves the full-screen
     * loading view alone.
     */
    private boolean isHideLoading = false;
    private View rootView;
    private View headView;
    private WebView mVedioContent;
    private VedioBean mVedioBean;
    private TextView mVedioTitle;
    private MediaController mMediaController;
    private ImageView imageview;
    private ImageView play;
    private RelativeLayout photoArea;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call reuses the view built before, so the list, adapter and loaded items
        // survive; it is detached from its old parent first because Android will not add a view
        // that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // 把此rootView从container中移除
                parent.removeView(rootView);
            }
        } else {

            // The super call inflates base_head and assigns its views; it must run before
            // setContentView, which adds to that layout's content area.
            super.onCreateView(inflater, container, savedInstanceState);

            rootView = inflater.inflate(R.layout.fragment_article,container,false);
            // rootView now holds the base wrapper, with fragment_article placed inside its content
            // area, and that wrapper is what this method returns.
            rootView=setContentView(rootView);

            headView = View.inflate(getActivity(),R.layout.head_article_list,null);
            hideHead();
            mArticlList = (PullToRefreshListView) rootView.findViewById(R.id.articlList);
            // Must come after mArticlList is assigned, because it sets the loading labels on that
            // list.
            intiListView();
            mVedioContent = (WebView) headView.findViewById(R.id.vedioContent);
            mVedioTitle = (TextView) headView.findViewById(R.id.vedioTitle);
            imageview = (ImageView) headView.findViewById(R.id.imageview);
            play = (ImageView) headView.findViewById(R.id.play);
            photoArea = (RelativeLayout) headView.findViewById(R.id.photoArea);

            mAdapter = new ArticleAdapter(getActivity());
            // The header is added before setAdapter, which older ListView versions require; it
            // counts as one header row ahead of the articles.
            mArticlList.getRefreshableView().addHeaderView(headView);
            int headerViewsCount = mArticlList.getRefreshableView().getHeaderViewsCount();
            System.out.println("HeaderViewsCount--->"+headerViewsCount);
            mArticlList.getRefreshableView().setDividerHeight(0);
            mArticlList.getRefreshableView().setSelector(R.color.transparent);
            mArticlList.setAdapter(mAdapter);
            mArticlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Header rows (the pull header and the video head) have no item.
                    ArticleListBean bean = (ArticleListBean) parent.getItemAtPosition(position);
                    if (bean != null) {
                        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                        // Only the article's id and title are passed; the detail screen loads the
                        // rest itself.
                        intent.putExtra(ArticleDetailActivity.EXTRAS_ARTICLE_ID, bean.id);
                        intent.putExtra(ArticleDetailActivity.EXTRAS_ARTICLE_TITLE, bean.title);
                        startActivity(intent);
                    }
                }
            });
            // Pulling stays off until the first page arrives; HttpHandle.onDo then picks the mode
            // from that page's size.
            mArticlList.setMode(PullToRefreshBase.Mode.DISABLED);
            mArticlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull-down already shows the list's own indicator, so the full-screen
                    // loading view is skipped; that indicator is cleared in onFinish.
                    isHideLoading = true;
                    fistLoad();
                    loadVedio();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadMore();
                }
            });
            // The first load at creation shows the full-screen loading view, unlike a pull-down
            // load.
            isHideLoading = false;
            fistLoad();

            loadVedio();
        }


        return rootView;
    }



    /**
     * Handles both first-page and next-page replies; it has no state of its own and relies on
     * isFirstLoad and isHideLoading being set before the request starts.
     */
    private class HttpHandle extends JsonHttpHandler{

        public HttpHandle(Context context) {
            super(context);
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // A first load that showed the full-screen view fades it out; every other case stops
            // the list's refresh indicator.
            if(isFirstLoad){
                if(!isHideLoading){
                    hideLoading();
                }else{
                    mArticlList.onRefreshComplete();
                }
            }else{
                mArticlList.onRefreshComplete();
            }
        }

        @Override
        public void onStart() {
            super.onStart();

            // A next-page load shows the list's refresh indicator; a first load started by
            // pull-down adds nothing, since the pull already shows it.
            if(isFirstLoad){

                if(!isHideLoading){
                    showLoading();
                }
            }else{
                mArticlList.setRefreshing(true);
            }
        }

        @Override
        public void onDo(JSONArray response) {
            super.onDo(response);


            // TypeToken keeps the generic element type so Gson builds a List of ArticleListBean
            // from the JSON array.
            List<ArticleListBean> beans = new Gson().fromJson(response.toString(), new TypeToken< List<ArticleListBean>>() {}
                    .getType());
            if(isFirstLoad){
                // A first-page reply replaces the list, so a pull-down refresh does not append
                // duplicates of page one.
                mAdapter.entities.clear();
            }

            // With limit 20, a reply of 20 items sets BOTH so a pull-up can fetch the next page,
            // and a reply of 7 sets PULL_FROM_START, leaving only pull-down; a larger reply leaves
            // the mode as it was.
            if(beans.size()==limit){
                mArticlList.onRefreshComplete();
                mArticlList.setMode(PullToRefreshBase.Mode.BOTH);
            }else if(beans.size()<limit){
                mArticlList.onRefreshComplete();
                mArticlList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mAdapter.entities.addAll(beans);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the video JSON object, stores it as mVedioBean and redraws the header.
     */
    class VedioHttpHandler extends JsonHttpHandler{

        public VedioHttpHandler(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);

            mVedioBean = new Gson().fromJson(response.toString(),VedioBean.class);
            refreshVedio();

        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private void refreshVedio() {
        if(mVedioBean!=null) {
            mVedioTitle.setText(mVedioBean.title);
            System.out.println("mVedioBean.title--->" + mVedioBean.title);
            DisplayMetrics displayMetrics = Unit.getDispalyMetrics(getActivity());
            ViewGroup.LayoutParams params = mVedioContent.getLayoutParams();
            params.width = displayMetrics.widthPixels;
            params.height = (int) (displayMetrics.widthPixels * mVedioBean.thumb_h / mVedioBean.thumb_w);
            // The TYPE_INTERNER type shows the bean's HTML in the WebView; any other type shows
            // the thumbnail and play icon, which open VideoMp4Activity.
            if (mVedioBean.type == VedioBean.TYPE_INTERNER) {
                imageview.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                photoArea.setVisibility(View.GONE);
                mVedioContent.setVisibility(View.VISIBLE);
                mVedioContent.setLayoutParams(params);
                mVedioContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("extras_url", mVedioBean.html);
                        startActivity(intent);
                    }
                });
                mVedioTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("extras_url", mVedioBean.html);
                        Log.i("视频点击的标题", "被点击");
                        startActivity(intent);
                    }
                });
                WebSettings webSetting = mVedioContent.getSettings();
                webSetting.setPluginState(WebSettings.PluginState.ON);
                webSetting.setJavaScriptEnabled(true);
                webSetting.setAllowFileAccess(true);
                webSetting.setLoadWithOverviewMode(true);
                webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
                mVedioContent.getSettings().setSupportZoom(true);
                mVedioContent.setWebChromeClient(new WebChromeClient());

                // With a null base URL, the HTML string is rendered as given.
                mVedioContent.loadDataWithBaseURL(null, mVedioBean.html, "text/html", "UTF-8", null);

                // The listener returns true for every event, so the WebView itself never receives
                // touches; each ACTION_DOWN opens VideoActivity with the same HTML.
                mVedioContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                            DebugLog.i("motionEvent.getAction():"+motionEvent.getAction());
                            Intent intent = new Intent(getActivity(), VideoActivity.class);
                            intent.putExtra("extras_url", mVedioBean.html);
                            startActivity(intent);
                        }
                        return true;
                    }
                });


            }
            else{
                photoArea.setLayoutParams(params);
                ImageLoaderHelper.displayImage(mVedioBean.thumb,imageview);
                imageview.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                photoArea.setVisibility(View.VISIBLE);
                mVedioContent.setVisibility(View.GONE);
                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoMp4Activity.class);
                        // The whole bean is sent to VideoMp4Activity as a Gson JSON string extra.
                        String json = new Gson().toJson(mVedioBean);
                        intent.putExtra(VideoMp4Activity.EXTRAS_DATA,json);
                        startActivity(intent);
                    }
                });
            }

        }

    }

    /**
     * Registered with addRequestHandle so BaseFragment cancels it if the view is destroyed while
     * it is still running.
     */
    private void loadVedio() {
        addRequestHandle(ApiRequest.getVedio(getActivity(),new VedioHttpHandler(getActivity())));
    }

    private void loadMore() {

        isFirstLoad = false;

        // The next page number comes from the adapter's count: 40 loaded items with limit 20 give
        // 40 / 20 + 1 = 3.
        int page = mAdapter.getCount() / limit + 1;
        Log.i("mAdapter.getCount()",""+page);
        // Only the zh and en languages send a request; for any other language, loadMore makes no
        // call.
        if(getLanguage().equals("zh")){ //表示中文

            addRequestHandle(ApiRequest.getArticleList(getActivity(),page,limit, MyApplication.Chinese,new HttpHandle(getActivity())));

        }else if(getLanguage().equals("en")){

            addRequestHandle(ApiRequest.getArticleList(getActivity(),page,limit,MyApplication.Englist,new HttpHandle(getActivity())));
        }
    }

    private void fistLoad() {

        // The flag must be set before the request so that HttpHandle.onStart, onDo and onFinish
        // see the first-load case.
        isFirstLoad = true;

        if(getLanguage().equals("zh")){ //表示中文

            addRequestHandle(ApiRequest.getArticleList(getActivity(),1,limit,MyApplication.Chinese,new HttpHandle(getActivity())));

        }else if(getLanguage().equals("en")){

            addRequestHandle(ApiRequest.getArticleList(getActivity(),1,limit,MyApplication.Englist,new HttpHandle(getActivity())));
        }

    }

    /**
     * 通过反射调用WebView的同名无参方法
     *
     * @param name 方法名
     */
    private void callHiddenWebViewMethod(String name) {
        // Looks up a public method with no parameters on WebView by name and calls it on the video
        // view; any of the three reflection errors is only logged.
        if (mVedioContent != null) {
            Method method;
            try {
                method = WebView.class.getMethod(name);
                method.invoke(mVedioContent);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + name, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                Log.d("Invocation Target Exception: " + name, e.toString());
            }
        }
    }


    public int getPhoneSDKInt() {
        int version = 0;
        try {
            // Parses the Build.VERSION.SDK string and returns 0 when it is not a number.
            version = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return version;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one given to onPageStart in onResume, so the analytics pair
        // the two calls.
        MobclickAgent.onPageEnd("文章列表");
        // pauseTimers stops JavaScript timers for every WebView in the process, not only this one;
        // onResume restarts them.
        mVedioContent.pauseTimers();
        callHiddenWebViewMethod("onPause");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文章列表"); // 统计页面
        mVedioContent.resumeTimers();
        callHiddenWebViewMethod("onResume");

    }

    private void intiListView(){
        // Sets the pull-down and pull-up texts only when the language is zh; every other language
        // keeps the library's default labels.
        if(getLanguage().equals("zh")){ //表示中文
            // 设置下拉刷新文本
            ILoadingLayout startLabels = mArticlList.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
            startLabels.setReleaseLabel("放开以刷新 ...");// 下拉到一定距离时，显示的提示
            startLabels.setRefreshingLabel("正在载入...");// 刷新时
            // 设置上拉刷新文本
            ILoadingLayout endLabels = mArticlList.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("上拉刷新");// 刚上拉时，显示的提示
            endLabels.setReleaseLabel("放开以刷新 ...");// 上拉到一定距离时，显示的提示
            endLabels.setRefreshingLabel("正在载入...");// 刷新时
        }
    }



}
