package com.privetix.weblibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.privetix.weblibrary.callback.TitleBarCallback;
import com.privetix.weblibrary.callback.UrlInterceptor;
import com.privetix.weblibrary.intercept.CommonUrlInterceptor;
import com.privetix.weblibrary.intercept.ModifyOrderInterceptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WebUrlRouter {

  private TitleBarCallback host;
  private List<UrlInterceptor> handlers = new ArrayList<>();

  public WebUrlRouter(TitleBarCallback host) {
    this.host = host;
    registerDefaultHandlers();
  }

  private void registerDefaultHandlers() {
    handlers.add(new CommonUrlInterceptor(host));
    handlers.add(new ModifyOrderInterceptor(host));
  }

  public void addHandler(UrlInterceptor handler) {
    handlers.add(handler);
  }

  /**
   * Any other scheme returns false so the caller treats the URL normally; url must not be null.
   */
  public boolean handleWebUrl(Context context, String url) {
    if (!url.startsWith("newap-vw://")) {
      return false;

    } else {
      // every url of this scheme is consumed, handled or not
      dispatchToHandlers(context, url);
      return true;
    }
  }

  /**
   * Interceptors are tried in insertion order, so a URL accepted by a default interceptor never
   * reaches an added one.
   */
  private boolean dispatchToHandlers(Context context, String url) {
    for (UrlInterceptor interceptor : handlers) {
      if (interceptor.shouldIntercept(context, url)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns null for an empty path or any I/O failure; otherwise path "a.png" with format "png"
   * yields "data:image/png;base64,…".
   */
  public String toImageDataUrl(String path, String format) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }

    String result = null;
    InputStream in = null;
    try {
      in = new FileInputStream(path);
      int length = in.available();
      byte[] buffer = new byte[length];
      in.read(buffer);
      result = Base64.encodeToString(buffer, Base64.DEFAULT);
    } catch (IOException ioe) {
      ioe.printStackTrace();
      return null;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return "data:image/" + format + ";base64," + result;
  }
}
