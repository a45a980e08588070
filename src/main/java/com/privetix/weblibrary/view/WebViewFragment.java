/*
 * Hosts a web page in a fragment. onViewCreated reads the URL and options from the arguments or
 * saved state, builds a WebClient with a progress view, a status layout, an error listener, page
 * and chrome clients and a "newap" JavaScript interface. It then creates the JS helper modules on
 * that client's loader, loads the page by POST or GET and registers on the event bus until
 * onDestroy. As the title bar and web view callback, it turns page requests into numeric codes for
 * the ResultCallback and sends results back into the page through the modules.
 */
package com.privetix.weblibrary.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.commonuilibrary.loadstatus.LoadStatusController;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.module.dynamic.entity.DynamicResumeEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.webview.event.WebRefreshEvent;
import com.privetix.skeleton.utils.DebugUtil;
import com.privetix.uilibrary.view.statusview.AllStatusLayout;
import com.privetix.webclient.WebClient;
import com.privetix.webclient.callback.OnErrorListener;
import com.privetix.webclient.view.BaseWebProgressView;
import com.privetix.weblibrary.H5WebViewClient;
import com.privetix.weblibrary.R;
import com.privetix.weblibrary.TitleChromeClient;
import com.privetix.weblibrary.WebSettingsConfigurator;
import com.privetix.weblibrary.bridge.BlankJsBridge;
import com.privetix.weblibrary.bridge.CallbackJsBridge;
import com.privetix.weblibrary.bridge.CommonJsBridge;
import com.privetix.weblibrary.bridge.JsBridge;
import com.privetix.weblibrary.bridge.JsFunctionCaller;
import com.privetix.weblibrary.bridge.MediaUploadJsBridge;
import com.privetix.weblibrary.bridge.TutorApplyJsBridge;
import com.privetix.weblibrary.callback.ResultCallback;
import com.privetix.weblibrary.callback.ServiceDataSource;
import com.privetix.weblibrary.callback.TitleBarCallback;
import com.privetix.weblibrary.callback.UrlInterceptor;
import com.privetix.weblibrary.callback.WebViewCallback;
import com.privetix.weblibrary.entity.ActionBarBtnBean;
import com.privetix.weblibrary.entity.H5TitleBean;
import com.privetix.weblibrary.entity.MediaSelectToJsEntity;
import com.privetix.weblibrary.entity.ShareEntity;
import com.privetix.weblibrary.entity.WebReFreshEntity;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.gson.api.TypeToken;
import com.welretra.tools.log.Logger2;
import com.welretra.tools.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewFragment extends Fragment implements TitleBarCallback, WebViewCallback {

  /**
   * The keys written here are the ones readArguments reads back; a missing key falls back to the
   * defaults there.
   */
  public static WebViewFragment newInstance(String url, boolean canRefresh,
      boolean resumeShouldRefresh,
      boolean showProgress, String postParams, int progressBarType) {
    Bundle args = new Bundle();
    args.putString("webUrl", url);
    args.putBoolean("canRefresh", canRefresh);
    args.putBoolean("resumeShouldRefresh", resumeShouldRefresh);
    args.putBoolean("showProgress", showProgress);
    args.putString("postParams", postParams);
    args.putInt("progressBarType", progressBarType);
    WebViewFragment fragment = new WebViewFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private final String tag = getClass().getSimpleName();
  public JsBridge jsBridge;
  WebClient webClient;
  AllStatusLayout statusLayout;
  LoadStatusController loadingDialog;
  MediaUploadJsBridge mediaModule;

  private String url;
  private boolean canRefresh;
  private boolean resumeShouldRefresh;
  private boolean showProgress;
  private String postParams;
  private int progressBarType;
  private boolean loaded = false;
  private ViewGroup webContainer;
  public JsFunctionCaller logModule;
  private CommonJsBridge interactionModule;
  private TutorApplyJsBridge storageModule;
  private CallbackJsBridge callbackModule;
  private com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
  private int parameterType = 0; // 1: send the service item, 2: send the trick entity after loading
  /**
   * Starts true so the first onResume does not reload; only a resume that follows onPause can.
   */
  private boolean paused = true;
  private BlankJsBridge sessionModule;
  private ShareEntity shareEntity;
  private ResultCallback barCallback;
  private View testView;
  private ServiceDataSource pageParamProvider;
  /**
   * Built at field initialization with this fragment as host, before any view or module exists.
   */
  public WebUrlRouter urlHandler = new WebUrlRouter(this);

  public void setBarCallback(ResultCallback callback) {
    barCallback = callback;
  }

  public void setPageParamProvider(ServiceDataSource provider) {
    pageParamProvider = provider;
  }

  public void setParameterType(int parameterType) {
    this.parameterType = parameterType;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.web_fragment_webview, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Order matters: initWebView needs showProgress and progressBarType from the arguments,
    // initModules needs the webClient's loader, and loadUrl runs once the modules exist.
    readArguments(savedInstanceState);
    bindViews(view);
    initWebView();
    initDebugView();

    initModules();

    loadUrl();
    registerEventBus();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Copying the arguments lets readArguments find the same keys in savedInstanceState after
    // recreation; values changed at runtime, such as canRefresh, are not saved.
    outState.putAll(getArguments());
    super.onSaveInstanceState(outState);
  }

  private void readArguments(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      savedInstanceState = getArguments();
    }

    // Defaults: the URL comes from a string resource, pull to refresh is allowed, resume reload is
    // off, progress is shown, the POST body is empty and the progress bar type is 1.
    url = savedInstanceState.getString("webUrl", getString(R.string.company_url));
    canRefresh = savedInstanceState.getBoolean("canRefresh", true);
    resumeShouldRefresh = savedInstanceState.getBoolean("resumeShouldRefresh", false);
    showProgress = savedInstanceState.getBoolean("showProgress", true);
    postParams = savedInstanceState.getString("postParams", "");
    progressBarType = savedInstanceState.getInt("progressBarType", 1);
  }

  private void bindViews(View view) {
    webContainer = view.findViewById(R.id.fl_web_view_container);
    refreshLayout = (com.scwang.smartrefresh.layout.api.RefreshLayout) view.findViewById(R.id.refresh_layout);
    refreshLayout.setEnableLoadMore(false);
    // Pull to refresh stays off until hideLoading or refreshWebPage enables it according to
    // canRefresh.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
      @Override
      public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Pulling reloads the current page with the progress view on; refreshWebPage can replace
        // this listener.
        webClient.setProgressEnabled(true);
        webClient.getWebLoader().reload();
      }
    });

    // The dialog is created once and reused by showDialog and cancelled in onDestroy.
    if (loadingDialog == null) {
      loadingDialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(getContext());
    }
  }

  private void initWebView() {
    webClient = WebClient.newBuilder(getContext())
        .setContainer(webContainer)
        .setReadyListener(new WebSettingsConfigurator())
        .setProgressView(createProgressView())
        .setContentView(createStatusView())
        .setHideDefaultProgress(!showProgress)
        .setErrorListener(createErrorListener())
        .setWebViewClient(new H5WebViewClient(this))
        .setChromeClient(new TitleChromeClient(this))
        .addJavascriptInterface("newap", createJsBridge())
        .build();
    webClient.getWebView();
  }

  private void initDebugView() {
    // The overlay exists only in debug builds; otherwise testView stays null, so the two helpers
    // below check the same flag before using it.
    if (DebugUtil.getDebug()) {
      testView = View.inflate(getContext(), R.layout.web_view_test, webContainer);
      TextView tvUrl = testView.findViewById(R.id.tv_url);
      tvUrl.setText(url);
    }
  }

  private void showErrorCode(int errorCode) {
    if (DebugUtil.getDebug()) {
      TextView tvStatus = testView.findViewById(R.id.tv_status);
      tvStatus.setText("错误码：" + errorCode);
    }
  }

  private void showProgressPercent(int percent) {
    if (DebugUtil.getDebug()) {
      TextView tvProgress = testView.findViewById(R.id.tv_progress);
      tvProgress.setText("进度：%" + percent);
    }
  }

  private Object createJsBridge() {
    // Balance changes reach the page only through logModule; it is created later in initModules,
    // so changes arriving before then, or with an empty value, are dropped.
    jsBridge = new JsBridge("newap", getContext(), this).setBalanceListener(new JsBridge.BalanceListener() {
      @Override
      public void onBalanceChanged(String balance) {
        if (logModule != null && !TextUtils.isEmpty(balance)) {
          logModule.invoke(balance);
        }
      }
    });
    return jsBridge;
  }

  private BaseWebProgressView createProgressView() {
    // Type 2 selects the plain progress view; any other value, including the default 1, selects
    // the line view drawn with web_progress.
    if (progressBarType == 2) {
      WebProgressView progressView = new WebProgressView(getContext());
      return progressView;

    } else {
      LineWebProgressView progressView = new LineWebProgressView(getContext(), R.drawable.web_progress, this);
      return progressView;
    }
  }

  private OnErrorListener createErrorListener() {
    return new OnErrorListener() {
      @Override
      public void onError(int errorCode, String description, String failingUrl) {
        // These three codes return before the status layout or debug overlay is touched.
        if (errorCode == -11 || errorCode == -15) {
          return;
        } else if (errorCode == -18) {
          return;
        }
        // The listener can fire after the fragment is detached; then nothing is shown.
        if (statusLayout == null || getContext() == null) {
          return;
        }

        showErrorCode(errorCode);

        // With a network the load-error view shows the code, without one the network-error view is
        // shown; both retry by reloading the page.
        if (NetworkManager.getInstance().isNetworkAvailable()) {
          statusLayout.showLoadError(errorCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              webClient.getWebLoader().reload();
            }
          });

        } else {
          statusLayout.setNetworkErrorEmptyStatus(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              webClient.getWebLoader().reload();
            }
          });
        }
      }
    };
  }

  private View createStatusView() {
    statusLayout = new AllStatusLayout(getContext());
    return statusLayout;
  }

  private void initModules() {
    // All modules share the "newap" name and the webClient's loader, so they must be built after
    // initWebView.
    interactionModule = new CommonJsBridge("newap", webClient.getWebLoader());
    logModule = new JsFunctionCaller("newap", webClient.getWebLoader());
    storageModule = new TutorApplyJsBridge("newap", webClient.getWebLoader());
    sessionModule = new BlankJsBridge("newap", webClient.getWebLoader());
    mediaModule = new MediaUploadJsBridge(getActivity(), "newap", this, webClient.getWebLoader());
    callbackModule = new CallbackJsBridge("newap", webClient.getWebLoader());
  }

  private void loadUrl() {
    // A non-empty postParams makes the first load a POST whose body is the string's bytes in the
    // platform default charset.
    if (!TextUtils.isEmpty(postParams)) {
      webClient.getWebLoader().postUrl(url, postParams.getBytes());
    } else {
      webClient.getWebLoader().loadUrl(url);
    }
  }

  @Override
  public void setTitle(String title) {
    if (barCallback != null) {
      // Unlike setAppTitle, an empty title is still forwarded with code 256.
      barCallback.onResult(256, title);
    }
  }

  @Override
  public void setAppTitle(String title) {
    if (title.isEmpty()) {
      return;
    }
    if (barCallback != null) {
      barCallback.onResult(256, title);
    }
  }

  @Override
  public void setDoubleTitle(String doubleTitle) {
    if (doubleTitle.isEmpty()) {
      return;
    }
    if (barCallback != null) {
      // The JSON is parsed only when a callback is set, and the bean is sent with code 263.
      H5TitleBean titleBean = SkeletonLocator.getGson().fromJson(doubleTitle, H5TitleBean.class);
      barCallback.onResult(263, titleBean);
    }
  }

  @Override
  public void setHeadLeftBtn(String leftBtn) {
    if (leftBtn.isEmpty()) {
      return;
    }
    if (barCallback != null) {
      ActionBarBtnBean bean = SkeletonLocator.getGson().fromJson(leftBtn, ActionBarBtnBean.class);
      barCallback.onResult(259, bean);
    }
  }

  @Override
  public void setHeadRightBtn(String rightBtn) {
    if (rightBtn.isEmpty()) {
      return;
    }
    if (barCallback != null) {
      // The JSON array fills at most two slots. With one button, 260 gets it and 261 gets null;
      // with two, 260 gets the first and 261 the second; an empty or null result clears 261 and
      // then 260.
      ArrayList<ActionBarBtnBean> beanList = SkeletonLocator.getGson().fromJsonGeneric(rightBtn,
          new TypeToken<ArrayList<ActionBarBtnBean>>() {
          });
      if (beanList == null || beanList.isEmpty()) {
        barCallback.onResult(261, null);
        barCallback.onResult(260, null);
        return;
      }
      // Only indexes 0 and 1 do anything; further buttons are ignored.
      for (int i = 0; i < beanList.size(); i++) {
        if (i == 0) {
          ActionBarBtnBean bean = beanList.get(0);
          barCallback.onResult(260, bean);
          if (beanList.size() == 1) {
            barCallback.onResult(261, null);
          }
        } else if (i == 1) {
          ActionBarBtnBean bean = beanList.get(1);
          barCallback.onResult(261, bean);
        }
      }
    }
  }

  @SuppressLint("CheckResult")
  public void onMediaSelected(final List<LocalMediaEntity> selected) {
    if (selected == null || selected.isEmpty()) {
      return;
    }
    final List<MediaSelectToJsEntity> resultList = new ArrayList<MediaSelectToJsEntity>();
    // The first item's mime type picks the branch for the whole list: 1 encodes every item as an
    // image data URL, 2 sends one entry built from the first item's video thumbnail.
    if (selected.get(0).getMimeType() == 1) {
      for (LocalMediaEntity entity : selected) {
        String path = entity.getCompressPath();
        // The text after the last dot is the format, so "x/y.JPEG" becomes "jpg"; other spellings
        // such as "jpeg" pass unchanged, and a path with no dot uses the whole path.
        String substring = path.substring(path.lastIndexOf(".") + 1);
        if (substring.equals("JPEG")) {
          substring = "jpg";
        }
        // A failed read yields a null data URL, which is still added with the file path.
        resultList.add(new MediaSelectToJsEntity(urlHandler.toImageDataUrl(
            entity.getCompressPath(), substring
        ), entity.getCompressPath()));
      }
      // All images go to the page together as one JSON array, with an empty callback name.
      mediaModule.invokeJsCallback("", SkeletonLocator.getGson().toJson(resultList));
    }
    if (selected.get(0).getMimeType() == 2) {
      // The thumbnail is made asynchronously; its path is encoded as jpg and sent paired with the
      // original video path, and failures are passed to a handler that drops them.
      SkeletonLocator.getMediaModule().getVideoFactory(getContext())
          .createVideoThumbnail(selected.get(0))
          .subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
              resultList.add(new MediaSelectToJsEntity(
                  urlHandler.toImageDataUrl((String) o, "jpg")
                  , selected.get(0).getPath()));
              mediaModule.invokeJsCallback("", SkeletonLocator.getGson().toJson(resultList));
            }
          }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
              handleRxError((Throwable) o);
            }
          });
    }
  }

  private static void handleRxError(Throwable e) throws Exception {
    // errors while getting the video cover are ignored
  }

  @Override
  public void onResume() {
    super.onResume();
    // The page is told "lifecycleInit" on every resume, including the first.
    logModule.invoke("lifecycleInit");
    // Reloads only when the option is set and this resume follows a pause, never on the first
    // resume.
    if (!paused && resumeShouldRefresh) {
      webClient.getWebLoader().reload();
    }
    paused = false;
  }

  @Override
  public void onPause() {
    super.onPause();
    paused = true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Bridges are released and uploads cancelled here; the event bus registration from
    // onViewCreated is also removed here, not when the view is destroyed.
    if (jsBridge != null) {
      jsBridge.unregisterBus();
    }
    if (mediaModule != null) {
      mediaModule.cancelUpload();
    }
    loadingDialog.cancel();
    unregisterEventBus();
  }

  @Override
  public Context getContext() {
    Context context = super.getContext();
    // Falls back to the activity when the fragment has no context of its own.
    return context == null ? getActivity() : context;
  }

  @Override
  public void showShareDialog(String title) {
    setTitle(title);
    interactionModule.setAppTitle2();
  }

  @Override
  public void setRightIcon(String iconUrl) {
    if (barCallback != null) {
      barCallback.onResult(257, iconUrl);
    }
  }

  @Override
  public void showLoading(boolean loading) {
    showLoadingDialog(loading, "");
  }

  public void showLoadingDialog(final boolean loading, final String message) {
    showDialog(loading, message, null);
  }

  @Override
  public void showDialog(final boolean loading, final String message, final
  DialogInterface.OnCancelListener cancelListener) {
    // The dialog is changed on the UI thread; an empty message is replaced by a default text.
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (loading) {
          loadingDialog
              .setCancelableOnTouchOutside(false)
              .showLoadingWithMessage(message.isEmpty() ? "加载中" : message);
        } else {
          loadingDialog.cancel();
        }
      }
    });
    // Runs on the calling thread, so the cancel listener can be set before the posted show or
    // cancel runs.
    loadingDialog.setOnCancelListener(cancelListener);
  }

  @Override
  public void onTouchScrollableView(int scrollable) {
    // A value of 1 stops parent views from taking the page's touch events; any other value lets
    // them again.
    webClient.getWebView().requestDisallowInterceptTouchEvent(scrollable == 1);
  }

  @Override
  public void hideLoading() {
    // Type 1 sends the service item and type 2 the trick entity to the page's setParameter as
    // JSON, before pageLoadFinished; the provider must be set for these types, and other types
    // send neither.
    if (parameterType == 1) {
      if (pageParamProvider.getServiceItem() != null) {
        String json = SkeletonLocator.getGson().toJson(pageParamProvider.getServiceItem());
        logModule.invokeWithArg("setParameter", json);
      }
    }
    if (parameterType == 2) {
      if (pageParamProvider.getTrickEntity() != null) {
        String json = SkeletonLocator.getGson().toJson(pageParamProvider.getTrickEntity());
        logModule.invokeWithArg("setParameter", json);
      }
    }
    Logger2.log("h5debug", "H5Fragment.pageLoadFinished called");
    logModule.invoke("pageLoadFinished");

    // Pull to refresh follows canRefresh from here on, and any refresh in progress is ended.
    refreshLayout.setEnableRefresh(canRefresh);
    refreshLayout.finishRefresh();
  }

  @Override
  public void setRightIconHide(boolean hidden) {
    if (barCallback != null) {
      barCallback.onResult(258, hidden);
    }
  }

  @Override
  public boolean checkPermission(String permission) {
    return urlHandler.handleWebUrl(getContext(), permission);
  }

  public void addUrlInterceptor(UrlInterceptor interceptor) {
    // The interceptor runs only for URLs the two default interceptors do not accept.
    urlHandler.addHandler(interceptor);
  }

  @Override
  public void returnStorageValue(String key, String value) {
    storageModule.sendValueToJs(key, value);
  }

  @Override
  public void callbackPicture(String callback) {
    mediaModule.buildScript(callback);
  }


  @Override
  public void publishDynamic(DynamicResumeEntity entity, String callback) {
    mediaModule.uploadResume(entity, callback);
  }

  public void invokeCallback(String callback) {
    callbackModule.buildScript(callback);
  }

  @Override
  public void reLoadUrl() {
    webClient.getWebLoader().reload();
  }

  @Override
  public void share(ShareEntity shareEntity) {
    this.shareEntity = shareEntity;
  }

  @Override
  public void refreshWebPage(final WebReFreshEntity entity) {
    // Status 0 enables pulling per canRefresh and makes a pull hand the entity's callback to the
    // page instead of reloading; any other status repeats the hideLoading steps, sending the
    // parameters and pageLoadFinished again.
    if (entity.getStatus() == 0) {
      refreshLayout.setEnableRefresh(canRefresh);
      refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
        @Override
        public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
          callbackPick(entity.getCallback());
        }
      });
    } else {
      hideLoading();
    }
  }

  @Override
  public void onProgressChanged(int percent) {
    showProgressPercent(percent);
  }

  public ShareEntity getShareEntity() {
    // Without an entity from share, one is built from the current page title and URL and kept, so
    // later pages reuse it.
    if (shareEntity == null) {
      shareEntity = new ShareEntity(
          webClient.getWebView().getTitle(),
          "",
          webClient.getWebView().getUrl(),
          ""
      );
    }
    return shareEntity;
  }

  public boolean canGoBack() {
    return webClient.canGoBack();
  }

  @Override
  public void callbackPick(String callback) {
    interactionModule.buildScript(callback);
  }

  @Override
  public void returnPayResult(String code, String msg) {
    interactionModule.callJsFunctionWithArgs(code, msg);
  }

  @Override
  public void setActionBarButton(ActionBarBtnBean btnBean) {
    if (barCallback != null) {
      barCallback.onResult(259, btnBean);
    }
  }

  private void registerEventBus() {
    // The check makes repeated registration harmless.
    if (!EventBusUtils.isRegistered(this)) {
      EventBusUtils.register(this);
    }
  }

  private void unregisterEventBus() {
    if (EventBusUtils.isRegistered(this)) {
      EventBusUtils.unregister(this);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onActionRefresh(WebRefreshEvent event) {
    // Action "0" disables pulling and "2" reloads; any other action enables pulling. canRefresh is
    // updated too, so later hideLoading and refreshWebPage calls keep the choice.
    if (event.getAction().equals("0")) {
      refreshLayout.setEnableRefresh(false);
      canRefresh = false;
    } else if (event.getAction().equals("2")) {
      webClient.getWebLoader().reload();
    } else {
      refreshLayout.setEnableRefresh(true);
      canRefresh = true;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results carrying a non-empty "callback" extra are passed to the page.
    if (resultCode == Activity.RESULT_OK && data != null) {

      String callback = data.getStringExtra("callback");
      Logger2.log(tag, "onActivityResult.invoke callback method" + callback);
      if (!TextUtils.isEmpty(callback)) {
        invokeCallback(callback);
      }
    }
  }


}
