package com.elveza.tuya.activity;

/**
 * Base of the screens shown in the main tabs (home, find, me). They follow the BaseActivity
 * contract.
 */
public abstract class BaseIndexActivity extends BaseActivity {
}
