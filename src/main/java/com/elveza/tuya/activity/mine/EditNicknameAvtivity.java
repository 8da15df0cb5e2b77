/*
 * Edits the user's nickname, which is limited to 12 characters. The field is first filled from the
 * "title3" intent extra, and onResume then overwrites it with the stored nickname. The title-bar
 * right button can be clicked only while the field holds text. Submitting from that button or from
 * any keyboard action sends the trimmed name through API.modifyUserInfo as "userName", and the
 * screen finishes once the request's callback fires.
 */
package com.elveza.tuya.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya.callback.RequestCallback;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.WidgetUtil;

public class EditNicknameAvtivity extends BaseActivity {

	EditText et_name;
	TextView tv_writenumber;
	/**
	 * Maximum nickname length, checked by the text watcher.
	 */
	int num = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nickname_avtivity);
		initViews();
		ComponentsManager.getComponentManager().pushComponent(this);
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so on every resume the stored nickname replaces whatever
		// the intent put in the field.
		if (mPrefUtils.getData(R.string.pref_nick_name, "") != null) {
			et_name.setText(mPrefUtils.getData(R.string.pref_nick_name, ""));
		}
	}

	@Override
	protected void initViews() {
		et_name = (EditText) findViewById(R.id.et_name);
		tv_writenumber = (TextView) findViewById(R.id.tv_writenumber);
		WidgetUtil.setTitle(this, R.drawable.btn_back, R.drawable.complete,
				"昵称");
		if (getIntent().getStringExtra("title3") != null
				&& getIntent().getStringExtra("title3").trim().length() > 0) {
			findViewById(R.id.rl_title_right).setClickable(true);
			et_name.setText(getIntent().getStringExtra("title3"));
			// The initial counter shows the characters left, e.g. "Amy" shows 9.
			tv_writenumber.setText(""
					+ (num - getIntent().getStringExtra("title3").length()));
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
				// Once the user types, the counter shows the typed length, e.g. 5, not the
				// characters left.
				tv_writenumber.setText("" + number);
				selectionStart = et_name.getSelectionStart();
				selectionEnd = et_name.getSelectionEnd();
				if (wordNum.length() > num) {

					// Over the limit, the character just before the cursor is removed. Example: a
					// 13th character typed at the end, with the cursor at 13, deletes index 12 and
					// puts the cursor back at 12. The setText call triggers the watcher again, but
					// by then the length is 12, so it goes no further.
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

				// Any editor action submits here, whatever its actionId.
				String name = et_name.getText().toString().trim();
				if (!name.equals("")) {
					API.modifyUserInfo(EditNicknameAvtivity.this,
							ConstantCenter.user101, "userName", name,
							new RequestCallback() {

								@Override
								public void callback() {
									finish();
								}
							});
				} else {
					Toast.makeText(EditNicknameAvtivity.this, "不能输入空格..",
							Toast.LENGTH_SHORT).show();
				}
				// Returning false lets the default editor-action handling run as well.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_left:
			finish();
			break;
		case R.id.rl_title_right:
			// The name is trimmed, so input made only of spaces is rejected with a toast.
			String name = et_name.getText().toString().trim();
			if (!name.equals("")) {
				API.modifyUserInfo(this, ConstantCenter.user101, "userName",
						name, new RequestCallback() {

							@Override
							public void callback() {
								finish();
							}
						});
			} else {
				Toast.makeText(EditNicknameAvtivity.this, "不能输入空格..",
						Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return false;
	}

}
