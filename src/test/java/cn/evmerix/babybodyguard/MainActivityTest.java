/*
 * Checks the first launch without a login: MainActivity starts LoginActivity and still loads a
 * first page of 20 articles.
 */
package cn.evmerix.babybodyguard;

import static cn.evmerix.babybodyguard.TestApp.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import cn.evmerix.babybodyguard.adapter.ArticleAdapter;
import cn.evmerix.babybodyguard.ui.LoginActivity;
import cn.evmerix.babybodyguard.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    @Test
    public void startShowsFirstArticlePageAndAsksForLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        ArticleAdapter articles = adapter(main, R.id.articlList);
        waitFor(() -> articles.getCount() > 0);
        assertEquals(20, articles.getCount());
        // getView with no recycled view and no parent builds a fresh row, so the first article's
        // title is read from the row layout itself.
        TextView title = articles.getView(0, null, null).findViewById(R.id.article_title);
        assertEquals("Teaching children their home address", title.getText().toString());
    }
}
