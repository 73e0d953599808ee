/*
 * Loads the user's feedback list on open and again after each accepted send, and shows it through
 * FeedbackAdapter. Every request goes through addRequestHandle, so leaving the screen cancels it.
 * A load shows the head's loading overlay from onStart to onFinish, whether it succeeds or fails.
 */
package cn.evmerix.babybodyguard.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.babybodyguard.MyApplication;
import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.bean.CommentBean;
import cn.evmerix.babybodyguard.http.ApiRequest;
import cn.evmerix.babybodyguard.http.JsonHttpHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;

/**
 * 意见反馈：列出自己的反馈和回复，发送新的反馈
 */
public class FeedBackActivity extends BaseHeadActivity {
    private FeedbackAdapter mAdapter;
    private EditText mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        showTitle(getString(R.string.feedback));
        showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContent = (EditText) findViewById(R.id.feedbackContent);
        // This must come after super.onCreate, because the adapter's constructor passes mContext,
        // which BaseActivity sets there.
        mAdapter = new FeedbackAdapter();
        ((ListView) findViewById(R.id.feedbackList)).setAdapter(mAdapter);
        findViewById(R.id.feedbackSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is trimmed before sending; an empty text is still sent, and the
                // server decides whether to accept it.
                addRequestHandle(ApiRequest.sendFeedback(mContext, mContent.getText().toString().trim(), getL(),
                        new JsonHttpHandler(mContext) {
                            @Override
                            public void onDo(String response) {
                                // Runs only after the server accepts: it clears the field, then
                                // reloads the whole list so the new entry appears as the server
                                // returns it.
                                mContent.getText().clear();
                                loadList();
                            }
                        }));
            }
        });
        loadList();
    }

    private String getL() {
        // A "zh" locale gives "cn" and any other gives "en", the value sent as the l parameter.
        return getLanguage().equals("zh") ? MyApplication.Chinese : MyApplication.Englist;
    }

    private void loadList() {
        addRequestHandle(ApiRequest.getFeedback(mContext, getL(), new JsonHttpHandler(mContext) {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onDo(JSONArray response) {
                // Only an array in data reaches here. Gson maps each element to a CommentBean, and
                // clear then addAll replaces the rows, with each ArrayAdapter change refreshing
                // the list.
                List<CommentBean> list = new Gson().fromJson(response.toString(), new TypeToken<List<CommentBean>>() {
                }.getType());
                mAdapter.clear();
                mAdapter.addAll(list);
            }
        }));
    }

    private class FeedbackAdapter extends ArrayAdapter<CommentBean> {

        public FeedbackAdapter() {
            // Resource 0 is never used, because getView inflates list_item_feedback itself.
            super(mContext, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_feedback, parent, false);
            }
            CommentBean bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.feedbackItemContent)).setText(bean.content);
            ((TextView) convertView.findViewById(R.id.feedbackItemTime)).setText(bean.time);
            TextView reply = (TextView) convertView.findViewById(R.id.feedbackItemReply);
            // Formats the reply into feedback_reply, giving "Reply: Thank you, we will." in
            // English; the line is hidden when reply is null or empty.
            reply.setText(getString(R.string.feedback_reply, bean.reply));
            reply.setVisibility(TextUtils.isEmpty(bean.reply) ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
