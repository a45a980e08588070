/*
 * A Dagger Factory that produces SdkLoginRequest objects. Each call to get() takes a Context and
 * an HttpClient2 from their providers, passes them to the constructor, and then runs member
 * injection on the new object. The static create method is a shorthand for the constructor.
 */
package com.privetix.cococonnect.data.login;

import android.content.Context;

import com.welretra.network.api.HttpClient2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SdkLoginRequestFactory implements Factory<SdkLoginRequest> {

  private static final boolean $assertionsOff;
  private final MembersInjector<SdkLoginRequest> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<HttpClient2> networkProvider;

  static {
  // Because the flag is set to true, each `!$assertionsOff` guard in the constructor is false.
  // Null arguments are therefore stored without an AssertionError.
  $assertionsOff = true;
  }

  public SdkLoginRequestFactory(
      MembersInjector<SdkLoginRequest> membersInjector,
      Provider<Context> contextProvider,
      Provider<HttpClient2> networkProvider) {
  if (!$assertionsOff && membersInjector == null) {
  throw new AssertionError();
  }
  this.membersInjector = membersInjector;
  if (!$assertionsOff && contextProvider == null) {
  throw new AssertionError();
  }
  this.contextProvider = contextProvider;
  if (!$assertionsOff && networkProvider == null) {
  throw new AssertionError();
  }
  this.networkProvider = networkProvider;
  }

  @Override
  public SdkLoginRequest get() {
  // A new SdkLoginRequest is built on every call, with nothing cached. Member injection runs only
  // after the constructor has finished.
  return MembersInjectors.injectMembers(
      membersInjector,
      new SdkLoginRequest(
          contextProvider.get(),
          networkProvider.get()));
  }

  /**
   * Returns a new factory that holds the three given arguments unchanged.
   */
  public static Factory<SdkLoginRequest> create(
      MembersInjector<SdkLoginRequest> membersInjector,
      Provider<Context> contextProvider,
      Provider<HttpClient2> networkProvider) {
  return new SdkLoginRequestFactory(membersInjector, contextProvider, networkProvider);
  }
}
