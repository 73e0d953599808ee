/*
 * Sends the old and new passwords, untrimmed, with the language parameter, and ends the screen
 * with RESULT_OK once the server accepts. JsonHttpHandler reports a rejected change with the
 * server's msg toast, and the screen stays open with both fields kept.
 */
package cn.evmerix.babybodyguard.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.evmerix.babybodyguard.MyApplication;
import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.http.ApiRequest;
import cn.evmerix.babybodyguard.http.JsonHttpHandler;
import cn.evmerix.babybodyguard.unit.ToastHelper;

/**
 * 修改密码，成功后返回 RESULT_OK，由设置界面退出登录
 */
public class ChangePasswordActivity extends BaseHeadActivity {
    private EditText mOldPassword, mNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        showTitle(getString(R.string.change_password));
        showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mOldPassword = (EditText) findViewById(R.id.old_password);
        mNewPassword = (EditText) findViewById(R.id.new_password);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "zh" locale sends "cn"; any other language is sent as "en".
                String l = getLanguage().equals("zh") ? MyApplication.Chinese : MyApplication.Englist;
                addRequestHandle(ApiRequest.changePassword(mContext, mOldPassword.getText().toString(),
                        mNewPassword.getText().toString(), l, new JsonHttpHandler(mContext) {
                            @Override
                            public void onDo(String response) {
                                ToastHelper.ShowToast(R.string.password_changed, mContext);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }));
            }
        });
    }
}
