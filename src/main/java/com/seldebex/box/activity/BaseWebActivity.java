/*
 * An activity that shows a web page in an AgentWeb view, served through a Sonic session, and
 * offers app updates. initView picks the URL, creates the Sonic session, builds AgentWeb with that
 * session's middleware, applies web settings and adds a JS object named "android". initData asks
 * the presenter for version and message data, and getVersionMsg may show an update dialog.
 * Successful logins posted on EventBus become a JS call in the page. On a home page, back needs
 * two presses within 2000 ms to quit; on other pages, keys go to AgentWeb first.
 */
package com.seldebex.box.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.seldebex.box.R;
import com.seldebex.box.api.UpdateAppApi;
import com.seldebex.box.base.AppManager;
import com.seldebex.box.base.BaseActivity;
import com.seldebex.box.constants.ConstantsX;
import com.seldebex.box.constants.SpConstants;
import com.seldebex.box.contract.MainContract;
import com.seldebex.box.databinding.ActivityBaseWebBinding;
import com.seldebex.box.dialog.UpdateDialog;
import com.seldebex.box.jsInterface.JsInterface;
import com.seldebex.box.model.EventLogin;
import com.seldebex.box.presenter.MainPresenter;
import com.seldebex.box.snoic.SonicImpl;
import com.seldebex.box.utils.OftenUtils;
import com.seldebex.box.utils.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseWebActivity extends BaseActivity<MainPresenter, ActivityBaseWebBinding> implements MainContract.View {
    /**
     * Built in initView; onKeyDown, onPause, onResume and onDestroy use it without a null check,
     * so initView must have run before them.
     */
    protected AgentWeb mAgentWeb;
    /**
     * Static, so the flag is shared by every instance of this activity; true means one back press
     * on a home page is waiting inside its 2000 ms window.
     */
    private static Boolean isQuit = false;
    /**
     * Set only when getVersionMsg shows a dialog, and kept so onDestroy can dismiss it.
     */
    private UpdateDialog updateDialog;
    /**
     * Created from the chosen URL in initView, plugged into AgentWeb as middleware before the page
     * loads, then bound to the finished AgentWeb.
     */
    private SonicImpl mSonicImpl;
    @Override
    protected ActivityBaseWebBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityBaseWebBinding.inflate(layoutInflater);
    }

    /**
     * 监听处理
     */
    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Logs the web view's current URL followed by the page title.
            Log.e("网址-链接：", mAgentWeb.getWebCreator().getWebView().getUrl() + title);
        }
    };

    /**
     * 监听处理
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e("网址-拦截：", request.getUrl().toString());
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Network images are blocked from the start of each page until onPageFinished unblocks
            // them, so they load after the rest of the page.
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
    public void initView() {
        EventBus.getDefault().register(this);
        // getUrl may store GAME_ID_LAST, so it is read once for both the session and the page.
        String url = getUrl();
        // The session must exist before the builder below, which takes its middleware client.
        mSonicImpl = new SonicImpl(url,mContext);
        mSonicImpl.onCreateSession();
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(bd.container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .closeIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)//直接打开其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .useMiddlewareWebClient(mSonicImpl.createSonicClientMiddleWare())
                .createAgentWeb()
                .ready()
                .go(url);

        mAgentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mAgentWeb.getAgentWebSettings().getWebSettings().setDomStorageEnabled(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);
        if (mAgentWeb != null) {
            /*JsInterface*/
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new JsInterface<>(this,BaseWebActivity.this));
        }
        // Binding needs the AgentWeb instance, so it runs only after the builder has returned it.
        mSonicImpl.bindAgentWeb(mAgentWeb);
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getVersion();
        mPresenter.getMessage();
    }

    /**
     * Intent extras win: with any extras the page is SPLASH_GO plus the int "gid". Without extras,
     * a non-empty GAME_ID_THIS that differs from GAME_ID_LAST is opened and passed to saveValue
     * with the GAME_ID_LAST key; e.g. this "12" and last "7" open SPLASH_GO + "12". An empty or
     * unchanged id gives MAIN_URL.
     */
    public String getUrl() {
        Bundle bundle = getIntent().getExtras();
        String path;
        if (bundle != null) {
            // Bundle.getInt returns 0 when "gid" is absent, so extras without it give SPLASH_GO +
            // 0.
            int gid = bundle.getInt("gid");
            path = ConstantsX.SPLASH_GO + gid;
        } else {
            String gameIdLast = SpUtils.getValue(SpConstants.GAME_ID_LAST, "");
            String gameIdThis = SpUtils.getValue(SpConstants.GAME_ID_THIS, "");
            // 有新的游戏id时直接进入该游戏，并记为上次的游戏id
            if (!TextUtils.isEmpty(gameIdThis) && !gameIdThis.equals(gameIdLast)) {
                path = ConstantsX.SPLASH_GO + gameIdThis;
                SpUtils.saveValue(gameIdThis, SpConstants.GAME_ID_LAST);
            } else {
                path = ConstantsX.MAIN_URL;
            }
        }
        return path;
    }

    /**
     * One timer per activity; it runs the tasks that clear isQuit and is cancelled in onDestroy.
     */
    Timer timer = new Timer();

    //返回按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 不是主页时才用WebView默认的返回键
        boolean isMainUrl;
        // Only MAIN_URL and LOCAL_WEB count as home. Every key on any other page goes to AgentWeb,
        // which steps back through the page history; a key it leaves (back with no history) goes
        // to the activity, so back then leaves this screen.
        String url = mAgentWeb.getWebCreator().getWebView().getUrl();
        // Exact string match, so a home URL with any extra query or fragment counts as another
        // page.
        if (ConstantsX.MAIN_URL.equals(url) || ConstantsX.LOCAL_WEB.equals(url)) {
            isMainUrl = true;
        } else {
            isMainUrl = false;
        }
        Log.e("网址：", url + isMainUrl + mAgentWeb.getWebCreator().getWebView().getScaleY() + "：" + mAgentWeb.getWebCreator().getWebView().getHeight());
        if (!isMainUrl) {
            //调用WebView自带的返回，是返回上一栏
            return mAgentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
        } else {
            //主页上按返回键：两次返回键之间不超过2000ms则退出程序
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The first back press sets the flag, shows a toast and schedules the reset; a
                // second press before the reset runs exits.
                if (!isQuit) {
                    //第一次按下，使用Toast进行提示
                    isQuit = true;
                    showToast("再按一次将退出" + getResources().getString(R.string.app_name));
                    //2000ms后重置退出标记
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // 取消退出
                            isQuit = false;
                        }
                    };
                    // The task clears the flag on the timer's thread after 2000 ms; e.g. presses
                    // at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show the
                    // toast again.
                    timer.schedule(task, 2000);

                } else {
                    //2000ms内再次按下，退出程序
                    AppManager.getAppManager().AppExit(this);
                    finishThis();
                    System.exit(0);
                }
            }
            // super.onKeyDown is never called on home pages, so the activity's default key
            // handling is skipped there.
            return false;
        }
    }


    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause, and resumed before its resume.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Runs on the main thread because it calls into the web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(EventLogin event) {
        // Only successful logins reach the page, which gets its LoginComplete function called with
        // the token.
        if (event.isSuccess()) {
            if (mAgentWeb != null)
                mAgentWeb.getJsAccessEntrace().quickCallJs("LoginComplete", event.getToken());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no login event can reach the web view while it is being torn down.
        EventBus.getDefault().unregister(this);
        // The timer's thread ends with the screen, and with it the pending reset of the quit flag.
        timer.cancel();
        // A cancelled timer never runs its reset task, and the static flag outlives this instance,
        // so it is cleared here for the next one.
        isQuit = false;
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog.cancel();
            updateDialog = null;
        }
        super.onDestroy();
        // AgentWeb is destroyed after super.onDestroy, then the Sonic session if initView created
        // one.
        mAgentWeb.getWebLifeCycle().onDestroy();
        if (mSonicImpl != null)
            mSonicImpl.destroy();
    }

    @Override
    public void getVersionMsg(UpdateAppApi.UpdateBean data) {
        // Checks run in order: ignore flag, null data, server version code not newer, same version
        // name; any one returns before a dialog. E.g. installed code 5 and server code 6 with a
        // new name shows the dialog; server code 5 returns.
        boolean ignoreUpdate = SpUtils.getValue(SpConstants.IS_IGNORE, false);
        //如果用户点击忽视更新
        if (ignoreUpdate) {
            return;
        }
        if (data == null) return;
        if (data.getBaseVersionCode() <= OftenUtils.getVersionCode(mContext)) return;
        // Forced only when the server value is exactly 1.
        boolean forceUpdate = data.getBaseForceUpdate() == 1;
        if (data.getBaseVersionName().equals(OftenUtils.getVersionName(mContext))) return;
        updateDialog = new UpdateDialog(mContext, data.getBaseVersionName(), data.getAndriodPackageSize(), forceUpdate, data.getAndriodPackageDownUrl(), data.getBaseUpdateMsg());
        updateDialog.show();
    }

}
