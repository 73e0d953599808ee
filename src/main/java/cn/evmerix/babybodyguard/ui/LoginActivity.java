/*
 * Sends the trimmed username and the untrimmed password with the language parameter, and shows the
 * modal progress dialog while the request runs. When the reply's data is an object, it becomes the
 * stored UserBean, a login broadcast goes out, the photo list is told through EventBus to reload,
 * and the screen closes. A rejected login only shows the server's message, and the screen stays
 * open.
 */
package cn.evmerix.babybodyguard.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.evmerix.babybodyguard.MyApplication;
import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.bean.UserBean;
import cn.evmerix.babybodyguard.even.PhotoLoadEven;
import cn.evmerix.babybodyguard.helper.AccountHelper;
import cn.evmerix.babybodyguard.http.ApiRequest;
import cn.evmerix.babybodyguard.http.JsonHttpHandler;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginActivity extends BaseHeadActivity {
    private EditText mUsername, mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        showTitle(getString(R.string.login));
        mUsername = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String l = getLanguage().equals("zh") ? MyApplication.Chinese : MyApplication.Englist;
                addRequestHandle(ApiRequest.login(mContext, mUsername.getText().toString().trim(),
                        mPassword.getText().toString(), l, new LoginHttpHandle(mContext)));
            }
        });
    }

    /**
     * A non-static inner class, so its callbacks can reach the activity's progress dialog and
     * finish(); onFinish runs after both success and failure, so the dialog always closes.
     */
    class LoginHttpHandle extends JsonHttpHandler {

        public LoginHttpHandle(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideProgressDialog();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            // Gson maps the data object's fields onto a UserBean, which is stored before the
            // broadcast and the event go out.
            AccountHelper.setUser(new Gson().fromJson(response.toString(), UserBean.class));
            AccountHelper.sendLoginBroadCast(mContext);
            // 图片列表按用户加载，登录后重新加载
            EventBus.getDefault().post(new PhotoLoadEven());
            finish();
        }
    }
}
