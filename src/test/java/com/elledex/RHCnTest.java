/*
 * Drives an RHCn activity, created and resumed by Robolectric, through the calls the game and the
 * user make, and checks what reaches Unity, the SDK, the window, the clipboard and dialogs. Many
 * of these calls post work to the main looper, so tests call idle() before they read logs, toasts
 * or views. Where a test reads results without idling, the call is expected to take effect at
 * once. The web-page tests read views by their index in the decor view, so they depend on the page
 * and its close button being the last two children added.
 */
package com.elledex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sjyhzh.guopan.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The game's calls on RHCn as the app builds it from the manifest. What Unity receives is read from
 * the UnityPlayer stand-in's log, what the channel SDK receives from the QuickSDK log.
 */
@RunWith(RobolectricTestRunner.class)
public class RHCnTest {

    /**
     * Kept in this order because assertArrayEquals at the request check compares order as well as
     * content; it is also the grant set passed to grantPermissions and onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * JSON fields without the outer braces, spliced into NotyfyZone commands. It leaves out
     * create_role, so each test appends its own value, or omits it to check the missing-field
     * path. Numbers such as level are strings here, and the SDK log line is expected to show them
     * unchanged, as in level:12.
     */
    private static final String ROLE = "\"server_id\":\"s1\",\"server_name\":\"S1\",\"roleName\":\"Ann\","
            + "\"role_id\":\"r7\",\"rolebalance\":\"0\",\"vip\":\"0\",\"level\":\"12\",\"guildname\":\"0\","
            + "\"server_time\":\"1490935280\",\"guildid\":\"0\",\"gender\":\"0\",\"power\":\"0\","
            + "\"PartyRoleId\":\"0\",\"PartyRoleName\":\"0\",\"ProfessionId\":\"0\",\"Profession\":\"0\"";

    private RHCn rhcn;

    @Before
    public void setUp() {
        // setup() runs create, start, postCreate, resume and visible, so each test starts from a
        // resumed activity with an attached window whose decor view the web-page tests inspect.
        rhcn = Robolectric.buildActivity(RHCn.class).setup().get();
    }

    private static void idle() {
        // Runs the tasks that are due now on the paused main looper without moving the clock, so
        // work posted with a delay stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the message text of every log item with this tag, in the order it was logged, or an
     * empty list if there are none.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Fails on any UnityPlayer log that is not sent to NativeCenter.OnMsg, so a wrong target fails
     * the test instead of being skipped. It returns only the payloads: "NativeCenter.OnMsg:
     * {"cmd":"Ping"}" gives {"cmd":"Ping"}.
     */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (String msg : logs("UnityPlayer")) {
            assertTrue(msg, msg.startsWith("NativeCenter.OnMsg: "));
            messages.add(msg.substring("NativeCenter.OnMsg: ".length()));
        }
        return messages;
    }

    /**
     * Login is expected to produce exactly one message. The uid and token are made at random by
     * User.login, so only their presence is checked, not their values.
     */
    @Test
    public void loginSendsUidAndTokenToUnity() throws Exception {
        rhcn.Login();
        idle();
        List<String> messages = unityMessages();
        assertEquals(1, messages.size());
        JSONObject msg = new JSONObject(messages.get(0));
        assertEquals("OnSDKLoginSuccess", msg.getString("cmd"));
        assertFalse(msg.getString("uid").isEmpty());
        assertFalse(msg.getString("token").isEmpty());
    }

    @Test
    public void logoutSendsOnLogoutSuccessToUnity() {
        rhcn.Logout();
        idle();
        assertEquals(Collections.singletonList("{\"cmd\":\"OnLogoutSuccess\"}"), unityMessages());
    }

