/*
 * Stores recent search keywords as one JSON string array in their own private preferences file.
 * load reads and parses it, and save either rewrites the whole list or moves one keyword to the
 * front.
 */
package com.privetix.searchlibrary.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The keywords searched, newest first, kept in the app's preferences.
 */
object SearchHistory {

    val historyStore = HistoryStore()

    class HistoryStore {
        private val gson = Gson()

        fun load(context: Context): ArrayList<String> {
            // No saved value yields a new empty list.
            val json = prefs(context).getString(KEY, null) ?: return ArrayList()
            return gson.fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
        }

        /** Puts one keyword first, dropping its older copy; keeps at most MAX_COUNT. */
        fun save(context: Context, content: String) {
            if (content.isBlank()) return
            val list = load(context)
            list.remove(content)
            list.add(0, content)
            // For example, ten stored keywords with this one absent become eleven, cut to the
            // newest ten; a keyword already at index 5 just moves to index 0.
            save(context, if (list.size > MAX_COUNT) list.subList(0, MAX_COUNT) else list)
        }

        fun save(context: Context, list: List<String>) {
            prefs(context).edit().putString(KEY, gson.toJson(list)).apply()
        }

        private fun prefs(context: Context) = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    private const val NAME = "search_history"
    private const val KEY = "history"
    private const val MAX_COUNT = 10
}
