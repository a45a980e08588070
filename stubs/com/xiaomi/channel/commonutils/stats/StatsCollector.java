// Stands in for Xiaomi MiPush's StatsCollector: the in-memory queue of pending stats items.
package com.xiaomi.channel.commonutils.stats;

import java.util.LinkedList;

public class StatsCollector {

    private static final StatsCollector INSTANCE = new StatsCollector();

    private final LinkedList<Item> items = new LinkedList<>();

    public static StatsCollector getInstance() {
        return INSTANCE;
    }

    /** Queues data as an item of key 0. */
    public synchronized void add(Object data) {
        Item item = new Item();
        item.data = data;
        items.add(item);
    }

    public synchronized int getCount() {
        return items.size();
    }

    /** The live queue, oldest first; callers take items off it. */
    public LinkedList<Item> getItems() {
        return items;
    }

    public static class Item {
        public int key;
        public String annotation;
        public Object data;
    }
}
