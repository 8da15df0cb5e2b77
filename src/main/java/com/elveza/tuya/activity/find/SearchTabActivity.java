/*
 * Runs a two-tab search screen whose content area, R.id.index_ll, shows one fragment at a time. A
 * default fragment is shown at start and whenever the text box is emptied; song or user result
 * fragments are shown after a search. A search builds fresh result fragments from the box's text
 * and shows the one for the selected tab, where mType 0 means songs and 1 means users.
 * switchFragment hides the current fragment, tracked in mContent, and adds or shows the next one
 * through mFm. mFm is only set in setDefaultFragment, so initLayout must call that before any
 * switch can happen.
 */
package com.elveza.tuya.activity.find;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.adapter.TextWatcherAdapter;
import com.elveza.tuya.utils.AnimUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.SystemStatusManager;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class SearchTabActivity extends FragmentActivity implements
		View.OnClickListener {

	private LinearLayout mProductTypeLayout;
	private TextView product_send_textView;
	private TextView product_receive_textView;
	private TextView song_redline;
	private TextView friend_redline;

	/**
	 * Selected tab: 0 picks the song results and 1 the user results; the screen starts on songs.
	 */
	private int mType = 0;

	private EditText mSearchEdit;
	private View mSearchView;
	private View mClearView;
	private SearchSongFragment songFragment = null;
	private SearchUserFragment userFragment = null;
	private SearchDefultFragment defultFragment = null;
	/**
	 * Becomes true once doSearch has run and false again when the text box empties; tab taps only
	 * swap fragments while it is true.
	 */
	private boolean isSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatusManager.setTranslucentStatus(SearchTabActivity.this);
		setContentView(R.layout.activity_search_tabs);
		initLayout();
		ComponentsManager.getComponentManager().pushComponent(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private LinearLayout addFragmentArea;

	private void initLayout() {
		addFragmentArea = (LinearLayout) findViewById(R.id.index_ll);

		mSearchEdit = (EditText) findViewById(R.id.search_customer_editText);
		mClearView = findViewById(R.id.search_clear_imageView);
		mSearchView = findViewById(R.id.search_imageView);
		// Each text change updates the clear button, and an empty box drops back to the default
		// fragment.
		mSearchEdit.addTextChangedListener(new TextWatcherAdapter() {

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					if (mClearView.getVisibility() != View.VISIBLE) {

						// Called with true only while the clear button is not visible and with
						// false only while it is, so each animation runs once per change between
						// empty and non-empty text.
						AnimUtil.disapperAnim(getApplicationContext(), mClearView,
								true);
					}
				} else {
					if (mClearView.getVisibility() == View.VISIBLE) {
						AnimUtil.disapperAnim(getApplicationContext(),
								mClearView, false);
					}
					// A new default fragment is built each time the text goes empty, and the
					// search state is cleared with it.
					setDefaultFragment();
					isSearch = false;
				}
			}
		});

		mSearchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 0 and 3 match EditorInfo.IME_NULL and EditorInfo.IME_ACTION_SEARCH; an
						// action that arrives with a null KeyEvent does not search.
						if (actionId == 0 || actionId == 3) {
							if (event != null) {
								mProductTypeLayout.setVisibility(View.VISIBLE);
								if (mType == 0) {
									doSearch(mType);
									// doSearch has already shown this fragment, so here mContent
									// equals it and the switch does nothing; with mType 1 the same
									// holds for userFragment.
									switchFragment(songFragment);
								} else if (mType == 1) {
									doSearch(mType);
									switchFragment(userFragment);
								}
							}
						}
						// Returning false leaves the EditText to continue its own handling of the
						// action.
						return false;
					}

				});

		mClearView.setOnClickListener(this);
		mSearchView.setOnClickListener(this);
		findViewById(R.id.product_send_layout).setOnClickListener(this);
		findViewById(R.id.product_receive_layout).setOnClickListener(this);
		product_send_textView = (TextView) findViewById(R.id.product_send_textView);
		product_receive_textView = (TextView) findViewById(R.id.product_receive_textView);
		song_redline = (TextView) findViewById(R.id.song_redline);
		friend_redline = (TextView) findViewById(R.id.friend_redline);
		mProductTypeLayout = (LinearLayout) findViewById(R.id.product_type_layout);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		setDefaultFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0x1021 is handled: result code 0x1021 shows the song results, 0x1022
		// the user results, and any other code leaves the screen unchanged.
		if (requestCode == 0x1021 && resultCode == -1) {
			// RESULT_OK: nothing to switch
		} else if (requestCode == 0x1021
				&& resultCode == 0x1021) {
			switchFragment(songFragment);
		} else if (requestCode == 0x1021
				&& resultCode == 0x1022) {
			switchFragment(userFragment);
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every Enter event is consumed here and never reaches the EditText. On key-up it hides
		// the keyboard, then searches and saves history for a non-blank keyword.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// Key-down and repeat events are swallowed too, so one press runs a single search, on
			// release.
			if (event.getAction() != KeyEvent.ACTION_UP) {
				return true;
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
			CommonUtil.closeSoftInput(this);
			String keyword = mSearchEdit.getText().toString();
			// Text made only of spaces trims to an empty string and gets the prompt toast instead
			// of a search.
			if (keyword.trim() == null || keyword.trim().length() <= 0) {
				CommonUtil.showToast(this, "亲，请输入内容");
			} else {
				// The keyword is saved untrimmed, exactly as typed, and the result fragments also
				// receive the untrimmed text.
				doSearch(mType);
				SearchDefultFragment
						.saveSearchHistory(SearchTabActivity.this, keyword);
				SearchDefultFragment.changeData();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private TextView cancel;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// finish() runs only when CommonUtil.isFastDoubleClick(1000) returns false.
			if (!CommonUtil.isFastDoubleClick(1000)) {
				finish();
			}
			break;
		// Same flow as Enter in dispatchKeyEvent, started from the search icon.
		case R.id.search_imageView:
			CommonUtil.closeSoftInput(this);
			String keyword = mSearchEdit.getText().toString();
			if (keyword.trim() == null || keyword.trim().length() <= 0) {
				CommonUtil.showToast(this, "亲，请输入内容");
			} else {
				doSearch(mType);
				SearchDefultFragment
						.saveSearchHistory(SearchTabActivity.this, keyword);
				SearchDefultFragment.changeData();
			}
			break;
		case R.id.search_clear_imageView:
			// Emptying the text fires the watcher, which restores the default fragment and clears
			// isSearch; the hide animation below then runs regardless.
			mSearchEdit.setText("");
			AnimUtil.disapperAnim(getApplicationContext(), mClearView, false);
			break;
		case R.id.product_send_layout:
			// Picking a tab restyles both labels and underlines; before any search it only changes
			// mType, which the next search reads.
			mType = 0;
			product_send_textView.setTextColor(getResources().getColor(
					R.color.barBackgroundColor));
			product_receive_textView.setTextColor(getResources().getColor(
					R.color.black1));
			song_redline.setVisibility(View.VISIBLE);
			friend_redline.setVisibility(View.INVISIBLE);

			// The tab tap swaps fragments only while results are showing; switchFragment ignores a
			// null fragment.
			if (isSearch) {
				switchFragment(songFragment);
			}

			break;
		case R.id.product_receive_layout:
			mType = 1;
			product_send_textView.setTextColor(getResources().getColor(
					R.color.black1));
			product_receive_textView.setTextColor(getResources().getColor(
					R.color.barBackgroundColor));
			song_redline.setVisibility(View.INVISIBLE);
			friend_redline.setVisibility(View.VISIBLE);
			if (isSearch) {
				switchFragment(userFragment);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Dismisses CommonUtil's disconnect popup before closing the screen.
		CommonUtil.disMissDisconnectPop();
		finish();
	}

	/**
	 * Rebuilds both result fragments only for non-blank text; for blank text the earlier fragments
	 * stay. If none exist yet, switchFragment gets null and leaves the view alone, yet isSearch
	 * still becomes true. Example: a first call with "   " keeps the default fragment on screen
	 * but sets isSearch.
	 */
	private void doSearch(int type) {
		if (mSearchEdit.getText().toString().trim() != null
				&& mSearchEdit.getText().toString().trim().length() > 0) {
			songFragment = new SearchSongFragment(mSearchEdit.getText()
					.toString());
			userFragment = new SearchUserFragment(mSearchEdit.getText()
					.toString());
		}
		if (type == 0) {
			switchFragment(songFragment);
		} else {
			switchFragment(userFragment);
		}
		isSearch = true;
	}

	private Fragment mContent;
	private FragmentManager mFm;

	private void setDefaultFragment() {
		try {
			// Clears the container's views before adding the new default fragment; mContent then
			// points at it, so the next switch hides this one.
			addFragmentArea.removeAllViews();
			defultFragment = new SearchDefultFragment();
			mFm = getSupportFragmentManager();
			FragmentTransaction mFragmentTrans = mFm.beginTransaction();
			mFragmentTrans.add(R.id.index_ll, defultFragment).commit();
			mContent = defultFragment;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs a search for given text from outside the activity. Setting the text fires the watcher
	 * first, then the cursor moves to the end and the search uses the current tab.
	 */
	public void setSearch(String searchContent) {
		mSearchEdit.setText(searchContent);
		Editable ea = mSearchEdit.getText();
		mSearchEdit.setSelection(ea.length());
		doSearch(mType);
	}

	public void switchFragment(final Fragment to) {
		// Does nothing when the target is already shown or is null; mFm must already be set by
		// setDefaultFragment.
		if (mContent != to && to != null) {
			FragmentTransaction transaction = mFm.beginTransaction();
			// A fragment that was already added is only shown again, so it keeps its loaded
			// results and is not added twice.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(mContent).add(R.id.index_ll, to).commit();
				// 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(mContent).show(to).commit();
				// 隐藏当前的fragment，显示下一个
			}
			mContent = to;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes here; false is returned for every key, Back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
