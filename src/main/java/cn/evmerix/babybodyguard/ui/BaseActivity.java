/*
 * Common base for the app's screens: it applies the saved language before the screen is created,
 * registers the screen with MyApplication, tracks its HTTP requests and owns a progress dialog
 * made on first use. Subclasses must call super.onCreate before using mContext, and must pass each
 * request handle to addRequestHandle so that onDestroy can cancel it.
 */
package cn.evmerix.babybodyguard.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.evmerix.babybodyguard.MyApplication;
import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.unit.Constants;

import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends FragmentActivity {
    protected Context mContext;
    private List<RequestHandle> mRequestHandles = new ArrayList<RequestHandle>();
    private ProgressDialog mProgressDialog;

    /**
     * 界面用保存的语言创建，switchLanguage 之后新开的界面才显示新语言
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads the preferences file straight from newBase; it is the same file that
        // MyApplication.getSharedPreferences and switchLanguage use. Null means no language was
        // ever chosen, so the system locale stays.
        String language = newBase.getSharedPreferences(Constants.SharedPreferences.NAME, MODE_PRIVATE)
                .getString(Constants.SharedPreferences.LANGUAGE, null);
        if (language != null) {
            // Copies the configuration so the base context's own resources stay unchanged; the new
            // locale takes effect only through the new context.
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            config.setLocale(new Locale(language));
            newBase = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        // Dismisses the dialog before the window goes away, then cancels requests still running so
        // their handlers do not update a destroyed screen.
        hideProgressDialog();
        for (RequestHandle requestHandle : mRequestHandles) {
            if (!requestHandle.isFinished() && !requestHandle.isCancelled()) {
                requestHandle.cancel(true);
            }
        }
    }

    public void addRequestHandle(RequestHandle requestHandle) {
        mRequestHandles.add(requestHandle);
    }

    //获取当前的语言环境
    public String getLanguage() {
        // Returns the language code of the locale in use, such as "zh" for zh_CN; callers map "zh"
        // to MyApplication.Chinese ("cn") and every other code to Englist.
        return getResources().getConfiguration().locale.getLanguage();
    }

    /** 保存语言（"zh" 或 "en"），之后打开的界面使用它 */
    public void switchLanguage(String language) {
        // commit() writes synchronously, so the value is stored before the next screen reads it in
        // attachBaseContext.
        MyApplication.getSharedPreferences().edit().putString(Constants.SharedPreferences.LANGUAGE, language).commit();
    }

    public int getActivityNumber() {
        return MyApplication.getInstance().getActivityNumber();
    }

    public void exit() {
        MyApplication.getInstance().exit();
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
