/*
 * Builds its whole layout in code in onCreate: a centred message above a row of two equal-width
 * buttons, with confirm on the left. The three strings come from the constructor. Each button
 * reads the listener set through setClicklistener at click time, and neither button dismisses the
 * dialog, so the listener's doConfirm and doCancel decide when it closes. Back and outside touches
 * follow Dialog's defaults.
 */
package com.elveza.tuya.activity.sing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirmation dialog: a message with a confirm and a cancel button. The buttons only report
 * to the ClickListenerInterface; the caller dismisses the dialog.
 */
public class RapCancleDialog extends Dialog {

	/**
	 * Implemented by the caller and invoked from the button clicks on the UI thread.
	 */
	public interface ClickListenerInterface {
		void doConfirm();

		void doCancel();
	}

	private String mMessage;
	private String mConfirmText;
	private String mCancelText;
	private ClickListenerInterface mClickListener;

	public RapCancleDialog(Context context, String message, String confirmText, String cancelText) {
		super(context);
		mMessage = message;
		mConfirmText = confirmText;
		mCancelText = cancelText;
	}

	/**
	 * The field is read at click time, so the listener can be set either before or after show().
	 */
	public void setClicklistener(ClickListenerInterface clickListener) {
		mClickListener = clickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android accepts window features only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels; at density 2.0 this is 32 px, used for the outer padding and for the
		// gap under the message.
		int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		TextView message = new TextView(getContext());
		message.setText(mMessage);
		message.setGravity(Gravity.CENTER);
		message.setPadding(0, 0, 0, padding);
		root.addView(message);

		LinearLayout buttons = new LinearLayout(getContext());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button confirm = new Button(getContext());
		confirm.setText(mConfirmText);
		Button cancel = new Button(getContext());
		cancel.setText(mCancelText);
		// Zero width with weight 1 splits the row evenly between the two buttons.
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener a click does nothing, and the dialog stays open.
				if (mClickListener != null) {
					mClickListener.doConfirm();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.doCancel();
				}
			}
		});
	}
}
