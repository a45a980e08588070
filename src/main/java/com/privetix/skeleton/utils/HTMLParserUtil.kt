/*
 * Lists local image sources in HTML img tags and swaps them for new URLs. Both methods use the
 * same tag and src regexes and skip values starting with http or data:image, so
 * getImgsFromContent's list lines up by position with the urls passed to replaceImgsForContent.
 */
package com.privetix.skeleton.utils

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 *
 * @describe html文本处理类
 */
class HTMLParserUtil {

    companion object {

        /**
         * 根据内容获取所有的本地图片（跳过网络图片和data:image）
         *
         * @param content
         */
        fun getImgsFromContent(content: String): MutableList<String> {
            val scrList = ArrayList<String>()
            val imgPattern = "<img.*src\\s*=\\s*(.*?)[^>]*?>"
            val pattern = Pattern.compile(imgPattern, Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(content)
            while (matcher.find()) {
                val g = matcher.group()
                val scrPatter = "src=['\"]?([^'\"]*)['\"]?"
                val scrPatter1 = Pattern.compile(scrPatter)
                val scrMeth = scrPatter1.matcher(g)
                // One outer match can hold several src values, as the greedy .* may run across
                // more tags on one line.
                while (scrMeth.find()) {
                    val imgHerf = scrMeth.group(1)
                    if (!imgHerf.startsWith("http") && !imgHerf.startsWith("data:image")) {
                        scrList.add(imgHerf)
                    }
                }
            }
            return scrList
        }

        /**
         * 根据内容和新的url列表，替换内容中的旧url
         *
         * @param content（原内容）
         * @param urls（新的图片url）
         */
        fun replaceImgsForContent(content: String, urls: List<String>): String {
            // No new URLs means the content comes back unchanged.
            if (urls.isEmpty()) {
                return content
            }
            val imgMatcher = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE).matcher(content)
            val pattern = "src=['\"]?([^'\"]*)['\"]?"
            val pattern2 = Pattern.compile(pattern)
            // index counts local sources replaced so far, so the n-th local image gets urls[n].
            var index = 0
            val sb = StringBuffer()
            // Once all urls are used, the remaining tags are copied unchanged by appendTail.
            while (index < urls.size && imgMatcher.find()) {
                val matcher = pattern2.matcher(imgMatcher.group())
                val tagSb = StringBuffer()
                while (matcher.find()) {
                    val imgHerf = matcher.group(1)
                    if (!imgHerf.startsWith("http") && !imgHerf.startsWith("data:image")) {
                        matcher.appendReplacement(tagSb, "src=\"" + urls[index] + "\"")
                        index++
                    }
                    // Stop early when urls runs out; remaining src values in this match are kept
                    // by appendTail.
                    if (index >= urls.size) {
                        break
                    }
                }
                matcher.appendTail(tagSb)
                // quoteReplacement keeps $ and \ in the rebuilt tag literal.
                imgMatcher.appendReplacement(sb, Matcher.quoteReplacement(tagSb.toString()))
            }
            imgMatcher.appendTail(sb)
            return sb.toString()
        }

    }
}
