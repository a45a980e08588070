/*
 * Splash screen that reuses SplashActivity's behaviour unchanged under a separate activity class.
 */
package com.privetix.newaipai.view.activity;

public class PushSplashActivity extends SplashActivity {
}
