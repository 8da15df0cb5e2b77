/*
 * Builds a non-cancelable dialog with a title, a section that one flag can hide, an edit field and
 * up to two buttons. The builder stores texts and listeners, and create() inflates the layout,
 * binds them and returns the dialog. getTitle and setSongTitle use the edit field that create()
 * looks up, so they work only after create() has run.
 */
package com.elveza.tuya.activity.sing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.tuya.R;

public class RapTitleDialog extends Dialog {

	/**
	 * 自定义dialog类
	 */
	public RapTitleDialog(Context context) {
		super(context);
	}
	
	public RapTitleDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 自定弹出dialog的构造
	 */
	public static class RapTitleDialogBuilder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private TextView titleText;
		private LinearLayout notInWifi;
		private EditText editText;
		/**
		 * True hides the not_in_wifi section; false shows it.
		 */
		private boolean isNotInWifi;

		public RapTitleDialogBuilder(Context context) {
			this.context = context;
		}

		public RapTitleDialogBuilder setTitle(String title,boolean isNotInWifi) {
			this.title = title;
			this.isNotInWifi=isNotInWifi;
			return this;
		}

		/**
		 * Ignores the given view and returns the builder; create() always uses the fixed
		 * rap_notice_dialog layout.
		 */
		public RapTitleDialogBuilder setContentView(View v) {
			return this;
		}

		public RapTitleDialogBuilder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			// Resolves the string resource through the builder's context.
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Reads the text the user typed; editText is null until create() runs.
		 */
		public String getTitle(){
			return editText.getText().toString() ;			
		}
		
		public void setSongTitle(String title){
			editText.setText(title);
		}

		public RapTitleDialogBuilder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public RapTitleDialogBuilder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public RapTitleDialog create() {
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 实例化Dialog
			final RapTitleDialog dialog =new RapTitleDialog(context, R.style.Dialog);
			//点击区域外不消失
			 dialog.setCanceledOnTouchOutside(false);
			 //点击返回键不消失
			 dialog.setCancelable(false);
			View layout = inflater.inflate(R.layout.rap_notice_dialog, null);
			notInWifi = (LinearLayout) layout.findViewById(R.id.not_in_wifi);
			titleText = ((TextView) layout.findViewById(R.id.dialog_title));
			titleText.setText(title);
			editText = (EditText) layout.findViewById(R.id.dialog_edittext);

			// The flag is inverted: true means the section is hidden.
			if(isNotInWifi){
				notInWifi.setVisibility(View.GONE);
			}else{
				notInWifi.setVisibility(View.VISIBLE);
			}
			dialog.setContentView(layout);
			// A null button text hides that button; a text without a listener shows a button that
			// does nothing when clicked.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positive))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((View) layout.findViewById(R.id.positive))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The listener gets the dialog and BUTTON_POSITIVE, and must
									// dismiss the dialog itself if it should close.
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.positive).setVisibility(View.GONE);
			}
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negative))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.negative))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Passes BUTTON_NEGATIVE, so one listener can serve both
									// buttons and tell them apart.
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.negative).setVisibility(View.GONE);
			}
			return dialog;
		}
	}
}
