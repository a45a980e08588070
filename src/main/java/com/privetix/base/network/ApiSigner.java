/*
 * Adds a signature parameter computed from the values in the request's tag.
 */
package com.privetix.base.network;

import com.google.gson.Gson;
import com.welretra.network.api.Attributes;
import com.welretra.tools.crypto.hash.HashUtils;

import java.util.Arrays;

/**
 * Signs request parameters: "signStr" is the hash of the values, in the order of their sorted
 * "key=value" pairs.
 */
public class ApiSigner {

    public static Attributes sign(Gson gson, String url, Attributes params) {
        if (params == null) {
            return null;
        }
        String tag = params.getTag();
        // A tag that is null or holds no '=' leaves params unsigned.
        if (tag == null || !tag.contains("=")) {
            return params;
        }
        String[] pairs = tag.split("&");
        // E.g. tag b=2&a=1 sorts to a=1, b=2 and hashes "12". A pair without '=' contributes all
        // of itself, since indexOf gives -1.
        Arrays.sort(pairs);
        StringBuilder values = new StringBuilder();
        for (String pair : pairs) {
            values.append(pair.substring(pair.indexOf('=') + 1));
        }
        params.put("signStr", HashUtils.hash(values.toString()));
        return params;
    }
}
