/*
 * Keeps the client connection alive by starting the shared ServerConnection when connectivity
 * returns or the screen turns on. A lazily created singleton takes the context and logic from
 * NetworkClient and registers both receivers once. Each screen-on event allows at most two start
 * attempts; between them the logic's count is polled every second while it reads 1, and the chain
 * ends when it reads 2 or 3.
 */
package com.valnetec.net.client;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.valnetec.base.log.Logger2;
import com.valnetec.base.utils.NetworkUtils;
import com.valnetec.net.server.ServerConnection;

/**
 * 客户端连接保活
 */
public class KeepLiveController {

	/**
	 * Created by the first getInstance call, which must come after NetworkClient.init has set the
	 * context and logic.
	 */
	private static KeepLiveController instance;
	/**
	 * Guards register so repeated calls add no duplicate receivers.
	 */
	private volatile boolean registered = false;
	private Context context;
	private ServerConnection logic;
	private final NetworkStateReceiver connectivityReceiver;
	private final ScreenReceiver screenReceiver;

	private KeepLiveController() {
		// getLogic returns NetworkClient's adapter, so starts triggered here go through it.
		context = NetworkClient.getContext();
		logic = NetworkClient.getLogic();
		connectivityReceiver = new NetworkStateReceiver(logic);
		screenReceiver = new ScreenReceiver(logic);
	}

	public static KeepLiveController getInstance() {
		if (instance == null) {
			synchronized (KeepLiveController.class) {
				if (instance == null) {
					instance = new KeepLiveController();
				}
			}
		}
		return instance;
	}

	public void register() {
		if (!this.registered) {
			this.registered = true;
			context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			// Only screen-on is watched; ScreenReceiver never sees screen-off.
			context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		}
	}

	private static class NetworkStateReceiver extends BroadcastReceiver {

		private final ServerConnection logic;

		public NetworkStateReceiver(ServerConnection logic) {
			this.logic = logic;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// Reads the current network state instead of the intent extras; a lost network is
				// only logged.
				boolean netAppear = NetworkUtils.isNetworkConnected();
				if (netAppear) {
					Logger2.info("KeepLiveController", "NetworkStateReceiver,network appears");
					// Starts without first checking isRunning.
					logic.start();
				} else {
					Logger2.info("KeepLiveController", "NetworkStateReceiver,network disappears");
				}
			}
		}
	}

	private static class ScreenReceiver extends BroadcastReceiver {

		private final ServerConnection logic;
		private final Handler handler;
		/**
		 * Start attempts made since the last screen-on; checkCanLogin stops at 2.
		 */
		private int loginCounter = 0;

		public ScreenReceiver(ServerConnection logic) {
			this.logic = logic;
			// Uses the main looper, so the delayed status checks run on the main thread.
			this.handler = new Handler(Looper.getMainLooper());
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger2.info("KeepLiveController", "ScreenReceiver onReceive " + action);
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// Each screen-on restores the budget of two attempts.
				loginCounter = 0;
				checkCanLogin(context);
			}
		}

		@TargetApi(20)
		private void checkCanLogin(final Context context) {
			// Does nothing unless the logic reports running.
			if (!logic.isRunning()) {
				return;
			}
			if (loginCounter < 2) {
				Logger2.debug("KeepLiveController", "checkCanLogin canAutoJump loginCounter = " + loginCounter);
				loginCounter++;
				final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				boolean isScreenOn;
				// isInteractive exists from API 20; older releases fall back to isScreenOn.
				if (Build.VERSION.SDK_INT >= 20) {
					isScreenOn = pm.isInteractive();
				} else {
					isScreenOn = pm.isScreenOn();
				}
				if (isScreenOn) {
					Logger2.info("KeepLiveController", "ScreenReceiver checkCanLogin try autoLogin");
					logic.start();
					// One second after a start, checkLoginStatus decides whether to wait, stop or
					// try again.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							checkLoginStatus(context);
						}
					}, 1000);
				}
			}
		}

		private void checkLoginStatus(final Context context) {
			// A count of 1 is polled again every second with no limit. A count of 2 or 3 ends the
			// chain. Any other value calls checkCanLogin, which starts again only while the
			// counter is below 2. For example, counter 0 leads to a start and counter 1; a count
			// of 0 a second later leads to a start and counter 2; a further 0 then ends the chain.
			int status = logic.getCount();
			if(status == 1){
				Logger2.info("KeepLiveController", "checkLoginStatus sAccountLogic.getStatus()==IAccountLogic.STATUS_LOGINING");
				// 登录中
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						checkLoginStatus(context);
					}
				}, 1000);
			} else if(status == 2 || status == 3) {
				// no retry for these states
			} else {
				Logger2.info("KeepLiveController", "checkLoginStatus checkCanLogin");
				checkCanLogin(context);
			}
		}
	}
}
