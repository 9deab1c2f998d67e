/*
 * Shows a bottom-sheet welcome dialog that the user cannot dismiss, and routes the choice to an
 * OnDialogListener. Its agreement text carries four clickable ranges. Each range opens
 * AgreementActivity through the hosting activity, passing a different agreement URL under the
 * "url" key. The type parameter only ties the dialog to the binding type of the
 * ViewBindingActivity it starts activities from.
 */
package com.seldebex.box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;
import com.seldebex.box.base.AgreementActivity;
import com.seldebex.box.base.AppApplication;
import com.seldebex.box.base.ViewBindingActivity;
import com.seldebex.box.constants.HttpUrl;
import com.seldebex.box.databinding.DialogWelcomeBinding;

import java.util.Objects;

public class WelcomeDialog<T extends ViewBinding> extends Dialog {
    private final Context context;
    private final ViewBindingActivity<T> activity;
    /**
     * Must be set through setDialogListener before either button is pressed, because both click
     * handlers call it directly.
     */
    private OnDialogListener dialogListener;
    private DialogWelcomeBinding binding;

    public void setDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface OnDialogListener {
        /**
         * 拒绝
         */
        void onDisAgree();

        /**
         * 同意
         */
        void onAgree();
    }

    public WelcomeDialog(Context context, ViewBindingActivity<T> activity) {
        // Uses the fixed NormalDialogStyle theme instead of the default dialog theme.
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        binding = DialogWelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The dialog cannot be closed by back or outside touch, so the only exits are the agree
        // and disagree callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initText();
        binding.disagree.setOnClickListener(v -> dialogListener.onDisAgree());
        binding.agree.setOnClickListener(v -> {
            dialogListener.onAgree();
        });
        Window dialogWindow = Objects.requireNonNull(getWindow());
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width, content height, pinned to the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    /**
     * Span offsets are character positions inside welcome_desc4, so any change to that string's
     * wording needs these ranges moved to match. EXCLUSIVE_EXCLUSIVE keeps text later inserted at
     * a range's edges out of the link.
     */
    private void initText() {
        binding.tvTitle.setText("欢迎来到" + context.getResources().getString(R.string.app_name));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString string = new SpannableString(context.getResources().getString(R.string.welcome_desc4));
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_12C0CC));
        // Characters 10 to 18 open the agreement page loaded from yszc_url.
        string.setSpan(new Clickable(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.yszc_url);
            activity.goToActivity(AgreementActivity.class, bundle);
        }), 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(span, 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 20 to 28 open the page for yhxy_url.
        string.setSpan(new Clickable(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.yhxy_url);
            activity.goToActivity(AgreementActivity.class, bundle);
        }), 20, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(span, 20, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 30 to 40 open the page for sgrxx_url.
        string.setSpan(new Clickable(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.sgrxx_url);
            activity.goToActivity(AgreementActivity.class, bundle);
        }), 30, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(span, 42, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 42 to 51 open the page for yyqx_url.
        string.setSpan(new Clickable(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.yyqx_url);
            activity.goToActivity(AgreementActivity.class, bundle);
        }), 42, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(string);
        binding.tvAgreement.setText(builder);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so no
        // range would respond.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured background flashing over a link while it is
        // pressed.
        binding.tvAgreement.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * A ClickableSpan that forwards clicks to a lambda and draws its own text in color_12C0CC.
     * Being static, it reads resources through AppApplication instead of the dialog's context.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Runs whenever the span's text is drawn, so the link colour is applied here for every
            // clickable range.
            ds.setColor(AppApplication.getInstance().getResources().getColor(R.color.color_12C0CC));
            ds.setUnderlineText(false);    //去除超链接的下划线
        }
    }
}
