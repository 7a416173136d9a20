/*
 * Builds one Gson on first use, with StringConverter registered as the adapter for String values,
 * and returns that same instance to every later caller.
 */
package com.dorrorel.manager.tools.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonConverter {

    private static Gson GSON;

    public static Gson getGson() {

        if (GSON == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(String.class, new StringConverter());
            GSON = gsonBuilder.create();
        }

        return GSON;
    }
}
