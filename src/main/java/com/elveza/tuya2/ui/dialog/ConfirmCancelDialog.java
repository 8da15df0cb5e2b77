/*
 * A two-button alert dialog whose title and button labels are fixed at construction and applied
 * when the dialog is created. onCreate inflates the layout, fills the three text views and sizes
 * the window to two thirds of the screen width and 150dp of height. Clicks on either button reach
 * the ConfirmCancelListener given to setListener, which is called without a null check, so it has
 * to be set before the user can tap a button.
 */
package com.elveza.tuya2.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elveza.tuya.R;

public class ConfirmCancelDialog extends AlertDialog {

    private String title;
    private String confirmText;
    private String cancelText;
    private Context context;

    /**
     * Called only from the button clicks below; nothing here calls it when the dialog is closed in
     * some other way.
     */
    public interface ConfirmCancelListener {
        void onConfirm();

        void onCancel();
    }

    private ConfirmCancelListener listener;

    public ConfirmCancelDialog(Context context, String title, String confirm, String cancel) {
        super(context, R.style.Dialog);
        this.context = context;
        this.title = title;
        this.confirmText = confirm;
        this.cancelText = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * onCreate calls this once; it builds the content view and changes the window size each time
     * it runs.
     */
    public void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.rap_cancel_dialog, null);
        setContentView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        title.setText(this.title);
        confirm.setText(this.confirmText);
        cancel.setText(this.cancelText);
        confirm.setOnClickListener(new ButtonClickListener());
        cancel.setOnClickListener(new ButtonClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Two thirds of the width, truncated: on a 1080-pixel-wide screen 1080 * 0.67 = 723.6,
        // giving 723 pixels.
        lp.width = (int) (d.widthPixels * 0.67);
        // 高度为150dp
        lp.height = 150 * d.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        // The height line turns 150dp into pixels: at densityDpi 480 against the default 160, 150
        // * 480 / 160 = 450 pixels, and multiplying before dividing keeps the integer result
        // exact.
        dialogWindow.setAttributes(lp);
    }

    public void setListener(ConfirmCancelListener listener) {
        this.listener = listener;
    }

    /**
     * One listener class serves both buttons and picks the action by the clicked view's id;
     * neither branch dismisses the dialog, so closing it is left to the listener.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    listener.onCancel();
                    break;
                case R.id.confirm:
                    listener.onConfirm();
                    break;
            }
        }
    }
}
