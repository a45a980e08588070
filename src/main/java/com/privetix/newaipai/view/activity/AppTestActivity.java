package com.privetix.newaipai.view.activity;

import com.privetix.base.view.activity.BaseActivity;

/**
 * The screen of the route /app/test (AppNavigatorImpl.show); it shows nothing of its own.
 */
public class AppTestActivity extends BaseActivity {
}
