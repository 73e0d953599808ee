/*
 * Robolectric tests of the article tab, the article detail screen, the featured video on the main
 * screen and detail screens opened by a push intent, all against the shared local API server.
 * main() builds MainActivity and waits for the first article page, and detail() builds
 * ArticleDetailActivity from a given intent and waits for its title. The video test changes the
 * shared server data and sets it back in a finally block, so later tests see the html video again.
 */
package cn.evmerix.babybodyguard;

import static cn.evmerix.babybodyguard.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.babybodyguard.adapter.ArticleAdapter;
import cn.evmerix.babybodyguard.ui.ArticleDetailActivity;
import cn.evmerix.babybodyguard.ui.MainActivity;
import cn.evmerix.babybodyguard.ui.VideoActivity;
import cn.evmerix.babybodyguard.ui.VideoMp4Activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The article list is the tab MainActivity shows first, so no tab click comes before
        // waiting for its adapter.
        ArticleAdapter articles = adapter(main, R.id.articlList);
        waitFor(() -> articles.getCount() > 0);
        return main;
    }

    private ArticleDetailActivity detail(Intent intent) throws Exception {
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title);
        waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    private static String text(ArticleDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void fullPageAllowsPullUpForTheNextAndShortPageOnlyPullDown() throws Exception {
        MainActivity main = main();
        PullToRefreshListView list = main.findViewById(R.id.articlList);
        ArticleAdapter articles = adapter(main, R.id.articlList);
        assertEquals(Mode.BOTH, list.getMode());

        pull(list, true);
        waitFor(() -> articles.getCount() > 20);
        // 20 + 3 = 23: the second page's three items are appended, the last at index 22, and a
        // short page turns pulling up off.
        assertEquals(23, articles.getCount());
        assertEquals("Wear a helmet when cycling", articles.entities.get(22).title);
        assertEquals(Mode.PULL_FROM_START, list.getMode());

        pull(list, false);
        waitFor(() -> articles.getCount() == 20);
        assertEquals(Mode.BOTH, list.getMode());

        // The failed reload must not clear the 20 articles already shown.
        failedPullDown(list);
        assertEquals(20, articles.getCount());
    }

    @Test
    public void tappingAnArticleOpensItsDetail() throws Exception {
        MainActivity main = main();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.articlList)).getRefreshableView();
        // Header views count in the click position, so this taps adapter item 1, whose intent must
        // carry article id 2.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent intent = nextStarted(main);
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(ArticleDetailActivity.EXTRAS_ARTICLE_ID, 0));

        ArticleDetailActivity detail = detail(intent);
        assertEquals("Road safety when crossing the street", text(detail, R.id.title));
        assertEquals("2026-03-03", text(detail, R.id.time));
        // Without the sign-up extra the sign-up part stays hidden, and the article body goes into
        // the WebView as HTML through loadDataWithBaseURL.
        assertEquals(View.GONE, detail.findViewById(R.id.sign_up_content).getVisibility());
        WebView content = detail.findViewById(R.id.articleContent);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>Road safety when crossing the street: read"));
        assertEquals("text/html", shadowOf(content).getLastLoadDataWithBaseURL().mimeType);
    }

    @Test
    public void htmlVideoOpensVideoActivityAndMp4OpensThePlayer() throws Exception {
        MainActivity main = main();
        WebView head = main.findViewById(R.id.vedioContent);
        waitFor(() -> head.getVisibility() == View.VISIBLE);
        // A touch-down alone on the html video's WebView starts VideoActivity with the video's
        // HTML under extras_url, which VideoActivity then loads unchanged.
        head.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent intent = nextStarted(main);
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        String html = intent.getStringExtra("extras_url");
        assertTrue(html.contains("images/video.png"));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals(html, shadowOf((WebView) video.findViewById(R.id.videoWeb)).getLastLoadDataWithBaseURL().data);

        // With video type 1 the main screen shows a thumbnail instead, and tapping it opens
        // VideoMp4Activity with the video JSON; MainActivity is built again so that it reads the
        // changed video.
        server.data.getAsJsonObject("video").addProperty("type", 1);
        try {
            main = main();
            View thumb = main.findViewById(R.id.imageview);
            waitFor(() -> thumb.getVisibility() == View.VISIBLE);
            thumb.performClick();
            intent = nextStarted(main);
            assertEquals(VideoMp4Activity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra(VideoMp4Activity.EXTRAS_DATA).contains("\"title\":\"Safety at home\""));
        } finally {
            server.data.getAsJsonObject("video").addProperty("type", 2);
        }
    }

    @Test
    public void pushOpensTheActivityOrArticleThatItNames() throws Exception {
        // A push of type "1" in the cn language opens activity 1 with its form shown, and one of
        // type "3" in en opens article 3 with the sign-up part hidden.
        Intent push = new Intent().putExtra("type", "1").putExtra("languages", "cn").putExtra("id", 1);
        ArticleDetailActivity detail = detail(push);
        assertEquals("亲子安全体验日", text(detail, R.id.title_down));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activt_form).getVisibility());

        push = new Intent().putExtra("type", "3").putExtra("languages", "en").putExtra("id", 3);
        detail = detail(push);
        assertEquals("What to do when a stranger knocks", text(detail, R.id.title));
        assertEquals(View.GONE, detail.findViewById(R.id.sign_up_content).getVisibility());
    }
}
