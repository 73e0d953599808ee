/*
 * Robolectric tests of the photo tab, PhotoDetailActivity and saving a photo, against the shared
 * local API server. photos() builds MainActivity and switches to the photo tab. Taps and long
 * presses are sent as raw touch events, and the main looper is then advanced one second so that
 * callbacks posted with a delay can run before the check.
 */
package cn.evmerix.babybodyguard;

import static cn.evmerix.babybodyguard.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import cn.evmerix.babybodyguard.adapter.PhotoAdapter;
import cn.evmerix.babybodyguard.ui.MainActivity;
import cn.evmerix.babybodyguard.ui.PhotoDetailActivity;
import cn.evmerix.babybodyguard.unit.Constants;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    private MainActivity photos() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_photo).performClick();
        waitFor(() -> main.findViewById(R.id.photoGrid) != null);
        return main;
    }

    @Test
    public void gridAsksForLoginThenReloadsAfterItInPagesOfThirty() throws Exception {
        MainActivity main = photos();
        // Without a login the photo tab only raises this toast.
        assertEquals("Please log in first", waitForToast());

        // Logging in while the tab is open is enough for the grid to load its first page, with no
        // further action on the main screen.
        loginAsParent();
        PhotoAdapter photos = adapter(main, R.id.photoGrid);
        waitFor(() -> photos.getCount() > 0);
        assertEquals(30, photos.getCount());
        PullToRefreshGridView grid = main.findViewById(R.id.photoGrid);
        assertEquals(Mode.BOTH, grid.getMode());

        pull(grid, true);
        waitFor(() -> photos.getCount() > 30);
        // 30 + 2 = 32: the second, short page is appended and turns pulling up off, and the failed
        // reload below must keep all 32.
        assertEquals(32, photos.getCount());
        assertEquals(Mode.PULL_FROM_START, grid.getMode());

        failedPullDown(grid);
        assertEquals(32, photos.getCount());
    }

    @Test
    public void tappingAPhotoOpensTheViewerThereAndATapClosesIt() throws Exception {
        loginAsParent();
        MainActivity main = photos();
        PhotoAdapter photos = adapter(main, R.id.photoGrid);
        waitFor(() -> photos.getCount() > 0);
        GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.photoGrid)).getRefreshableView();
        // The grid has no header offset here, so position 4 is the fifth photo, and the viewer
        // opens on index 4 of the 30 loaded photos.
        grid.performItemClick(null, 4, 0);
        Intent intent = nextStarted(main);
        assertEquals(PhotoDetailActivity.class.getName(), intent.getComponent().getClassName());

        PhotoDetailActivity viewer = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.photoPager);
        assertEquals(30, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        View view = viewer.findViewById(R.id.photo);
        View progress = viewer.findViewById(R.id.progressbar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A down and an up at the same point 50 ms apart form a tap, which must close the viewer.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void longPressSavesTheLoadedPhotoAsJpeg() throws Exception {
        String photo = "http://127.0.0.1:" + server.getPort() + "/images/photo.png";
        // The viewer takes its start index and a JSON list of photos straight from the intent,
        // here a single photo served by the local server.
        Intent intent = new Intent().putExtra("extras_position", 0)
                .putExtra("extras_photo_list", "[{\"id\":1,\"photo\":\"" + photo + "\",\"thumb\":\"" + photo + "\"}]");
        PhotoDetailActivity viewer = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        View progress = viewer.findViewById(R.id.progressbar);
        waitFor(() -> progress.getVisibility() == View.GONE);

        View view = viewer.findViewById(R.id.photo);
        long now = SystemClock.uptimeMillis();
        // A down with no matching up, held through a second of looper time, counts as a long press
        // and opens the save dialog.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Save to phone", dialog.getListView().getAdapter().getItem(0).toString());
        shadowOf(dialog).clickOnItem(0);
        String toast = waitForToast();
        assertTrue(toast, toast.startsWith("Image saved in: "));
        // The saved path follows the toast's prefix, and the file must sit directly in
        // IMAGE_SAVE_PATH under external storage.
        File file = new File(toast.substring("Image saved in: ".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), Constants.IMAGE_SAVE_PATH), file.getParentFile());
        try (FileInputStream in = new FileInputStream(file)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the file is written as JPEG even
            // though the source URL names a PNG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }
}
