/*
 * Robolectric tests that run the account screens end to end against the server started once in
 * start(): login, wrong password, password change, feedback, logout and language switching.
 * Screens are built with Robolectric.buildActivity, often from the intent a previous screen
 * started. The TestApp helpers login, type, waitFor, waitForToast, nextStarted and adapter enter
 * input and wait for the replies, which arrive asynchronously.
 */
package cn.evmerix.babybodyguard;

import static cn.evmerix.babybodyguard.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.babybodyguard.adapter.ArticleAdapter;
import cn.evmerix.babybodyguard.helper.AccountHelper;
import cn.evmerix.babybodyguard.ui.ChangePasswordActivity;
import cn.evmerix.babybodyguard.ui.FeedBackActivity;
import cn.evmerix.babybodyguard.ui.MainActivity;
import cn.evmerix.babybodyguard.ui.SettingActivity;
import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void loginStoresTheUserAndSendsTheTokenWithLaterRequests() throws Exception {
        // login returns the login screen, and isFinishing is true only when the reply carried a
        // user object and LoginHttpHandle called finish.
        assertTrue(login("parent", "123456").isFinishing());
        String token = AccountHelper.getUser().token;
        assertEquals("parent", AccountHelper.getUser().username);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast must be the login action sent by AccountHelper.sendLoginBroadCast.
        assertEquals(AccountHelper.ACTION_LOGIN, broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(token.length() > 0);
        // the stand-in answers the user's own feedback only for this token
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ListView list = feedback.findViewById(R.id.feedbackList);
        // The list fills only after the asynchronous request returns, so the test waits for it.
        waitFor(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStoresNothing() throws Exception {
        assertFalse(login("parent", "wrong").isFinishing());
        // The status was not 1, so JsonHttpHandler toasted the server's msg and no onDo hook ran,
        // which leaves no user stored.
        assertEquals("Wrong user name or password", waitForToast());
        assertFalse(AccountHelper.isLogin());
    }

    @Test
    public void changedPasswordLogsOutAndWrongOldPasswordKeepsTheUser() throws Exception {
        login("grandma", "654321");
        SettingActivity settings = settings();
        settings.findViewById(R.id.findPassword).performClick();
        // The change screen is built from the intent SettingActivity started for a result, so its
        // RESULT_OK can be passed back to settings below.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();

        type(change, R.id.old_password, "nope");
        type(change, R.id.new_password, "abcdef");
        change.findViewById(R.id.submit).performClick();
        // A rejected old password leaves the screen open for another try, with the new password
        // still entered.
        assertEquals("The old password is wrong", waitForToast());
        assertFalse(change.isFinishing());

        type(change, R.id.old_password, "654321");
        change.findViewById(R.id.submit).performClick();
        waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // Changing the password alone keeps the login; the user is logged out and settings closes
        // only when SettingActivity receives RESULT_OK.
        assertTrue(AccountHelper.isLogin());
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
        assertFalse(AccountHelper.isLogin());
        assertTrue(settings.isFinishing());

        // After the change, the old password is refused and the new one accepted.
        assertFalse(login("grandma", "654321").isFinishing());
        assertTrue(login("grandma", "abcdef").isFinishing());
    }

    @Test
    public void feedbackListsRepliesAndSendsNewFeedback() throws Exception {
        loginAsParent();
        SettingActivity settings = settings();
        settings.findViewById(R.id.feedback).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, nextStarted(settings)).setup().get();
        ListView list = feedback.findViewById(R.id.feedbackList);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // getView without a recycled row inflates a fresh first row, whose reply line shows the
        // formatted feedback_reply text.
        TextView reply = list.getAdapter().getView(0, null, list).findViewById(R.id.feedbackItemReply);
        assertEquals("Reply: Thank you, we will.", reply.getText().toString());

        int count = list.getAdapter().getCount();
        type(feedback, R.id.feedbackContent, "More photos, please");
        feedback.findViewById(R.id.feedbackSend).performClick();
        // Sending clears the field and reloads the list, so the new entry appears at index count,
        // after the existing ones.
        waitFor(() -> list.getAdapter().getCount() > count);
        TextView sent = list.getAdapter().getView(count, null, list).findViewById(R.id.feedbackItemContent);
        assertEquals("More photos, please", sent.getText().toString());
    }

    @Test
    public void logoutAsksFirstThenClearsAliasAndUser() throws Exception {
        loginAsParent();
        // Sets the push alias directly so the test can check that logout clears it.
        JPushInterface.alias = "parent";
        SettingActivity settings = settings();
        settings.findViewById(R.id.logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button only dismisses the dialog and leaves the user logged in.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertTrue(AccountHelper.isLogin());

        settings.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        // Confirming clears both the push alias and the stored user, and closes settings.
        assertNull(JPushInterface.alias);
        assertFalse(AccountHelper.isLogin());
    }

    @Test
    public void switchingLanguageRestartsInItAndTheSameLanguageOnlyToasts() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.language).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Chinese).performClick();
        // Picking Chinese saves the language and restarts into MainActivity, closing settings.
        Intent intent = nextStarted(settings);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The new MainActivity gets Chinese in BaseActivity.attachBaseContext, so both the tab
        // label and the articles come back in Chinese.
        assertEquals("文章", ((Button) main.findViewById(R.id.tab_article)).getText().toString());
        ArticleAdapter articles = adapter(main, R.id.articlList);
        waitFor(() -> articles.getCount() > 0);
        assertEquals("如何教孩子记住家庭住址", articles.entities.get(0).title);

        settings = settings();
        settings.findViewById(R.id.language).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Chinese).performClick();
        // Choosing the language already in use only shows a toast and keeps settings open.
        assertEquals("当前已经是中文版本", waitForToast());
        assertFalse(settings.isFinishing());
    }
}
