// Stand-in for the SwiftPass SDK's GetPrepayIdResult (not served): holds the parsed gateway reply.
package com.switfpass.pay.service;

import com.switfpass.pay.utils.XmlUtils;

import java.util.Map;

public class GetPrepayIdResult {
    private Map<String, String> values;

    public void parseFrom(String content) {
        values = XmlUtils.parse(content);
    }
}
