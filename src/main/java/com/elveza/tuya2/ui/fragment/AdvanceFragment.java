/*
 * Abstract base fragment that hands loading-indicator calls to its host activity, which must be a
 * BaseActivity, and makes subclasses supply both loading hooks.
 */
package com.elveza.tuya2.ui.fragment;

import android.support.v4.app.Fragment;

import com.elveza.tuya2.ui.activity.BaseActivity;

public abstract class AdvanceFragment extends Fragment {

  public void showLoading5(){
    ((BaseActivity)getActivity()).showLoading();
  }
  public void hideLoading(){
    ((BaseActivity)getActivity()).hideLoading();
  }

  abstract public void onShowLoading();
  abstract public void onHideLoading();


}
