/*
 * Loads the page named by the url extra into an AgentWeb view that fills the binding's container,
 * and forwards the screen's pause, resume and destroy to that web view's lifecycle.
 */
package com.seldebex.box.base;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.seldebex.box.databinding.ActivityBaseWebBinding;

/**
 * Shows one agreement page, the "url" extra, in a web view. Back closes the screen.
 */
public class AgreementActivity extends ViewBindingActivity<ActivityBaseWebBinding> {

    private AgentWeb mAgentWeb;

    @Override
    protected ActivityBaseWebBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityBaseWebBinding.inflate(layoutInflater);
    }

    @Override
    public void initView() {
        String url = getIntent().getStringExtra("url");
        // Built in initView, which the base class calls from onCreate, so the lifecycle overrides
        // below can rely on mAgentWeb being set.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(bd.container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destroy runs.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
