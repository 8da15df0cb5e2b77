/*
 * Edits the user's personal signature, which is limited to 40 characters. The field and a
 * character counter are filled from the "title3" intent extra. The title-bar right button can be
 * clicked only while the field holds text. Submitting, from that button or from the keyboard's
 * Done action, sends the trimmed text through API.modifyUserInfo as "personalProfile", and the
 * screen finishes once the request's callback fires.
 */
package com.elveza.tuya.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya.adapter.TextWatcherAdapter;
import com.elveza.tuya.callback.RequestCallback;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.WidgetUtil;

public class EditSignatureActivity extends BaseActivity {

	EditText et_name;
	TextView tv_writenumber;
	/**
	 * Maximum signature length, checked by the text watcher.
	 */
	int num = 40;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_signature);
		initViews();
		ComponentsManager.getComponentManager().pushComponent(this);
	}

	@Override
	protected void initVariables() {
	}

	@Override
	public void initViews() {
		WidgetUtil.setTitle(this, R.drawable.btn_back, R.drawable.complete,
				"个性签名");
		et_name = (EditText) findViewById(R.id.et_name);
		tv_writenumber = (TextView) findViewById(R.id.tv_writenumber);

		if (getIntent().getStringExtra("title3") != null
				&& getIntent().getStringExtra("title3").trim().length() > 0) {
			findViewById(R.id.rl_title_right).setClickable(true);
			et_name.setText(getIntent().getStringExtra("title3"));
			// Unlike the remaining count shown by EditNicknameAvtivity, this counter shows the
			// characters used, e.g. 7 for a 7-character extra.
			tv_writenumber.setText(""
					+ getIntent().getStringExtra("title3").length());
		} else {
			findViewById(R.id.rl_title_right).setClickable(false);
		}
		et_name.addTextChangedListener(new TextWatcherAdapter() {
			private CharSequence wordNum;
			private int selectionStart;
			private int selectionEnd;

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Kept so that afterTextChanged can check the full new text against the limit.
				wordNum = s;
			}

			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					findViewById(R.id.rl_title_right).setClickable(true);

				} else {
					findViewById(R.id.rl_title_right).setClickable(false);

				}

				int number = s.length();
				tv_writenumber.setText("" + number);
				selectionStart = et_name.getSelectionStart();
				selectionEnd = et_name.getSelectionEnd();
				if (wordNum.length() > num) {
					// Over the limit, the character before the cursor is removed and the cursor
					// steps back one. Example: a 41st character typed at position 41 deletes index
					// 40 and leaves the cursor at 40. The setText call runs the watcher again at
					// length 40, so nothing more is deleted.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart - 1;
					et_name.setText(s);
					et_name.setSelection(tempSelection);

				}
			}
		});

		et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action submits; other editor actions do nothing but return false.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String name = et_name.getText().toString().trim();
					if (!name.equals("")) {
						API.modifyUserInfo(EditSignatureActivity.this,
								ConstantCenter.user103, "personalProfile",
								name, new RequestCallback() {

									@Override
									public void callback() {
										finish();
									}
								});
					} else {
						Toast.makeText(EditSignatureActivity.this, "不能输入空格..",
								Toast.LENGTH_SHORT).show();
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
		case R.id.rl_title_right:

			// Trimmed before the check, so a signature made only of spaces is rejected with a
			// toast.
			String name = et_name.getText().toString().trim();
			if (!name.equals("")) {
				API.modifyUserInfo(EditSignatureActivity.this,
						ConstantCenter.user103, "personalProfile", name,
						new RequestCallback() {

							@Override
							public void callback() {
								finish();

							}
						});
			} else {
				Toast.makeText(EditSignatureActivity.this, "不能输入空格..",
						Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes the screen; every key returns false.
			finish();
			return false;
		}
		return false;
	}

}
