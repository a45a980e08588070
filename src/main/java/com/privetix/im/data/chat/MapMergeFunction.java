/*
 * Mapper that captures one List at create. Each emitted Map is passed with that List to
 * TalkRepository.mergeMaps, and the result is emitted.
 */
package com.privetix.im.data.chat;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

final class MapMergeFunction implements Function {
    /**
     * Held without copying, so every call to apply sees the list's current contents.
     */
    private final List list;

    private MapMergeFunction(List list) {
        this.list = list;
    }

    public static Function create(List list) {
        return new MapMergeFunction(list);
    }

    @Override
    public Object apply(Object value) throws Exception {
        return TalkRepository.mergeMaps(this.list, (Map) value);
    }
}
