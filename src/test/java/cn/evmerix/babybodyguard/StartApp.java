package cn.evmerix.babybodyguard;

import static cn.evmerix.babybodyguard.TestApp.*;

import android.widget.Button;
import android.widget.TextView;

import cn.evmerix.babybodyguard.adapter.ArticleAdapter;
import cn.evmerix.babybodyguard.bean.ArticleListBean;
import cn.evmerix.babybodyguard.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric, as the app's host, launches MainActivity against the
 * API stand-in that is already running (-Dapi.base.url) and prints what its first screen shows.
 * Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArticleAdapter articles = adapter(main, R.id.articlList);
        TextView video = main.findViewById(R.id.vedioTitle);
        waitFor(() -> articles.getCount() > 0 && video.getText().length() > 0);
        StringBuilder screen = new StringBuilder("Featured video: " + video.getText() + "\n");
        for (ArticleListBean article : articles.entities) {
            screen.append("  ").append(article.title).append('\n');
        }
        for (int tab : new int[]{R.id.tab_article, R.id.tab_activties, R.id.tab_photo, R.id.tab_setting}) {
            screen.append("[").append(((Button) main.findViewById(tab)).getText()).append("] ");
        }
        System.out.println(screen);
    }
}
