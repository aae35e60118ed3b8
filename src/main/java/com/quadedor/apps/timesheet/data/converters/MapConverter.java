/*
 * Turns text like "a-1,b-2" into an insertion-ordered map from each key to its parsed integer,
 * using Kotlin standard library helpers for splitting and sizing.
 */
package com.quadedor.apps.timesheet.data.converters;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class MapConverter {

    // Parses "key-value,key-value" text into a map of keys to integer values.
    public final Map parseKeyValues(String keyValues) {
        // Null or empty input yields an empty map with no parsing.
        if (keyValues == null || keyValues.length() == 0) {
            return MapsKt.emptyMap();
        } else {
            Iterable entries = StringsKt.split(keyValues, new String[]{","}, false, 0);
            List parts = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));

            for (Object entry : entries) {
                parts.add(StringsKt.split((String) entry, new String[]{"-"}, false, 0));
            }

            // Sizes the map for the number of pairs, never below 16, so it need not grow while
            // filling.
            int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(parts, 10)), 16);
            LinkedHashMap result = new LinkedHashMap(capacity);

            for (Object part : parts) {
                // "a" alone throws IndexOutOfBoundsException and "a-x" throws
                // NumberFormatException; in "a-1-2" the third piece is ignored, and a repeated key
                // keeps its last value.
                Pair pair = TuplesKt.to(((List) part).get(0), Integer.parseInt((String) ((List) part).get(1)));
                result.put(pair.getFirst(), pair.getSecond());
            }

            return result;
        }
    }
}
