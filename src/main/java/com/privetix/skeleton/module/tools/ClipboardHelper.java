package com.privetix.skeleton.module.tools;

/**
 * 剪贴板助手
 */
public interface ClipboardHelper {

    /**
     * @param charSequence 需要复制到剪贴板的文本
     *
     * 将文本拷贝到剪贴板
     */
    void copyToClipboard(CharSequence charSequence);
}
