/*
 * Runs the launch screen. On first start it asks for consent through dialogs. Once consent is
 * stored, it sets up third-party SDKs, loads the main web page into a hidden container and shows a
 * five-second countdown over an optional cover image sent by the server. The handler, runApp and
 * the skip button share delayTime; when the countdown ends or is skipped, the splash views are
 * hidden, the web container is shown, a version check is requested and a shared game may be
 * opened. The presenter calls back into updateSplash, getVersionMsg, applyPer and getError, and
 * EventBus delivers login results that are passed to the page's JavaScript.
 */
package com.seldebex.box.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.seldebex.box.R;
import com.seldebex.box.api.SplashApi;
import com.seldebex.box.api.UpdateAppApi;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.base.BaseActivity;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.SplashContract;
import com.seldebex.box.databinding.ActivitySplashBinding;
import com.seldebex.box.dialog.AgreeWriteReadDialog;
import com.seldebex.box.dialog.AgreementDialog;
import com.seldebex.box.dialog.UpdateDialog;
import com.seldebex.box.dialog.WelcomeDialog;
import com.seldebex.box.jsInterface.JsInterface;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.presenter.SplashPresenter;
import com.seldebex.box.snoic.SonicImpl;
import com.seldebex.box.utils.AppConfig;
import com.seldebex.box.utils.GlideUtils;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;
import com.mob.MobSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity<SplashPresenter, ActivitySplashBinding> implements SplashContract.View {
    private WelcomeDialog<ActivitySplashBinding> welcomeDialog;
    private AgreementDialog<ActivitySplashBinding> agreementDialog;
    private AgreeWriteReadDialog<ActivitySplashBinding> agreeWriteReadDialog;
    private SonicImpl mSonicImpl;
    /**
     * Seconds left in the countdown. runApp shows the value and then decrements it, so it goes 5,
     * 4, ... 0 and ends at -1; the skip listener reads it too.
     */
    private int delayTime = 5;
    /**
     * Game id from the splash response. It stays 0 unless the server returned status 1, and while
     * it is 0 taps on the cover do nothing.
     */
    private int gid = 0;
    private UpdateDialog updateDialog;

    /**
     * Static, so the armed state of the exit-on-second-back press outlives one instance; it is
     * written from the timer thread and reset in onDestroy.
     */
    private static Boolean isQuit = false;
    /**
     * Runs the two-second task that disarms isQuit.
     */
    Timer timer = new Timer();

    /**
     * Null until consent has been given and initWeb has run; the key, event and lifecycle code all
     * check for that.
     */
    protected AgentWeb mAgentWeb;

    @Override
    protected ActivitySplashBinding onCreateViewBinding(LayoutInflater inflater) {
        return ActivitySplashBinding.inflate(inflater);
    }

    @Override
    public void initView() {
//        设置全屏
        fullScreen(this);
        EventBus.getDefault().register(this);
        AppConfig.setUid("123");
        welcomeDialog = new WelcomeDialog<>(this, this);
        agreementDialog = new AgreementDialog<>(this, this);
        agreeWriteReadDialog = new AgreeWriteReadDialog<>(this, this);
        // Skip does the same steps as runApp at zero. The text shows delayTime before it is
        // decremented, so a tap works while 5, 4 or 3 is shown (delayTime 4, 3 or 2) and is
        // ignored once 2 or 1 is shown.
        bd.tvTime.setOnClickListener(view -> {
            if (delayTime > 1) {
                bd.rel.setVisibility(View.GONE);
                bd.vw.setVisibility(View.VISIBLE);
                bd.container.setVisibility(View.VISIBLE);
                // Dropping the pending tick stops the countdown, so runApp never reaches its own
                // switch afterwards.
                handler.removeCallbacksAndMessages(null);
                mPresenter.getVersion();
                setTran();
                goNewGame();
            }
        });
        // The cover opens the game page with the gid from updateSplash and closes this screen,
        // bypassing the countdown.
        bd.igCover.setOnClickListener(view -> {
            if (gid != 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("gid", gid);
                goToActivityMain(BaseWebActivity.class, bundle);
                finishThis();
            }
        });
    }

    private void initWeb() {

        // The Sonic session for MAIN_URL is created first because its middleware client is passed
        // into the AgentWeb builder below; the session is bound to the AgentWeb instance only
        // after that instance exists.
        mSonicImpl = new SonicImpl(ConstantsX.MAIN_URL, mContext);
        mSonicImpl.onCreateSession();
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(bd.container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .closeIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
//                设置打开其他页面的方式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
//                拦截找不到相关页面的Url
                .interceptUnkownUrl()
                .useMiddlewareWebClient(mSonicImpl.createSonicClientMiddleWare())
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(ConstantsX.MAIN_URL);

        mAgentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mAgentWeb.getAgentWebSettings().getWebSettings().setDomStorageEnabled(true);

        // 支持视口
        mAgentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);


        if (mAgentWeb != null) {
            // Exposes JsInterface to page scripts under the name android.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new JsInterface<>(this, this));
        }

        mSonicImpl.bindAgentWeb(mAgentWeb);

    }

    /**
     * Only logs the current URL together with each received page title.
     */
    private final WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            Log.e("网址-链接：", mAgentWeb.getWebCreator().getWebView().getUrl() + title);
        }
    };

    private final WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e("网址-拦截：", request.getUrl().toString());
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Network images are blocked while a page loads and unblocked in onPageFinished, so
            // image fetches wait until the page itself has finished.
            mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(true);
            Log.e("网址-开始：", url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(false);
            Log.e("网址-完成：", url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }
    };

    @Override
    public void initData() {
        super.initData();
        mPresenter.getMessage();
    }

