/*
 * Switches between three tab fragments inside main_content by hiding and showing them, creating
 * each one only on its first visit, and opens SettingActivity from its own button. Indexes 0, 1
 * and 2 match the order of mTabs and of the fragments created in showTab. mCurrent records the
 * visible tab and is -1 before the first one is shown.
 */
package cn.evmerix.babybodyguard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.helper.AccountHelper;
import cn.evmerix.babybodyguard.ui.fragment.ActivtiesFragment;
import cn.evmerix.babybodyguard.ui.fragment.ArticleFragment;
import cn.evmerix.babybodyguard.ui.fragment.PhotoFragment;

/**
 * 主界面：文章、活动、图片三个列表和设置入口
 */
public class MainActivity extends BaseActivity {
    /**
     * Filled on first use; a null entry means that tab was never opened, and a hidden fragment
     * keeps its views and state.
     */
    private Fragment[] mFragments = new Fragment[3];
    private Button[] mTabs;
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = new Button[]{(Button) findViewById(R.id.tab_article), (Button) findViewById(R.id.tab_activties),
                (Button) findViewById(R.id.tab_photo)};
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        findViewById(R.id.tab_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SettingActivity.class));
            }
        });
        showTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 未登录（包括刚退出登录）时打开登录界面
        AccountHelper.isLoginAndOpenLogin(this);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, when mCurrent is -1 and nothing is shown yet.
        if (mCurrent >= 0) {
            transaction.hide(mFragments[mCurrent]);
            mTabs[mCurrent].setSelected(false);
        }
        if (mFragments[index] == null) {
            // Example: showTab(0), then showTab(2), then showTab(0) adds ArticleFragment, then
            // hides it and adds PhotoFragment, then hides PhotoFragment and shows the existing
            // ArticleFragment again.
            mFragments[index] = index == 0 ? new ArticleFragment() : index == 1 ? new ActivtiesFragment() : new PhotoFragment();
            transaction.add(R.id.main_content, mFragments[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commit();
        mTabs[index].setSelected(true);
        mCurrent = index;
    }
}
