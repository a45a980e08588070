/*
 * Supplies IWebClientManager instances to a Dagger Factory by delegating every get() to
 * WebModule.provideClientManager. A null result is rejected by Preconditions.checkNotNull with its
 * message. Nothing is cached, so each get asks the module again. create is a static shortcut that
 * wraps a module in a new factory.
 */
package com.privetix.weblibrary.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.privetix.skeleton.module.webview.IWebClientManager;

public final class WebViewProviderFactory implements Factory<IWebClientManager> {
  private static final boolean assertionsDisabled;

  private final WebModule module;

  static {
    assertionsDisabled = true;
  }

  public WebViewProviderFactory(WebModule module) {
    if (!assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public IWebClientManager get() {
    return provideWebView();
  }

  public IWebClientManager provideWebView() {
    return Preconditions.checkNotNull(
        module.provideClientManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IWebClientManager> create(WebModule module) {
    return new WebViewProviderFactory(module);
  }
}
