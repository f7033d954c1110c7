/*
 * Keeps a static list of decode-success handlers shared by all callers and runs them in
 * registration order until one returns true, reporting whether any handler claimed the result. The
 * list is created on the first add and set back to null once emptied.
 */
package com.google.zxing.alter;

import android.content.Context;

import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Extends {

    private static List<OnDecodeSucceeded> _OnDecodeSucceeded;
    public interface OnDecodeSucceeded {
        boolean onDecodeSucceeded(Context context, byte[] data, int width, int height, Result rawResult);
    }
    public static void addOnDecodeSucceeded(OnDecodeSucceeded o){
        if (_OnDecodeSucceeded == null)
            _OnDecodeSucceeded = new ArrayList<>();
        // Duplicates are allowed: a handler added twice is called twice if it returns false, and
        // it needs two removals.
        _OnDecodeSucceeded.add(o);
    }
    public static void removeOnDecodeSucceeded(OnDecodeSucceeded o) {
        if (_OnDecodeSucceeded != null) {
            _OnDecodeSucceeded.remove(o);
            if (_OnDecodeSucceeded.isEmpty())
                _OnDecodeSucceeded = null;
        }
    }
    public static boolean onDecodeSucceeded(Context context, byte[] data, int width, int height, Result rawResult) {
        if (_OnDecodeSucceeded != null) {
            Iterator<OnDecodeSucceeded> iterator = _OnDecodeSucceeded.iterator();
            while (iterator.hasNext()) {
                OnDecodeSucceeded o = iterator.next();
                // The first handler returning true ends the loop, so later handlers are not
                // called.
                if (o.onDecodeSucceeded(context, data, width, height, rawResult))
                    return true;
            }
        }
        return false;
    }
}
