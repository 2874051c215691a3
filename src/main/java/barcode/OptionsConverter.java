/*
 * Turns a format bit set into a list of single-bit values.
 */
package barcode;

import java.util.ArrayList;
import java.util.List;

public final class OptionsConverter {
    // Splits a bit set of formats into the single formats it holds, lowest first.
    public static List<Integer> convert(int formats) {
        List<Integer> result = new ArrayList<>();
        // rest & (rest - 1) clears the lowest set bit, so 10 (binary 1010) yields 2 then 8, and 0
        // yields an empty list.
        for (int rest = formats; rest != 0; rest &= rest - 1) {
            result.add(Integer.lowestOneBit(rest));
        }
        return result;
    }
}
