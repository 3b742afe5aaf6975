package com.oblevik.anxuquestionnaire.activity;

import android.app.Activity;

/**
 * Base of the app's plain screens. Each screen sets its translucent status bar and registers
 * itself with ExitApplication on its own.
 */
public class BaseActivity extends Activity {
}
