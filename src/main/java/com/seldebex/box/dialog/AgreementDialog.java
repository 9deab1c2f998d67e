/*
 * Presents the agreement text as one styled paragraph in which four ranges each open
 * AgreementActivity with a different address. Its agree and exit buttons only forward to the
 * listener. onCreate inflates the layout, builds the spans in initText and wires the buttons.
 * Because the dialog cannot be cancelled, the caller's listener decides when it closes. Each
 * span's lambda navigates through the passed activity, so that activity must stay usable while the
 * dialog is shown.
 */
package com.seldebex.box.dialog;

import android.annotation.SuppressLint;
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
import com.seldebex.box.databinding.DialogAgreementBinding;

import java.util.Objects;

public class AgreementDialog<T extends ViewBinding> extends Dialog {

    private final Context context;
    private final ViewBindingActivity<T> activity;
    private DialogAgreementBinding binding;

    /**
     * Both buttons call this without a null check, so it must be set before the user can tap agree
     * or exit.
     */
    private OnDialogListener dialogListener;


    public void setDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public AgreementDialog(Context context, ViewBindingActivity<T> activity) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        binding = DialogAgreementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Not cancellable by back or outside taps, so the only ways out are the two listener
        // callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initText();
        binding.agree.setOnClickListener(v -> {
            dialogListener.onAgree();
        });
        binding.exit.setOnClickListener(v -> {
            dialogListener.onExit();
        });

        Window window = getWindow();
        WindowManager.LayoutParams attributes = Objects.requireNonNull(window).getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    /**
     * The offsets below are character positions in the agreement_d_desc string, so every
     * translation of it must be at least 97 characters long or setSpan throws
     * IndexOutOfBoundsException. The ranges are [55,64), [65,74), [75,86) and [87,97), which
     * leaves characters 64, 74 and 86 outside any link.
     */
    private void initText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String desc = context.getResources().getString(R.string.agreement_d_desc);
        SpannableString spannableString = new SpannableString(desc);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_12C0CC));
        Clickable c1 = new Clickable(v -> {

            // Passes the address under the key "url"; the other three spans differ only in which
            // HttpUrl constant they send.
            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.yhxy_url);
            activity.goToActivity(AgreementActivity.class, bundle);
        });
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the
        // link.
        spannableString.setSpan(c1, 55, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 55, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Clickable c2 = new Clickable(v -> {

            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.yszc_url);
            activity.goToActivity(AgreementActivity.class, bundle);
        });
        spannableString.setSpan(c2, 65, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 65, 74, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Clickable c3 = new Clickable(v -> {

            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.sgrxx_url);
            activity.goToActivity(AgreementActivity.class, bundle);
        });
        spannableString.setSpan(c3, 75, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 75, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Clickable c4 = new Clickable(v -> {

            Bundle bundle = new Bundle();
            bundle.putString("url", HttpUrl.yyqx_url);
            activity.goToActivity(AgreementActivity.class, bundle);
        });
        spannableString.setSpan(c4, 87, 97, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan, 87, 97, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(spannableString);
        binding.content.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, so the
        // links would do nothing. The transparent highlight hides the tint normally drawn on
        // press.
        binding.content.setMovementMethod(LinkMovementMethod.getInstance());
        binding.content.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * Adapts a plain click listener to a ClickableSpan. updateDrawState paints every link with
     * color_12C0CC and no underline, which replaces the TextView's default link styling. It reads
     * resources through the application instance because a static nested class has no dialog
     * context.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(AppApplication.getInstance().getResources().getColor(R.color.color_12C0CC));
            ds.setUnderlineText(false);
        }
    }

    public interface OnDialogListener {
        void onAgree();

        void onExit();
    }
}
