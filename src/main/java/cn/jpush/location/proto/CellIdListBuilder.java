/*
 * Builds CellIdList values with copy-on-write: bit 1 of bitField records whether values is a
 * private ArrayList that this builder may change. ensureMutable copies the list before any add,
 * build wraps it unmodifiable and clears the bit, and mergeFrom may adopt another message's list
 * outright, so lists already handed to messages are not changed by this builder. Parsing accepts
 * field 1 both as single varints and as a length-delimited run.
 */
package cn.jpush.location.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CellIdListBuilder extends i {
    private int bitField;
    private List<Integer> values = Collections.emptyList();

    CellIdListBuilder() {
    }

    /**
     * After build the bit is clear, so a later add copies the list instead of changing the one the
     * result holds.
     */
    public final CellIdList build() {
        CellIdList result = new CellIdList(this, (byte) 0);
        if ((this.bitField & 1) == 1) {
            this.values = Collections.unmodifiableList(this.values);
            this.bitField &= -2;
        }
        result.values = this.values;
        return result;
    }

    private CellIdListBuilder mergeFromStream(d input, g extensionRegistry) {
        while (true) {
            int oldLimit;
            int tag = input.a();
            // Tag 0 ends the input, 8 is field 1 as a single varint and 10 is field 1
            // length-delimited; other tags go to input.b, and parsing stops when it returns false.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    ensureMutable();
                    this.values.add(Integer.valueOf(input.c()));
                    break;
                case 10:
                    oldLimit = input.c(input.f());
                    while (input.g() > 0) {
                        int i = input.c();
                        ensureMutable();
                        this.values.add(Integer.valueOf(i));
                    }
                    input.d(oldLimit);
                    break;
                default:
                    if (!input.b(tag)) {
                        return this;
                    }
            }
        }
    }

    public final CellIdListBuilder mergeFrom(CellIdList other) {
        if (other != CellIdList.getDefaultInstance()) {
            if (!other.values.isEmpty()) {
                // An empty builder shares the other list without copying and clears the bit, so
                // the next add copies it first.
                if (this.values.isEmpty()) {
                    this.values = other.values;
                    this.bitField &= -2;
                } else {
                    ensureMutable();
                    this.values.addAll(other.values);
                }
            }
        }
        return this;
    }

    static CellIdListBuilder create() {
        return new CellIdListBuilder();
    }

    /**
     * Copies through build, which freezes this builder's list; the new builder shares that list
     * until either builder adds to it.
     */
    private CellIdListBuilder copy() {
        return new CellIdListBuilder().mergeFrom(build());
    }

    private void ensureMutable() {
        if ((this.bitField & 1) != 1) {
            this.values = new ArrayList(this.values);
            this.bitField |= 1;
        }
    }

    @Override
    public final b a(d input, g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final l b(d input, g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final i c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final b d() {
        return copy();
    }
}
