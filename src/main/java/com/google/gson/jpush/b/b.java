/*
 * Moves a reader past one token by rewriting its cached state in field i. Readers of type h are
 * handed to their own o() method instead. For other readers, a zero in i means nothing is cached,
 * so access$5600 computes the value. Three accepted values are each mapped to a new one. Any other
 * value ends in an IllegalStateException built from the static z fragments and details taken from
 * the reader.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class b extends u {


    /**
     * The three cases trace as follows: 13 is stored back as 9, 12 as 8 and 14 as 10. Each case
     * returns at once, so the throw below is reached only by values outside these three.
     */
    @Override
    public final void a(a reader) {
        if ((reader instanceof h)) {
            ((h) reader).o();
            return;
        }
        int i;
        // A zero here means no value is cached yet, so the value is computed instead of read from
        // the field.
        if (reader.i != 0) {
            i = reader.i;
        } else {
            i = a.access$5600(reader);
        }
        switch (i) {
            case 13:
                reader.i = 9;
                return;
            case 12:
                reader.i = 8;
                return;
            case 14:
                reader.i = 10;
                return;
        }
        throw new IllegalStateException(z[1] + reader.f() + z[0] + a.access$5900(reader) + z[2] + reader.u() + z[3] + reader.q());
    }

    /**
     * Holds four message fragments, filled once when the class loads and read only by the throw in
     * a.
     */
    private static final String[] z;

    static {
        String[] as = new String[4];
        String[] encoded = {"", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] cs = encoded[n].toCharArray();
            int length = cs.length;
            int k = 0;
            // XOR-decodes the string with a five-byte repeating key
            do {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 11;
                        break;
                    default:
                        key = 63;
                        break;
                }
                cs[k] = (char) (key ^ cs[k]);
                k++;
            } while (k < length);
            // Each decoded entry is interned before it is stored in its slot of as, which then
            // becomes z.
            as[n] = (new String(cs)).intern();
        }
        z = as;
    }
}
