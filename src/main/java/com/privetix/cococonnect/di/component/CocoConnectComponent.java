/*
 * Extends the app-wide component with three accessors for this module, so code that holds the
 * component can obtain a CocoConnectManager, an SdkLoginRequest and an AccountApi.
 */
package com.privetix.cococonnect.di.component;

import com.privetix.cococonnect.data.repository.AccountApi;
import com.privetix.cococonnect.data.repository.CocoConnectManager;
import com.privetix.cococonnect.data.login.SdkLoginRequest;
import com.privetix.skeleton.component.AppComponent;

/**
 * Go by the return types: getAccountService gives CocoConnectManager, getDataRepository gives
 * SdkLoginRequest, and getImService gives AccountApi.
 */
public interface CocoConnectComponent extends AppComponent {
    CocoConnectManager getAccountService();
    SdkLoginRequest getDataRepository();
    AccountApi getImService();
}