    /**
     * create_role "1" is expected to report new_role:true and "0" new_role:false. role_name comes
     * from roleName and level from level.
     */
    @Test
    public void roleReportHandsTheRoleToTheSdkAndOnlyCreateRoleOneIsNew() {
        rhcn.CallAndroidNative("{\"cmd\":\"NotyfyZone\"," + ROLE + ",\"create_role\":\"1\"}");
        rhcn.CallAndroidNative("{\"cmd\":\"NotyfyZone\"," + ROLE + ",\"create_role\":\"0\"}");
        assertEquals(Arrays.asList(
                "setGameRoleInfo server_id:s1 role_id:r7 role_name:Ann level:12 new_role:true",
                "setGameRoleInfo server_id:s1 role_id:r7 role_name:Ann level:12 new_role:false"),
                logs("QuickSDK"));
    }

    /**
     * The CashPay fields differ from NotyfyZone: roleId instead of role_id, and lv instead of
     * level. The expected log takes count from show_unit (3), amount from total_fee (6), and
     * extras from roleId. Payment.pay calls the pay notifier's onFailed, and the empty Unity list
     * after idle shows that an unpaid order sends the game nothing.
     */
    @Test
    public void cashPayHandsTheOrderToPaymentAndUnpaidReachesNoOne() {
        rhcn.CallAndroidNative("{\"cmd\":\"CashPay\",\"server_id\":\"s1\",\"server_name\":\"S1\","
                + "\"roleName\":\"Ann\",\"roleId\":\"r7\",\"lv\":\"12\",\"vip\":\"0\",\"rolebalance\":\"0\","
                + "\"guild\":\"0\",\"out_trade_no\":\"o42\",\"subject\":\"Gems\",\"show_unit\":3,"
                + "\"total_fee\":6,\"product_id\":\"g1\",\"body\":\"60 gems\"}");
        idle();
        assertEquals(Collections.singletonList(
                "pay cp_order_id:o42 goods_id:g1 count:3 amount:6 extras:r7 role_id:r7"), logs("QuickSDK"));
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        // No idle() is needed, because the clipboard is expected to be set during the call itself.
        rhcn.CallAndroidNative("{\"cmd\":\"Copy\",\"text\":\"CODE-123\"}");
        ClipboardManager clipboard = (ClipboardManager) rhcn.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * One call is cut-off JSON and the other is a role report without create_role. Neither may
     * throw, since an exception would fail the test. Both must leave the SDK and Unity logs empty.
     */
    @Test
    public void badJsonOrAMissingFieldReachesNothing() {
        rhcn.CallAndroidNative("{\"cmd\":");
        rhcn.CallAndroidNative("{\"cmd\":\"NotyfyZone\"," + ROLE + "}");
        idle();
        assertTrue(logs("QuickSDK").isEmpty());
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void sendToUnityIsPostedToTheMainThread() {
        // Called statically, with no activity instance. The empty list before idle() shows the
        // send is posted to the main looper rather than made inline.
        RHCn.StaticSendToUnity("{\"cmd\":\"Ping\"}");
        assertTrue(unityMessages().isEmpty());
        idle();
        assertEquals(Collections.singletonList("{\"cmd\":\"Ping\"}"), unityMessages());
    }

    @Test
    public void makeToastShowsAShortToast() {
        rhcn.makeToast("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    /**
     * The qualifiers give a 1080x1920 dp screen at mdpi, which is 1080x1920 px. The page is 90% of
     * each side: 972 and 1728. It is centred: x = (1080-972)/2 = 54 and y = (1920-1728)/2 = 96.
     * The 72 px button is centred on the page's top-right corner: 54+972-36 = 990 and 96-36 = 60.
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void webPageCoversNinetyPercentWithACloseButtonThatRemovesBoth() {
        FrameLayout decor = (FrameLayout) rhcn.getWindow().getDecorView();
        int before = decor.getChildCount();
        rhcn.OpenWebviewUrl("https://example.com/notice");
        idle();
        assertEquals(before + 2, decor.getChildCount());
        // The page is added first, at index before, and the close button right after it, at
        // before+1.
        WebView page = (WebView) decor.getChildAt(before);
        assertEquals("https://example.com/notice", shadowOf(page).getLastLoadedUrl());
        assertEquals(972, page.getLayoutParams().width);
        assertEquals(1728, page.getLayoutParams().height);
        assertEquals(54f, page.getX(), 0f);
        assertEquals(96f, page.getY(), 0f);

        Button close = (Button) decor.getChildAt(before + 1);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) close.getLayoutParams();
        assertEquals(72, lp.width);
        assertEquals(72, lp.height);
        assertEquals(990, lp.leftMargin);
        assertEquals(60, lp.topMargin);
        assertEquals(R.mipmap.close, shadowOf(close.getBackground()).getCreatedFromResId());

        close.performClick();
        assertEquals(before, decor.getChildCount());
    }

    /**
     * The second open is expected to be ignored, so the page keeps the first URL. Back with a page
     * open is expected to return false, remove both views and show no exit dialog.
     */
    @Test
    public void secondPageWhileOneIsOpenAddsNothingAndBackClosesItWithoutExitDialog() {
        FrameLayout decor = (FrameLayout) rhcn.getWindow().getDecorView();
        int before = decor.getChildCount();
        rhcn.OpenWebviewUrl("https://example.com/a");
        rhcn.OpenWebviewUrl("https://example.com/b");
        idle();
        assertEquals(before + 2, decor.getChildCount());
        assertEquals("https://example.com/a", shadowOf((WebView) decor.getChildAt(before)).getLastLoadedUrl());

        assertFalse(rhcn.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(before, decor.getChildCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sslErrorDialogNeverProceedsWhicheverButtonIsPressed() {
        rhcn.OpenWebviewUrl("https://example.com/");
        idle();
        FrameLayout decor = (FrameLayout) rhcn.getWindow().getDecorView();
        // The close button is the last child, so the page sits second from the end.
        WebView page = (WebView) decor.getChildAt(decor.getChildCount() - 2);
        final List<String> decisions = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                decisions.add("proceed");
            }

            @Override
            public void cancel() {
                decisions.add("cancel");
            }
        };

        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ssl证书验证失败", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("cancel", "cancel"), decisions);
    }

    /**
     * Back with no page open is expected to show the exit dialog. Its negative button only
     * dismisses the dialog; the activity must keep running.
     */
    @Test
    public void backAsksBeforeExitAndCancelKeepsTheGame() {
        rhcn.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(rhcn.isFinishing());
    }

    /**
     * checkStoragePermission returns an int: 0 before the grant and 1 after. 0 in the grant
     * results is PackageManager.PERMISSION_GRANTED, and a fully granted result must show no
     * dialog.
     */
    @Test
    public void storagePermissionIsRequestedUnderCode100AndReadAsOneWhenGranted() {
        assertEquals(0, rhcn.checkStoragePermission());
        rhcn.requestStoragePermission();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(rhcn).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        shadowOf(rhcn.getApplication()).grantPermissions(STORAGE);
        assertEquals(1, rhcn.checkStoragePermission());
        rhcn.onRequestPermissionsResult(100, STORAGE, new int[]{0, 0});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * -1 is PackageManager.PERMISSION_DENIED. The dialog's positive button is expected to request
     * both permissions again under code 100 without finishing the activity. After a second denial,
     * its negative button must finish the activity.
     */
    @Test
    public void deniedStorageShowsDialogThatAsksAgainOrClosesTheGame() {
        rhcn.onRequestPermissionsResult(100, STORAGE, new int[]{-1, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已禁用存储权限，是否同意授予", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(100, shadowOf(rhcn).getLastRequestedPermission().requestCode);
        assertFalse(rhcn.isFinishing());

        rhcn.onRequestPermissionsResult(100, STORAGE, new int[]{-1, -1});
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(rhcn.isFinishing());
    }

    @Test
    public void readMetaGivesTheManifestValueOrEmpty() {
        // The bundle replaces the package's manifest meta-data. A present key gives its value, and
        // an absent key is expected to give an empty string, not null.
        Bundle metaData = new Bundle();
        metaData.putString("QUICK_CHANNEL", "guopan");
        shadowOf(rhcn.getPackageManager()).getInternalMutablePackageInfo(rhcn.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("guopan", rhcn.readMeta("QUICK_CHANNEL"));
        assertEquals("", rhcn.readMeta("ABSENT"));
    }
}
