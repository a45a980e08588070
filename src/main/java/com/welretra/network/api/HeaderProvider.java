package com.welretra.network.api;

import java.util.List;

/**
 * Supplies headers added to every request the client sends.
 */
public interface HeaderProvider {
    List<Header> getHeaders();
}