//    消息框通知 //////////////////////////////////////////////////////////////////////////////

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // With consent already stored from an earlier launch, only the web view, countdown and
        // splash request are started; getComm and the SDK setup are not run on this path.
        // welcomeDialog is assigned only in initView, so initView must have run first.
        if (SpUtils.getValue(SpConstants.IS_APPLY_PER, false)) {
            initWeb();
            // A 1 ms delay makes the first tick come from the handler, so runApp shows 5 almost at
            // once.
            handler.sendMessageDelayed(Message.obtain(), 1);
            mPresenter.getSplash();
        } else {
            welcomeDialog.setDialogListener(new WelcomeDialog.OnDialogListener() {
                @Override
                public void onAgree() {
                    welcomeDialog.dismiss();
                    applyPer2(true);
                }

                @Override
                public void onDisAgree() {
                    welcomeDialog.dismiss();
                    // Declining the welcome dialog leads to a second agreement dialog, which
                    // offers the same consent or an exit.
                    agreementDialog.setDialogListener(new AgreementDialog.OnDialogListener() {
                        @Override
                        public void onAgree() {
                            agreementDialog.dismiss();
                            applyPer2(true);
                        }

                        @Override
                        public void onExit() {
                            // Exit closes the activities tracked by AppManager, finishes this one
                            // and ends the process.
                            AppManager.getAppManager().AppExit(SplashActivity.this);
                            finishThis();
                            System.exit(0);
                        }
                    });
                    agreementDialog.show();
                }
            });
            welcomeDialog.show();
        }
    }

    //存储权限
    public void showAgreeWriteRead() {
        // Agreeing asks the presenter for permissions through getPer; declining only dismisses the
        // dialog.
        agreeWriteReadDialog.setDialogListener(new AgreeWriteReadDialog.OnDialogListener() {
            @Override
            public void onAgree() {
                agreeWriteReadDialog.dismiss();
                mPresenter.getPer();
            }

            @Override
            public void onDisAgree() {
                agreeWriteReadDialog.dismiss();
            }
        });
        agreeWriteReadDialog.show();
    }


    /**
     * 开屏页请求返回结果
     */
    @Override
    public void updateSplash(SplashApi.splashBean splashBean) {
        // A cover image is shown only when the response is non-null and status is 1. Any other
        // status, a null body or an error hides it, and gid then keeps its old value.
        if (splashBean != null) {
            int status = splashBean.getStatus();
            String img = splashBean.getImg();
            if (status == 1) {
                GlideUtils.into(this, img, bd.igCover, R.mipmap.test_splash);
                gid = splashBean.getGid();
                bd.igCover.setVisibility(View.VISIBLE);
            } else {
                bd.igCover.setVisibility(View.GONE);
            }
        } else {
            bd.igCover.setVisibility(View.GONE);
        }
    }

    /**
     * 开屏页请求错误
     */
    @Override
    public void getError(String errorCode, String msg) {
        bd.igCover.setVisibility(View.GONE);
    }

    /**
     * 权限请求返回结果
     */
    @Override
    public void applyPer(boolean isApplyPer) {
        // The flag is saved even when false, so after a refusal initPresenter reads false on the
        // next start and shows the welcome dialog again.
        SpUtils.saveValue(isApplyPer, SpConstants.IS_APPLY_PER);
        if (isApplyPer) {
            // The paste data is parsed into ids before initWeb, and the SDKs are set up before the
            // countdown and the splash request start.
            getComm();
            initWeb();

            AppApplication.getInstance().initUmengSDK();
            AppApplication.getInstance().initTencent();
            AppApplication.getInstance().initWeixin();
            DouYinOpenApiFactory.init(new DouYinOpenConfig(ConstantsX.DOU_YIN_KEY));
            MobSDK.init(AppApplication.getInstance());  // 初始化SDK
            MobSDK.submitPolicyGrantResult(true);
            AppApplication.getInstance().initLog();

            handler.sendMessageDelayed(Message.obtain(), 1);
            mPresenter.getSplash();
        }
    }

    /**
     * Runs the same steps as applyPer; both consent dialogs call it with true.
     */
    public void applyPer2(boolean isApplyPer) {
        SpUtils.saveValue(isApplyPer, SpConstants.IS_APPLY_PER);
        if (isApplyPer) {
            getComm();
            initWeb();

            AppApplication.getInstance().initUmengSDK();
            AppApplication.getInstance().initTencent();
            AppApplication.getInstance().initWeixin();
            DouYinOpenApiFactory.init(new DouYinOpenConfig(ConstantsX.DOU_YIN_KEY));
            MobSDK.init(AppApplication.getInstance());  // 初始化SDK
            MobSDK.submitPolicyGrantResult(true);
            AppApplication.getInstance().initLog();

            handler.sendMessageDelayed(Message.obtain(), 1);
            mPresenter.getSplash();
        }
    }

    /**
     * Unlike applyPer and applyPer2, runs the setup whatever the flag's value, while still saving
     * the flag as given.
     */
    public void Permissions(boolean isApplyPer) {
        SpUtils.saveValue(isApplyPer, SpConstants.IS_APPLY_PER);
        getComm();
        initWeb();

        AppApplication.getInstance().initUmengSDK();
        AppApplication.getInstance().initTencent();
        AppApplication.getInstance().initWeixin();
        DouYinOpenApiFactory.init(new DouYinOpenConfig(ConstantsX.DOU_YIN_KEY));
        MobSDK.init(AppApplication.getInstance());  // 初始化SDK
        MobSDK.submitPolicyGrantResult(true);
        AppApplication.getInstance().initLog();

        handler.sendMessageDelayed(Message.obtain(), 1);
        mPresenter.getSplash();
    }


    /**
     * Parses a game id and a share id from OftenUtils.getPaste and stores them; goNewGame later
     * compares the stored game id with GAME_ID_LAST.
     */
    public void getComm() {
        String path = OftenUtils.getPaste();

        String gId = OftenUtils.getGameId(path);
        SpUtils.saveValue(gId, SpConstants.GAME_ID_THIS);

        String shareId = OftenUtils.getShareId(path);
        SpUtils.saveValue(shareId, SpConstants.SHARE_ID);

        Log.e("gId", gId);
        Log.e("shareId", shareId);
    }

    /**
     * Called once per handler message. Trace: with delayTime 5 it shows 5, schedules the next tick
     * a second later and becomes 4. After 1 is shown it becomes 0, so the next tick, about five
     * seconds after the first, switches to the web view and stops further ticks.
     */
    private void runApp() {
        if (delayTime > 0) {
            bd.tvTime.setText(String.format(getResources().getString(R.string.skip), delayTime));
            handler.sendMessageDelayed(Message.obtain(), 1000);
        } else {
            //界面跳转
            bd.rel.setVisibility(View.GONE);
            bd.vw.setVisibility(View.VISIBLE);
            bd.container.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            mPresenter.getVersion();
            setTran();
            goNewGame();
        }

        // The decrement runs on both branches, so after the switch delayTime is -1 and the skip
        // condition can no longer pass.
        delayTime--;
    }

    @Override
    protected void onDestroy() {
        // Pending countdown ticks are removed first so runApp cannot run after this screen is torn
        // down.
        handler.removeCallbacksAndMessages(null);
        // The timer's thread ends with the screen, and with it the pending reset of the quit flag.
        timer.cancel();
        // isQuit is static, so it is reset here to keep a later instance from exiting on its first
        // back press.
        isQuit = false;
        if (welcomeDialog != null) {
            welcomeDialog.dismiss();
            welcomeDialog.cancel();
            welcomeDialog = null;
        }
        if (agreementDialog != null) {
            agreementDialog.dismiss();
            agreementDialog.cancel();
            agreementDialog = null;
        }

        EventBus.getDefault().unregister(this);

        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog.cancel();
            updateDialog = null;
        }

        if (mAgentWeb != null && mAgentWeb.getWebLifeCycle() != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }

        super.onDestroy();

        if (mSonicImpl != null) {
            mSonicImpl.destroy();
        }
    }

    /**
     * Every message, whatever its content, advances the countdown by one step; messages are posted
     * from initPresenter, the applyPer methods, Permissions and runApp itself.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            runApp();
        }
    };

    /**
     * Before consent mAgentWeb is null, and every key returns false without super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAgentWeb == null)
            return false;
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        // The main page is either MAIN_URL or LOCAL_WEB; the exit gesture applies only there, and
        // only once the web container is visible after the countdown.
        boolean isMainUrl = ConstantsX.MAIN_URL.equals(url) || ConstantsX.LOCAL_WEB.equals(url);
        Log.e("====网址：", url + isMainUrl + mAgentWeb.getWebCreator().getWebView().getScaleY() + "：" + mAgentWeb.getWebCreator().getWebView().getHeight());
        boolean webShown = bd.container.getVisibility() == View.VISIBLE;

        if (isMainUrl && webShown) {
            Log.e("====", "12");

            // One back press arms isQuit and shows a toast, and the timer disarms it after 2000
            // ms, so only a second press within those two seconds exits. Example: presses at 0 s
            // and 1.5 s exit; presses at 0 s and 2.5 s just show the toast twice.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isQuit) {
                    isQuit = true;
                    showToast("再按一次将退出" + getResources().getString(R.string.app_name));
                    TimerTask quitTask = new TimerTask() {
                        @Override
                        public void run() {
                            isQuit = false;
                        }
                    };
                    timer.schedule(quitTask, 2000);
                } else {
                    Log.e("====", "123");
                    AppManager.getAppManager().AppExit(this);
                    finishThis();
                    System.exit(0);
                }
            }
            return false;
        } else {
            Log.e("====", "124");
            // On any other page, or while the splash is still shown, the key goes to AgentWeb,
            // which for back can step through web history.
            return mAgentWeb.handleKeyEvent(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // The web view lifecycle is forwarded before the superclass call on pause and resume;
        // before consent there is no web view to forward to.
        if (mAgentWeb != null && mAgentWeb.getWebLifeCycle() != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null && mAgentWeb.getWebLifeCycle() != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread while registered, between initView and onDestroy. A successful
     * login's token is passed to the page's LoginComplete function; nothing happens on failure or
     * before the web view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(EventLogin login) {
        if (login.isSuccess()) {
            if (mAgentWeb != null)
                mAgentWeb.getJsAccessEntrace().quickCallJs("LoginComplete", login.getToken());
        }
    }

    //获取到后台的数据
    @Override
    public void getVersionMsg(UpdateAppApi.UpdateBean versionBackBean) {
        // The update check stops when the user chose to ignore updates, when the response is null,
        // or when the server's version code is not higher than the installed one.
        if (SpUtils.getValue(SpConstants.IS_IGNORE, false))
            return;
        if (versionBackBean == null) return;
        if (versionBackBean.getBaseVersionCode() <= OftenUtils.getVersionCode(mContext))
            return;
        boolean forceUpdate = versionBackBean.getBaseForceUpdate() == 1;
        //判断版本是否一致
        if (!versionBackBean.getBaseVersionName().equals(OftenUtils.getVersionName(mContext))) {
            updateDialog = new UpdateDialog(mContext, versionBackBean.getBaseVersionName(),
                    versionBackBean.getAndriodPackageSize(), forceUpdate, versionBackBean.getAndriodPackageDownUrl(), versionBackBean.getBaseUpdateMsg());
            updateDialog.show();
        }
    }

    //有新的游戏id（分享链接）时打开该游戏，由BaseWebActivity.getUrl决定打开的页面
    private void goNewGame() {
        // A shared game opens only when the stored game id is non-empty and differs from
        // GAME_ID_LAST. For example, this 42 with last empty opens it, and this 42 with last 42
        // does not; both the skip path and the countdown-end path call this.
        String gameIdThis = SpUtils.getValue(SpConstants.GAME_ID_THIS, "");
        if (!TextUtils.isEmpty(gameIdThis) && !gameIdThis.equals(SpUtils.getValue(SpConstants.GAME_ID_LAST, ""))) {
            goToActivity(BaseWebActivity.class);
        }
    }

    //取消透明状态栏和导航栏
    private void setTran() {
        // Runs when the web view is revealed: the status and navigation bars stop being
        // translucent and the navigation bar turns white.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setNavigationBarColor(Color.WHITE);
    }

}
