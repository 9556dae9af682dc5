/*
 * Extends android.util.Pair with a toString that prints both members in braces, e.g. "a" and null
 * print as "{ a, null }".
 */
package jp.co.draratro.imagingedgemobile.library.datashare.util;

import android.util.Pair;

/**
 * Pair有効利用のための拡張クラス
 */
public class PairEx<F, S> extends Pair<F, S> {

    public PairEx(F first, S second) {
        super(first, second);
    }

    @Override
    public String toString() {
        return "{ " + toString(first) + ", " + toString(second) + " }";
    }

    private String toString(Object obj) {
        if (obj == null) {
            return "null";
        }
        return obj.toString();
    }
}
