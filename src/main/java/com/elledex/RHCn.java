/*
 * Hosts the Unity game and bridges it to QuickSDK. Activity lifecycle events are forwarded to the
 * SDK, and the notifiers registered in onCreate turn SDK results into JSON strings posted to
 * Unity's "NativeCenter" object. Unity calls back through public methods, mainly
 * CallAndroidNative, which dispatches on a JSON "cmd" field to role reporting, payment or
 * clipboard copy. The class also runs a storage-permission dialog loop, an overlay WebView with a
 * close button, and back-key handling that closes the overlay or asks to exit. static_mContext and
 * mHandler are shared by the static and off-thread entry points, so onCreate must run before them.
 */
package com.elledex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.sjyhzh.guopan.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RHCn extends UnityPlayerActivity {


    private String server_id;
    /**
     * Time in milliseconds of the last back press that onKeyDown acted on. It starts at 0, so the
     * first press always passes the 1000 ms check.
     */
    long last_backclick = 0;

    /**
     * Overlay page opened by OpenWebviewUrl. Non-null means an overlay is on screen, which blocks
     * a second one and makes the back key close it.
     */
    private WebView _webView;
    /**
     * Set in onCreate and null before it. The WebView code uses it for the window, the decor view
     * and the display metrics.
     */
    private Activity mContext;
    public final static int OK = 1;//权限同意
    /**
     * Built lazily by the first showPermissionDialog call and reused by later ones.
     */
    AlertDialog mPermissionDialog;
    Button btn_close;
    boolean isSubmit = false;

    /**
     * Reset to 0 each time requestStoragePermission runs.
     */
    private int pemissioncount = 0;

    /**
     * Set true right after the SDK's onCreate hook, before Sdk.init is even called and without
     * waiting for InitNotifier.
     */
    boolean isSDKInited = false;
    boolean isSDKLoading = false;
    /**
     * Reassigned on every copyTextToClipboard call.
     */
    public static ClipboardManager clipboard;

    /**
     * The last instance to run onCreate. StaticSendToUnity and the "Copy" command go through it,
     * so both need onCreate to have run first.
     */
    public static RHCn static_mContext;

    private String app_key;
    private String merchant_id;
    private String app_id;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the activity, which is the main thread. Code that Unity may call from another
     * thread posts Runnables here to reach that thread. The switch has no cases, so plain messages
     * do nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {


            }
        }
    };

    String mPackName = "com.huawei.demo.weixinasr";

    @Override
    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        // Forwarded right after super.onCreate. All the notifiers below are registered before
        // Sdk.init at the end of this method, so results raised during init or login find a
        // listener.
        Sdk.getInstance().onCreate(this);
        //3.初始化
        isSDKInited = true;
        mContext = this;
        static_mContext = this;


        // Both init callbacks are empty, so init success or failure is never reported to Unity.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String error, String msg) {
            }

        });
        //5.登录帐号回调函数
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Builds the JSON by string concatenation. For example, uid 123 and token abc give
                // {"cmd":"OnSDKLoginSuccess","uid":"123","token":"abc" }. Login failure and cancel
                // send nothing.
                sendToUnity("{\"cmd\":\"OnSDKLoginSuccess\",\"uid\":\"" + userInfo.getUID()
                        + "\",\"token\":\"" + userInfo.getToken() + "\" }");
            }

            @Override
            public void onFailed(String error, String msg) {

            }

            @Override
            public void onCancel() {

            }
        });

        //7.注销帐号回调函数
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Unity learns of a logout only through this message. Logout failure sends
                // nothing.
                sendToUnity("{\"cmd\":\"OnLogoutSuccess\"}");
            }

            @Override
            public void onFailed(String error, String msg) {

            }
        });

        //9.切换帐号回调函数
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                // A successful account switch sends the same message as a logout, and the new
                // UserInfo is not forwarded.
                sendToUnity("{\"cmd\":\"OnLogoutSuccess\"}");
            }

            @Override
            public void onFailed(String error, String msg) {
            }

            @Override
            public void onCancel() {

            }
        });

        //11.支付订单回调函数
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            // None of the payment callbacks notify Unity, so the game gets no payment result from
            // this class.
            @Override
            public void onSuccess(String orderID, String extrasParams, String productId) {

            }

            @Override
            public void onFailed(String orderID, String extrasParams, String productId) {
            }

            @Override
            public void onCancel(String orderID) {
            }

        });

        //13.1退出游戏回调函数
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                //游戏退出逻辑，必须调用，立即退出，否则退出未生效
                System.exit(0);
            }

            @Override
            public void onFailed(String error, String msg) {
            }
        });

        // Must follow the notifier registrations above.
        Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");

        submitPolicy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override in this class calls super first and then passes the same event
        // to the SDK.
        Sdk.getInstance().onStart(this);
    }

    private void showPermissionDialog() {
        // Built only once. Later calls show the same dialog again.
        if (null == mPermissionDialog) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用存储权限，是否同意授予")
                    .setPositiveButton("授予", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks for both permissions again under request code 100.
                            // onRequestPermissionsResult then shows this dialog again if either is
                            // still denied, so the loop ends only on a grant or on "取消".
                            ActivityCompat.requestPermissions(RHCn.this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            }, 100);

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling the dialog also finishes the activity, so refusing
                            // storage access closes the game screen.
                            cancelPermissionDialog();
                            RHCn.this.finish();

                        }
                    })

                    .create();
        }
        mPermissionDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of requestStoragePermission and of the dialog's own request arrive under 100.
        if (requestCode == 100 && checkStoragePermission() == 0) {
            showPermissionDialog();
        }
    }

    private void goIntentSetting() {
        // The settings screen opened is for the fixed package named in this URI, not for
        // getPackageName().
        Uri packageURI = Uri.parse("package:" + "com.biligamekr.kingsenseios");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        startActivity(intent);

        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void cancelPermissionDialog() {
        // Assumes the dialog was already built. Its only caller is the dialog's own negative
        // button.
        mPermissionDialog.cancel();
    }

    public void NotyfyZone(String _server_name, String _server_id, String _role_id, String _role_name) {
        // Only logs the values. Role data reaches the SDK through the "NotyfyZone" command in
        // CallAndroidNative.
        Log.d("SDK", "NotyfyZone" + " server_name:" + _server_name + "  server_id:" + _server_id + "  role_id:" + _role_id + " role_name:" + _role_name);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the SDK, whatever the request code.
        Sdk.getInstance().onActivityResult(RHCn.this, requestCode, resultCode, data);
    }


    /**
     * Returns OK (1) when neither permission reports PERMISSION_DENIED and 0 otherwise, as an int
     * rather than a boolean.
     */
    public int checkStoragePermission() {
        if (PermissionChecker.checkSelfPermission(RHCn.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_DENIED
                && PermissionChecker.checkSelfPermission(RHCn.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_DENIED) {
            return OK;
        }
        return 0;
    }

    public void requestStoragePermission() {
        pemissioncount = 0;
        // Posts the request to the main thread so Unity can call this from its own thread. The
        // result arrives under code 100 in onRequestPermissionsResult.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(RHCn.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 100);
            }
        });
    }

    private void submitPolicy() {

    }


    public String readMeta(String key) {
        // Returns the manifest meta-data value for key as a string, or "" when the key is absent
        // or the lookup throws. For example, an integer entry 5 comes back as "5".
        String res = "";
        try {
            ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {

                    Object obj = applicationInfo.metaData.get(key);
                    if (obj != null)
                        res = obj.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    private void showShare(String _url) {
        try {
            // showSharePF has no body, so nothing is shared whatever the URL is.
            showSharePF(_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showSharePF(String url) throws JSONException {

    }


    public static void StaticSendToUnity(String cmd) {
        // Throws NullPointerException if no instance has run onCreate yet.
        static_mContext.sendToUnity(cmd);

    }

    public void sendToUnity(final String cmd) {
        // Delivers cmd to the Unity GameObject "NativeCenter", method "OnMsg", on the main thread.
        // Posts run in queue order, so messages arrive in the order they were sent.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("NativeCenter", "OnMsg", cmd);
            }
        });
    }

    public void copyTextToClipboard(String _text) {
        // Gives the calling thread a looper if it has none. Unity may call this from a thread
        // without one.
        if (Looper.myLooper() == null) Looper.prepare();
        // Looks up the service through static_mContext, not this, and stores it in the static
        // field.
        RHCn.clipboard = (ClipboardManager) RHCn.static_mContext.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", _text);
        clipboard.setPrimaryClip(clip);
    }

    public void CallAndroidNative(String string) {
        Log.d("Unity",
                "CallAndroidNative:" + string);

        try {
            // The main entry from Unity. It parses the JSON and branches on "cmd". getString and
            // getInt throw JSONException for a missing key, which drops the whole command with
            // only a logged trace. Every key read in a branch must therefore be present, including
            // the ones marked optional. For example, {"cmd":"Copy","text":"abc"} copies abc.
            JSONObject evt = new JSONObject(string);
            if (evt.getString("cmd").equals("NotyfyZone")) {
                // Role keys for this command are role_id, level and guildname. The CashPay branch
                // reads roleId, lv and guild instead.
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                //角色所在的服务器ID，如果不存在或无法获取，传"0"
                gameRoleInfo.setServerID(evt.getString("server_id"));
                //角色所在的服务器名称，如果不存在或无法获取，传"0"
                gameRoleInfo.setServerName(evt.getString("server_name"));
                //角色名称。必传
                gameRoleInfo.setGameRoleName(evt.getString("roleName"));
                //角色ID。必传
                gameRoleInfo.setGameRoleID(evt.getString("role_id"));
                //角色拥有的游戏币数量，必传
                gameRoleInfo.setGameBalance(evt.getString("rolebalance"));
                //角色的VIP等级，如果VIP等级不存在或无法获取，传"0"
                gameRoleInfo.setVipLevel(evt.getString("vip"));
                //角色等级。必传
                gameRoleInfo.setGameUserLevel(evt.getString("level"));
                //角色所属公会名称,如果不存在或无法获取，传"0"
                gameRoleInfo.setPartyName(evt.getString("guildname"));
                //游戏内角色创立的时间,传10位时间戳，例如：1490935280
                gameRoleInfo.setRoleCreateTime(evt.getString("server_time"));
                //游戏内角色所属公会ID,如果不存在或无法获取，传"0"
                gameRoleInfo.setPartyId(evt.getString("guildid"));
                //游戏内角色性别,如果不存在或无法获取，传"0"
                gameRoleInfo.setGameRoleGender(evt.getString("gender"));
                //游戏内角色战力：如果不存在或无法获取，传"0"
                gameRoleInfo.setGameRolePower(evt.getString("power"));

                //游戏内角色在公会中的角色ID：如果不存在或无法获取，传"0"（选填）

                gameRoleInfo.setPartyRoleId(evt.getString("PartyRoleId"));
                //游戏内角色所属公会角色名 ：如果不存在或无法获取，传"0"（选填）

                gameRoleInfo.setPartyRoleName(evt.getString("PartyRoleName"));
                //游戏内角色职业ID,如果不存在或无法获取，传"0"

                gameRoleInfo.setProfessionId(evt.getString("ProfessionId"));
                //职业名称,如果不存在或无法获取，传"0"

                gameRoleInfo.setProfession(evt.getString("Profession"));

                // The friend list is always sent as the fixed text "无".
                gameRoleInfo.setFriendlist("无");
                // Only the exact string "1" passes true. Any other value, such as "0" or "true",
                // passes false.
                if (evt.getString("create_role").equals("1"))
                    User.getInstance().setGameRoleInfo(this, gameRoleInfo, true); //角色信息接口，必接
                else
                    User.getInstance().setGameRoleInfo(this, gameRoleInfo, false); //角色信息接口，必接

            } else if (evt.getString("cmd").equals("JoinQQGroup")) {

            } else if (evt.getString("cmd").equals("CashPay")) {

                // Only eight role fields are filled for payment. The rest keep GameRoleInfo's
                // defaults.
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                //角色所在的服务器ID，如果不存在或无法获取，传"0"
                gameRoleInfo.setServerID(evt.getString("server_id"));
                //角色所在的服务器名称，如果不存在或无法获取，传"0"
                gameRoleInfo.setServerName(evt.getString("server_name"));
                //角色名称。必传
                gameRoleInfo.setGameRoleName(evt.getString("roleName"));
                //角色ID。必传
                gameRoleInfo.setGameRoleID(evt.getString("roleId"));

                //角色等级。必传
                gameRoleInfo.setGameUserLevel(evt.getString("lv"));
                //角色的VIP等级，如果VIP等级不存在或无法获取，传"0"
                gameRoleInfo.setVipLevel(evt.getString("vip"));
                //角色拥有的游戏币数量，必传
                gameRoleInfo.setGameBalance(evt.getString("rolebalance"));
                //角色所属公会名称,如果不存在或无法获取，传"0"
                gameRoleInfo.setPartyName(evt.getString("guild"));

                // total_fee is read with getInt and used for both amount and price. For example,
                // total_fee 6 with show_unit 1 sets amount 6, price 6 and count 1.
                OrderInfo orderInfo = new OrderInfo();
                //游戏订单号
                orderInfo.setCpOrderID(evt.getString("out_trade_no"));
                //商品名称
                orderInfo.setGoodsName(evt.getString("subject"));
                //购买商品个数
                orderInfo.setCount(evt.getInt("show_unit"));
                //消费的金额，单位元。必传
                orderInfo.setAmount(evt.getInt("total_fee"));
                //商品ID，必传
                orderInfo.setGoodsID(evt.getString("product_id"));
                //商品描述
                orderInfo.setGoodsDesc(evt.getString("body"));
                //商品价格
                orderInfo.setPrice(evt.getInt("total_fee"));
                // The role ID travels as the extras string, which PayNotifier would receive back
                // as extrasParams.
                orderInfo.setExtrasParams(evt.getString("roleId"));
                // The result comes back through the PayNotifier set in onCreate, whose handlers do
                // nothing.
                Payment.getInstance().pay(this, orderInfo, gameRoleInfo); //支付订单接口，必接
            } else if (evt.getString("cmd").equals("Copy")) {
                // Goes through static_mContext rather than this.
                static_mContext.copyTextToClipboard(evt.getString("text"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the SDK login window. Success comes back through LoginNotifier as an OnSDKLoginSuccess
     * message.
     */
    void DoLogin() {

        //显示游戏账号登录窗口
        User.getInstance().login(RHCn.this);

    }

    public void Login() {//登录
        //显示游戏账号登录窗口
        DoLogin();
    }

    public void SubmitExtraData(String cmd) {
    }//提交扩展数据

    public void CreateRole(String roleId, String roleName) {
    }

    public void doCash(final String json_str) {
        //JSON_CASH
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The parsed object is discarded, so the only effect is a logged trace when
                    // json_str is not valid JSON.
                    new JSONObject(json_str);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void SwitchAccount() {//切换账号
    }

    public void Logout() {//注销
        Log.d("Unity",
                "Call Logout");
        // Success comes back through LogoutNotifier as an OnLogoutSuccess message.
        User.getInstance().logout(this);
    }

    public void showToast(String s) {
        // Ignores its argument and starts the login flow instead of showing text.
        Login();
    }

    public void makeToast(String content) {
        makeToastMainThread(content);
    }

    public void makeToastMainThread(final String content) {
        // Posting lets Unity call this from a thread without a looper, because the Toast is
        // created on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RHCn.this, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void LoadCustomerPage() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void BindUser() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @SuppressLint("WrongConstant")
    public void OpenWebviewUrl(final String _url) {
        // Everything runs on the UI thread. A call made while an overlay is open does nothing, so
        // the URL of the second call is dropped.
        RHCn.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_webView != null) return;
                _webView = new WebView(mContext);
                _webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError sslError) {
                        // Each way out of this dialog cancels the load: both buttons and the back
                        // key.
                        AlertDialog.Builder builder = new AlertDialog.Builder(RHCn.this);
                        builder.setMessage("ssl证书验证失败");
                        builder.setPositiveButton("继续",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The page load waits on handler until one of the buttons
                                        // or the back key decides. An invalid certificate is never
                                        // passed, so this button cancels the load too.
                                        handler.cancel();
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        handler.cancel();
                                    }
                                });
                        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            public boolean onKey(DialogInterface dialog,
                                                 int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_UP
                                        && keyCode == KeyEvent.KEYCODE_BACK) {
                                    // Cancelling and dismissing here and returning true keeps the
                                    // dialog from handling the back key itself.
                                    handler.cancel();
                                    dialog.dismiss();
                                    return true;
                                }
                                return false;
                            }
                        });
                        builder.create().show();
                    }
                });
                WebSettings ws = _webView.getSettings();
                // JavaScript, DOM storage, file access and geolocation are on for the page.
                // Zooming and automatic window opening by script are off.
                ws.setJavaScriptEnabled(true);

                ws.setJavaScriptCanOpenWindowsAutomatically(false);

                ws.setAllowFileAccess(true);

                ws.setSupportZoom(false);

                ws.setBuiltInZoomControls(true);


                ws.setUseWideViewPort(true);

                ws.setSupportMultipleWindows(true);

                ws.setAppCacheEnabled(true);

                ws.setDomStorageEnabled(true);

                ws.setGeolocationEnabled(true);

                // Removes the app cache size limit.
                ws.setAppCacheMaxSize(Long.MAX_VALUE);


                ws.setCacheMode(WebSettings.LOAD_DEFAULT);


                FrameLayout view = (FrameLayout) (mContext.getWindow().getDecorView());
                // Adds the page on top of the Unity view inside the window's decor FrameLayout. It
                // must be added first, because getLayoutParams below returns the params that
                // addView assigned and is null before that.
                view.addView(_webView);

                ViewGroup.LayoutParams lp = _webView.getLayoutParams();

                WindowManager wm = mContext.getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                // getRealMetrics includes the system bars, so the sizes are of the whole display.
                wm.getDefaultDisplay().getRealMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                // Each margin is 5% of the screen size, giving a centred page at 90% of the
                // screen. For example, on 1920x1080, x_pace is 96 and y_pace is 54, so the page is
                // 1728x972 at (96, 54).
                int x_pace = (int) (screenWidth * 0.1 / 2);
                int y_pace = (int) (screenHeight * 0.1 / 2);
                lp.width = screenWidth - x_pace - x_pace;
                lp.height = screenHeight - y_pace - y_pace;
                _webView.setX(x_pace);
                _webView.setY(y_pace);
                _webView.setLayoutParams(lp);
                _webView.loadUrl(_url);
                btn_close = new Button(RHCn.this);
                btn_close.setBackgroundResource(R.mipmap.close);
                // The 72x72 px button is centred on the page's top-right corner. On 1920x1080,
                // leftMargin is 1824-36=1788 and topMargin is 54-36=18.
                RelativeLayout.LayoutParams c_lp = new RelativeLayout.LayoutParams(72, 72);
                c_lp.leftMargin = (int) (screenWidth * 0.95) - 36;
                c_lp.topMargin = (int) (screenHeight * 0.05) - 36;
                view.addView(btn_close, c_lp);
                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing both views and clearing _webView lets the next OpenWebviewUrl
                        // open a new overlay.
                        view.removeView(btn_close);
                        view.removeView(_webView);
                        _webView = null;
                    }
                });
            }
        });
    }

    public void trackEvent(String data) {
        try {

            // Copies each entry of the optional "pms" object into propertiesMap with its value
            // turned into a string. For example, {"pms":{"lv":3}} gives "lv" mapped to "3".
            // Without "pms" the map stays empty.
            JSONObject evt = new JSONObject(data);
            HashMap<String, Object> propertiesMap = new HashMap<String, Object>();
            if (evt.has("pms")) {
                JSONObject pms = evt.getJSONObject("pms");
                //使用迭代器遍历pms中的key
                Iterator<String> it = pms.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    propertiesMap.put(key, pms.get(key).toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, matching the super-first order of the other lifecycle hooks.
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the SDK. It does not call setIntent, so getIntent() still
        // returns the launch intent.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // When an overlay is open, the back key only closes it and removes its button, the
            // same as the close button.
            if (_webView != null) {
                //返回键先关闭打开的网页
                FrameLayout view = (FrameLayout) (mContext.getWindow().getDecorView());
                view.removeView(btn_close);
                view.removeView(_webView);
                _webView = null;
                return false;
            } else {
                // Presses less than 1000 ms after the last accepted one skip the exit step. For
                // example, with presses at 5000, 5600 and 6200 ms, the first and third act and the
                // second is skipped. Only accepted presses update last_backclick.
                if (System.currentTimeMillis() - last_backclick > 1000) {
                    last_backclick = System.currentTimeMillis();
                    // When the SDK shows its own exit dialog, exit is called directly. Otherwise
                    // the game asks first. Either way, a confirmed exit reaches ExitNotifier,
                    // which ends the process.
                    if (QuickSDK.getInstance().isShowExitDialog())
                        Sdk.getInstance().exit(RHCn.this);
                    else {
                        new AlertDialog.Builder(RHCn.this)
                                .setTitle("退出")
                                .setMessage("是否退出游戏?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Sdk.getInstance().exit(RHCn.this);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }

                }
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 检查通知权限是否打开
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public int checkNotiAllowPermission() {
        // Returns OK (1) when notifications are allowed and 0 otherwise. With isNotificationEnabled
        // as shown, this is always 0.
        if (isNotificationEnabled(mContext))
            return OK;
        else
            return 0;
    }


    /**
     * 获取是否允许推送，目前总是返回false
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        return false;
    }

}
