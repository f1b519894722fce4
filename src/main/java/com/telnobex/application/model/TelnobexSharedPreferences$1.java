package com.telnobex.application.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps the List<Long> type argument at runtime, which erasure would otherwise drop.
 */
class TelnobexSharedPreferences$1 extends TypeToken<List<Long>> {
    public TelnobexSharedPreferences$1() {}
}
