/*
 * Renders the HTML text from extras_url in a WebView with JavaScript on and a WebChromeClient
 * attached for the page's browser callbacks.
 */
package cn.evmerix.babybodyguard.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.evmerix.babybodyguard.R;

/**
 * 播放网页视频，extras_url 里是视频的 html
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        WebView webView = (WebView) findViewById(R.id.videoWeb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A null base URL loads the string as the page itself, not as an address to fetch.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("extras_url"), "text/html", "UTF-8", null);
    }
}
