package com.privetix.uilibrary.delegate

/**
 * Keeps only the first and last character of [name] and puts "***" between them;
 * names shorter than two characters just get "***" appended.
 */
fun getMosaicName(name: String): String {
    val length = name.length
    if (length >= 2) {
        // Example: "abcd" gives "a***d"; a two-character name keeps both characters.
        return name.substring(0, 1) + "***" + name.substring(length - 1, length)
    } else {
        return name + "***"
    }
}
