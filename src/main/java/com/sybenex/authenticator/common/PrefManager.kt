/*
 * Wraps one private SharedPreferences file, opened anew from the application context on every
 * call, with typed getters and setters. Each write builds an editor, applies one change and
 * commits synchronously, returning whether the commit succeeded. Lists are kept as a JSON array
 * string under a single key. The add and remove helpers read the whole array into an ArrayList,
 * change it in memory, then serialise it and rewrite all of it through putString.
 */
package com.sybenex.authenticator.common

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.veldarex.shapecutter.common.App

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PrefManager {

    private val TAG = "PrefManager"

    /**
     * Name of the preference file; changing it makes every value already stored unreachable.
     */
    private val PREFERENCE_NAME = "sampledev.shapecutter"

    private fun addJSONObjectToArrayList(key: String, value: JSONObject): Boolean {
        val arrayList = getJSONObjectArrayList(key)

        if (arrayList != null) {
            if (!arrayList.contains(value)) {
                arrayList.add(value)

            }
        }

        return putJSONObjectArrayList(key, arrayList)

    }

    /**
     * Skips values already present, so the list keeps insertion order without duplicates; e.g.
     * adding "b" to ["a","b"] writes ["a","b"] back unchanged.
     */
    private fun addStringToArrayList(key: String, value: String): Boolean {
        val arrayList = getStringArrayList(key)

        if (arrayList != null) {
            if (!arrayList.contains(value)) {
                arrayList.add(value)

            }
        }

        return putStringArrayList(key, arrayList)

    }

    /**
     * Inserts at index, shifting later items right; index must lie in 0..size or add throws
     * IndexOutOfBoundsException, and a value already present stays where it is.
     */
    private fun addStringToArrayList(key: String, value: String, index: Int): Boolean {
        val arrayList = getStringArrayList(key)

        if (arrayList != null) {
            if (!arrayList.contains(value)) {
                arrayList.add(index, value)

            }
        }

        return putStringArrayList(key, arrayList)

    }

    /**
     * Looks up the application context on each call and throws NullPointerException if App.get()
     * returns null, so callers must run only after App has a context.
     */
    private fun get(): SharedPreferences {
        val context = App.get()!!
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    // Lists are stored as a JSON array string under the given key.
    private fun getJSONObjectArrayList(key: String): ArrayList<JSONObject> {
        val values = ArrayList<JSONObject>()

        try {
            val json = getString(key, "")
            // A missing or empty key yields an empty list; malformed JSON throws in the JSONArray
            // constructor, is caught, and the empty list is returned.
            val jsonArray = if (TextUtils.isEmpty(json)) JSONArray() else JSONArray(json)

            val count = jsonArray.length()
            for (i in 0 until count) {
                values.add(jsonArray.optJSONObject(i))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return values
    }

    private fun getStringArrayList(key: String): ArrayList<String> {
        val values = ArrayList<String>()

        try {
            val json = getString(key, "")
            val jsonArray = if (TextUtils.isEmpty(json)) JSONArray() else JSONArray(json)

            val count = jsonArray.length()
            for (i in 0 until count) {
                // optString converts non-string elements, so a stored number 5 comes back as "5".
                values.add(jsonArray.optString(i))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return values
    }

    private fun putJSONObjectArrayList(key: String, values: List<JSONObject>?): Boolean {
        val json = JSONArray(values).toString()

        return putString(key, json)

    }

    private fun putStringArrayList(key: String, values: ArrayList<String>?): Boolean {
        val json = JSONArray(values).toString()

        return putString(key, json)

    }

    private fun removeFromArrayList(key: String, index: Int): Boolean {
        val arrayList = getStringArrayList(key)

        if (arrayList != null) {
            // An index at or past the end leaves the list as is, yet it is still written back;
            // e.g. index 2 on ["a","b"] removes nothing.
            if (arrayList.size > index) {
                arrayList.removeAt(index)

            }
        }

        return putStringArrayList(key, arrayList)

    }

    private fun removeStringFromArrayList(key: String, value: String): Boolean {
        val arrayList = getStringArrayList(key)

        if (arrayList != null) {
            if (arrayList.contains(value)) {
                // remove drops only the first matching string.
                arrayList.remove(value)

            }
        }

        return putStringArrayList(key, arrayList)

    }

    /**
     * Deletes every key in this file, including the values stored under PrefKey names.
     */
    fun clear(): Boolean {
        val editor = get().edit()
        editor.clear()
        return editor.commit()
    }

    fun getBoolean(key: String): Boolean {
        // Absent keys read as false.
        return getBoolean(key, false)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return get().getBoolean(key, defValue)
    }

    fun getInt(key: String, defValue: Int): Int {
        return get().getInt(key, defValue)
    }

    fun getLong(key: String, defValue: Long): Long {
        return get().getLong(key, defValue)
    }

    fun getString(key: String): String? {
        // Returns null when the key was never stored.
        return get().getString(key, null)
    }

    fun getString(key: String, defaultValue: String?): String? {
        return get().getString(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean): Boolean {
        val editor = get().edit()
        editor.putBoolean(key, value)
        return editor.commit()
    }

    fun putInt(key: String, value: Int): Boolean {
        val editor = get().edit()
        editor.putInt(key, value)
        return editor.commit()
    }

    fun putLong(key: String, value: Long): Boolean {
        val editor = get().edit()
        editor.putLong(key, value)
        return editor.commit()
    }

    /**
     * A null value removes the key, as SharedPreferences.Editor treats putString with null like
     * remove.
     */
    fun putString(key: String, value: String?): Boolean {
        val editor = get().edit()
        editor.putString(key, value)
        return editor.commit()
    }

    fun remove(key: String): Boolean {
        val editor = get().edit()
        editor.remove(key)
        return editor.commit()
    }
}
