/*
 * Lets Gson read and write a list of Long values through getType().
 */
package com.telnobex.application.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps the List<Long> type argument at runtime, which erasure would otherwise drop.
 */
class HourListType extends TypeToken<List<Long>> {
    public HourListType() {}
}
