/*
 * Robolectric tests of the activities tab in MainActivity and of ArticleDetailActivity in sign-up
 * mode, run against the local API server that TestApp starts once, with a parent login before
 * every test. The helpers open a detail screen and wait for its title, type values into the seven
 * form fields in a fixed order, and press a control and return the toast it raises. All tests
 * share one server object and its in-memory data, so a registration made by one test stays there
 * unless failedPullDown has created a new server.
 */
package cn.evmerix.babybodyguard;

import static cn.evmerix.babybodyguard.TestApp.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.babybodyguard.adapter.ActivtiesAdapter;
import cn.evmerix.babybodyguard.ui.ArticleDetailActivity;
import cn.evmerix.babybodyguard.ui.MainActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    /**
     * The seven form inputs in the order fill assigns values to them, so FORM and the comma-joined
     * rows of the validation test must list their values in this same order, from child name to
     * message.
     */
    private static final int[] FIELDS = {R.id.ed_childName, R.id.ed_date, R.id.ed_father_name, R.id.ed_contact_number,
            R.id.ed_email, R.id.ed_nationality, R.id.ed_your_message};

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    @Before
    public void login() throws Exception {
        // Every test starts logged in as the parent account, and loginAsParent fails the test if
        // AccountHelper does not then report a login.
        loginAsParent();
    }

    private ArticleDetailActivity open(int id) throws Exception {
        // A sign-up extra of 1 is what the activities list itself puts in the intent, as the tap
        // test checks, so this builds the screen a user reaches from the list.
        Intent intent = new Intent().putExtra(ArticleDetailActivity.EXTRAS_ARTICLE_SINGN_UP, 1)
                .putExtra(ArticleDetailActivity.EXTRAS_ARTICLE_ID, id);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title_down);
        // The title_down text filling in shows that the detail answer has been applied; waitFor
        // keeps running the main looper and fails after ten seconds.
        waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    private static void fill(ArticleDetailActivity detail, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            // A field without a value is set to the empty string, so fill(detail, "Lily") fills
            // only the child name and clears whatever an earlier step typed into the other six.
            type(detail, FIELDS[i], i < values.length ? values[i] : "");
        }
    }

    private static String text(ArticleDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static String click(ArticleDetailActivity detail, int id) throws Exception {
        // Clearing earlier toasts keeps waitForToast from returning the text left by a previous
        // click.
        ShadowToast.reset();
        detail.findViewById(id).performClick();
        return waitForToast();
    }

    /**
     * One value per field, in FIELDS order, that passes every check the validation test walks
     * through, such as an 11-digit number starting with 1.
     */
    private static final String[] FORM = {"Lily", "1-6-2020", "Anna", "13800138000", "anna@example.com", "China", "See you"};

    private static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_activties).performClick();
        // The tab click and the first page arrive separately, so the list view and then a
        // non-empty adapter are awaited in turn.
        waitFor(() -> main.findViewById(R.id.activties_listview) != null);
        ActivtiesAdapter activities = adapter(main, R.id.activties_listview);
        waitFor(() -> activities.getCount() > 0);
        return main;
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownReloadsTheFirst() throws Exception {
        MainActivity main = main();
        PullToRefreshListView list = main.findViewById(R.id.activties_listview);
        ActivtiesAdapter activities = adapter(main, R.id.activties_listview);
        assertEquals(20, activities.getCount());
        assertEquals(Mode.BOTH, list.getMode());

        pull(list, true);
        waitFor(() -> activities.getCount() != 20);
        // 20 + 3 = 23: the second page's three items are appended after the first page, and a page
        // shorter than 20 turns pulling up off.
        assertEquals(23, activities.getCount());
        assertEquals("Family Safety Day", activities.mListBeans.get(0).title);
        assertEquals("Safety Talk 23", activities.mListBeans.get(22).title);
        assertEquals(Mode.PULL_FROM_START, list.getMode());

        // A pull-down reloads page one and replaces the list, so the count drops back to 20 and
        // pulling up is allowed again.
        pull(list, false);
        waitFor(() -> activities.getCount() == 20);
        assertEquals(Mode.BOTH, list.getMode());

        // With every request answered by HTTP 500, the 20 items already shown must stay.
        failedPullDown(list);
        assertEquals(20, activities.getCount());
    }

    @Test
    public void tappingAnActivityOpensItInSignUpMode() throws Exception {
        MainActivity main = main();
        PullToRefreshListView list = main.findViewById(R.id.activties_listview);

        ListView rows = list.getRefreshableView();
        // The click position counts the list's header views, so adding the header count taps
        // adapter item 2, the third activity.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 2, 0);
        Intent intent = nextStarted(main);
        assertEquals(1, intent.getIntExtra(ArticleDetailActivity.EXTRAS_ARTICLE_SINGN_UP, 0));
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title_down);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("Autumn Stay-Together Drill", title.getText().toString());
        assertEquals("Event location: Central Park", text(detail, R.id.event_location));
        // registration has closed: form_show is false
        assertEquals(View.GONE, detail.findViewById(R.id.activt_form).getVisibility());
    }

    @Test
    public void formIsCheckedFieldByFieldInOrderAndResetClearsIt() throws Exception {
        ArticleDetailActivity detail = open(2);
        // Each row holds comma-joined field values and the toast expected for them; checking stops
        // at the first failing field in FIELDS order, and the two phone rows cover a wrong first
        // digit and a 10-digit number.
        String[][] steps = {
                {"", "Please enter the child's name"},
                {"Lily", "Please enter the date of birth"},
                {"Lily,1-6-2020", "Please enter the parent's name"},
                {"Lily,1-6-2020,Anna", "Please enter a contact number"},
                {"Lily,1-6-2020,Anna,23800138000", "The contact number must have 11 digits and start with 1"},
                {"Lily,1-6-2020,Anna,1380013800", "The contact number must have 11 digits and start with 1"},
                {"Lily,1-6-2020,Anna,13800138000", "Please enter an e-mail address"},
                {"Lily,1-6-2020,Anna,13800138000,anna@", "Please enter a valid e-mail address"},
                {"Lily,1-6-2020,Anna,13800138000,anna@example.com", "Please enter the nationality"},
                {"Lily,1-6-2020,Anna,13800138000,anna@example.com,China", "Please enter your message"},
        };
        for (String[] step : steps) {
            // "".split(",") gives one empty string, so the first row submits a blank form.
            fill(detail, step[0].split(","));
            assertEquals(step[0], step[1], click(detail, R.id.radiobutton_right));
        }

        detail.findViewById(R.id.radiobutton_left).performClick();
        for (int field : FIELDS) {
            assertEquals("", text(detail, field));
        }

        detail.findViewById(R.id.ed_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 5 is June and the field reads day, month
        // plus one and year without zero padding: "1-6-2020".
        picker.updateDate(2020, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(detail, R.id.ed_date).length() > 0);
        assertEquals("1-6-2020", text(detail, R.id.ed_date));
    }

    @Test
    public void signUpIsStoredAndTheFormTurnsToRevise() throws Exception {
        ArticleDetailActivity detail = open(1);
        fill(detail, FORM);
        assertEquals("Registration successful", click(detail, R.id.radiobutton_right));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_revise).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.radiogroup_submit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
        // The match relies on the server writing activity_id just before child_name in each stored
        // registration, the order in which it adds those keys.
        assertTrue(server.data.getAsJsonArray("registrations").toString().contains("\"activity_id\":\"1\",\"child_name\":\"Lily\""));
    }

    @Test
    public void registeredUserRevisesOnlyChangedValues() throws Exception {
        ArticleDetailActivity first = open(2);
        fill(first, FORM);
        assertEquals("Registration successful", click(first, R.id.radiobutton_right));
        // opened again: the stand-in now has this user's registration
        ArticleDetailActivity detail = open(2);
        waitFor(() -> detail.findViewById(R.id.button_revise).getVisibility() == View.VISIBLE);
        assertEquals("13800138000", text(detail, R.id.ed_contact_number));
        // Pressing revise with every value unchanged only raises this toast, and the loading view
        // stays hidden.
        assertEquals("You need to modify the information in order to submit", click(detail, R.id.button_revise));
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());

        type(detail, R.id.ed_nationality, "France");
        assertEquals("Modification successful", click(detail, R.id.button_revise));
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.data.getAsJsonArray("registrations").toString().contains("\"nationality\":\"France\""));
        // A second revise with the values just saved is refused again, so after a change the
        // screen compares against the new values rather than those it first loaded.
        assertEquals("You need to modify the information in order to submit", click(detail, R.id.button_revise));
    }
}
