/*
 * Shows a fixed prompt centered on screen and passes the user's acceptance to a listener the
 * caller supplies; the dialog never dismisses itself. The layout and its click handler are built
 * in onCreate, so they exist only once the dialog is first shown. The listener must be set before
 * the user can tap, because the handler calls it without a null check.
 */
package com.seldebex.box.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewbinding.ViewBinding;

import com.seldebex.box.R;
import com.seldebex.box.base.ViewBindingActivity;
import com.seldebex.box.databinding.DialogPhoneprivateBinding;

import java.util.Objects;

public class AgreePhoneDialog<T extends ViewBinding> extends Dialog {

    private final Context context;
    private final ViewBindingActivity<T> activity;
    private DialogPhoneprivateBinding binding;

    /**
     * Assigned through setDialogListener and read only when the accept button is tapped, so it can
     * be set any time between construction and that tap.
     */
    private OnDialogListener dialogListener;


    public void setDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public AgreePhoneDialog(Context context, ViewBindingActivity<T> activity) {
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
        binding = DialogPhoneprivateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Back key and outside taps are both disabled, so the accept button is the only way out of
        // this layout.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initText();
        binding.agreeWrite.setOnClickListener(v -> {
            dialogListener.onAgree();
        });

        // Resizes the window to wrap its content and centers it; this runs after setContentView,
        // once the window holds the inflated layout.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = Objects.requireNonNull(window).getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initText() {

    }

    public interface OnDialogListener {
        void onAgree();

        void onDisAgree();
    }
}
