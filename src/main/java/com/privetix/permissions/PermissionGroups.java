/*
 * A single instance returned by getInstance holds a fixed map that the constructor fills once.
 * getGroupNames turns an array of permission strings into names and drops those with no entry.
 * PermissionRequesterImpl then joins these names with commas into its default dialog texts.
 */
package com.privetix.permissions;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps Android permission names to readable group names shown in dialogs.
 */
public class PermissionGroups {
    /**
     * Public and mutable, so callers can add or change entries after construction. Several keys
     * share one value, for example READ_CALENDAR and WRITE_CALENDAR, so lookups can return
     * repeated names.
     */
    public Map<String, String> groupNames = new HashMap();

    /**
     * Private, so only Holder creates the instance. Any key not put here resolves to null in
     * getGroupName.
     */
    private PermissionGroups() {
        this.groupNames.put("android.permission.READ_CALENDAR", "日历");
        this.groupNames.put("android.permission.WRITE_CALENDAR", "日历");
        this.groupNames.put("android.permission.CAMERA", "相机");
        this.groupNames.put("android.permission.READ_CONTACTS", "通讯录");
        this.groupNames.put("android.permission.WRITE_CONTACTS", "通讯录");
        this.groupNames.put("android.permission.GET_ACCOUNTS", "通讯录");
        this.groupNames.put("android.permission.ACCESS_FINE_LOCATION", "位置信息");
        this.groupNames.put("android.permission.ACCESS_COARSE_LOCATION", "位置信息");
        this.groupNames.put("android.permission.RECORD_AUDIO", "麦克风");
        this.groupNames.put("android.permission.READ_PHONE_STATE", "读取手机信息");
        this.groupNames.put("android.permission.CALL_PHONE", "打电话");
        this.groupNames.put("android.permission.READ_CALL_LOG", "读取通话记录");
        this.groupNames.put("android.permission.WRITE_CALL_LOG", "写入通话记录");
        this.groupNames.put("com.android.voicemail.permission.ADD_VOICEMAIL", "添加语音邮件");
        this.groupNames.put("android.permission.USE_SIP", "使用SIP");
        this.groupNames.put("android.permission.PROCESS_OUTGOING_CALLS", "电话");
        this.groupNames.put("android.permission.SEND_SMS", "发送短信");
        this.groupNames.put("android.permission.RECEIVE_SMS", "接收短信");
        this.groupNames.put("android.permission.READ_SMS", "读取短信");
        this.groupNames.put("android.permission.RECEIVE_WAP_PUSH", "接收wap短信");
        this.groupNames.put("android.permission.RECEIVE_MMS", "接收彩信");
        this.groupNames.put("android.permission.READ_EXTERNAL_STORAGE", "读取文件权限");
        this.groupNames.put("android.permission.WRITE_EXTERNAL_STORAGE", "写入文件权限");
    }

    public static PermissionGroups getInstance() {
        return Holder.instance;
    }

    public String getGroupName(String permissionName) {
        return this.groupNames.get(permissionName);
    }

    /**
     * Returns null for a null array. Otherwise it returns only the names found, in input order and
     * with duplicates kept, so {READ_CONTACTS, GET_ACCOUNTS, an unknown name} yields two equal
     * entries.
     */
    public String[] getGroupNames(String[] permissionName) {
        if (permissionName == null) {
            return null;
        }
        int i;
        List<String> groupNames = new ArrayList();
        for (i = 0; i < permissionName.length; i++) {
            String groupName = getGroupName(permissionName[i]);
            // TextUtils.isEmpty covers both a missing key, which gives null, and an empty value.
            if (!TextUtils.isEmpty(groupName)) {
                groupNames.add(groupName);
            }
        }
        // Copied into an array of exactly the matched size, whose length is zero when nothing
        // matched.
        String[] result = new String[groupNames.size()];
        for (i = 0; i < result.length; i++) {
            result[i] = groupNames.get(i);
        }
        return result;
    }

    // Lazily created singleton instance.
    private static class Holder {
        /**
         * Class initialisation runs once, on the first getInstance call, so every caller gets this
         * one object.
         */
        private static PermissionGroups instance = new PermissionGroups();
    }
}
