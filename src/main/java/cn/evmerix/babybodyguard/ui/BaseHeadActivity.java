/*
 * Wraps every subclass layout in the base_head frame, so subclasses call setContentView as usual
 * and then use the show and hide methods to control the title bar and the loading overlay.
 */
package cn.evmerix.babybodyguard.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.babybodyguard.R;

/**
 * 带标题栏的界面：内容放进 base_head 的 contentArea，标题栏的控件默认隐藏
 */
public class BaseHeadActivity extends BaseActivity {
    private Button mBack;
    private TextView mHeadTitle;
    private RelativeLayout mContentArea;
    private RelativeLayout mLoading;

    @Override
    public void setContentView(int layoutResID) {
        // Always installs base_head first and inflates the requested layout into contentArea, so
        // findViewById finds views from both; the head controls are looked up only here, so the
        // show and hide methods work only after this call.
        super.setContentView(R.layout.base_head);
        mBack = (Button) findViewById(R.id.back);
        mHeadTitle = (TextView) findViewById(R.id.headTitle);
        mContentArea = (RelativeLayout) findViewById(R.id.contentArea);
        mLoading = (RelativeLayout) findViewById(R.id.loading);
        mBack.setVisibility(View.GONE);
        mHeadTitle.setVisibility(View.GONE);
        LayoutInflater.from(this).inflate(layoutResID, mContentArea, true);
    }

    public void showTitle(String text) {
        mHeadTitle.setText(text);
        mHeadTitle.setVisibility(View.VISIBLE);
    }

    public void showBackButton(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
        mBack.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }
}
