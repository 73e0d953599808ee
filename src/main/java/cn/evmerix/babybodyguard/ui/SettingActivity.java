/*
 * Settings screen offering password change, feedback, logout and an English/Chinese language
 * switch, with Umeng page tracking paired across resume and pause. onCreate binds the four views
 * through assignViews and then attaches the click handlers. Password change is started for a
 * result, feedback is started plainly, and logout and language each open a dialog. A password
 * change that returns RESULT_OK ends in the same AccountHelper.Logout and finish as the logout
 * dialog's Yes button. Picking a language other than the current one calls switchLanguage, starts
 * MainActivity and calls exit.
 */
package cn.evmerix.babybodyguard.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.helper.AccountHelper;
import cn.evmerix.babybodyguard.interfaceUtils.InterfaceTool;
import cn.evmerix.babybodyguard.unit.ToastHelper;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseHeadActivity {


    private Button mFindPassword, mFeedback, mLogout;
    /**
     * Request code matched in onActivityResult to recognise the return from
     * ChangePasswordActivity.
     */
    public static final int REQUST_CODE_CHANGE_PASSWORD = 111;
    /**
     * mEnglist and mChinese are not bound in assignViews; they are reassigned from a freshly
     * inflated dialog view on every tap of mlanguage.
     */
    private TextView mlanguage, mEnglist, mChinese;
    private InterfaceTool.language language;

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so Umeng pairs the
        // two calls into one page visit.
        MobclickAgent.onPageStart("设置"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_setting);
        assignViews();
        showTitle(getString(R.string.title_activity_setting));
        showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChangePasswordActivity.class);
                // Started for a result so that onActivityResult can act on the outcome under
                // REQUST_CODE_CHANGE_PASSWORD.
                startActivityForResult(intent, REQUST_CODE_CHANGE_PASSWORD);
            }
        });

        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedBackActivity.class);
                startActivity(intent);
            }
        });

        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(getString(R.string.Do_you_want_to_Log_out));
                builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on Yes. The JPush alias call passes a null alias and a null
                        // callback and comes before the account logout, then the screen closes.
                        JPushInterface.setAlias(mContext, null, null);
                        AccountHelper.Logout(mContext);
                        finish();
                    }
                });
                // No has no listener, so the dialog simply closes and the session stays.
                builder.setNegativeButton(R.string.No, null);
                builder.show();
            }
        });
        mlanguage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // language
                final AlertDialog builder = new AlertDialog.Builder(mContext).create();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // A new dialog view is inflated on each tap, so the two option views are rebound
                // every time the dialog opens.
                View lanView = inflater.inflate(R.layout.activity_setting_language_dialong, null);
                mEnglist = (TextView) lanView.findViewById(R.id.tv_englist);
                mChinese = (TextView) lanView.findViewById(R.id.tv_Chinese);

                mEnglist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing the language already in use only shows a toast. Otherwise the
                        // language is switched, MainActivity is started with the HIDELOAING extra
                        // set to S, and exit is called. Either way the dialog is dismissed.
                        if (getLanguage().equals("en")) {
                            ToastHelper.ShowToast("The current is already in English", mContext);
                        } else {
                            switchLanguage("en");
                            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                            intent.putExtra("HIDELOAING", "S");
                            startActivity(intent);
                            exit();
                        }
                        builder.dismiss();
                    }
                });
                mChinese.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Mirror of the English branch, comparing against zh.
                        if (getLanguage().equals("zh")) {
                            ToastHelper.ShowToast("当前已经是中文版本", mContext);
                        } else {
                            switchLanguage("zh");

                            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                            intent.putExtra("HIDELOAING", "S");
                            startActivity(intent);
                            exit();
                        }
                        builder.dismiss();
                    }
                });
                builder.setView(lanView);
                builder.show();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold, so a cancelled or failed password change leaves the user
        // signed in and the screen open.
        if (requestCode == REQUST_CODE_CHANGE_PASSWORD && resultCode == RESULT_OK) {
            AccountHelper.Logout(mContext);
            finish();
        }
    }

    private void assignViews() {
        mlanguage = (TextView) findViewById(R.id.language);
        mFindPassword = (Button) findViewById(R.id.findPassword);
        mFeedback = (Button) findViewById(R.id.feedback);
        mLogout = (Button) findViewById(R.id.logout);
    }
}
