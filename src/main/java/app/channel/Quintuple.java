/*
 * Holds a byte array and four Integer values as one immutable value, with field-wise equality,
 * hashing and a readable string form.
 */
package app.channel;

import java.util.Objects;

/**
 * Immutable 5-element data holder (like Triple but with 5 fields).
 */
public final class Quintuple {
    public final byte[] first;
    public final Integer second;
    public final Integer third;
    public final Integer fourth;
    public final Integer fifth;

    public Quintuple(Object byteArray, Integer second, Integer third, Integer fourth, Integer fifth) {
        // The cast needs a byte array or null here; any other argument type throws
        // ClassCastException at construction.
        this.first = (byte[]) byteArray;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public String toString() {
        // The array prints as its default Object string (type and identity hash), not as its
        // bytes.
        return "Quintuple(first=" + first + ", second=" + second + ", third=" + third + ", fourth=" + fourth + ", fifth=" + fifth + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields with the multiplier 31, seeded by the array's identity hash or 0 when
        // null; for example, first null with 1, 2, 3, 4 gives 1, then 33, then 1026, then 31810.
        int result = first == null ? 0 : first.hashCode();
        result = 31 * result + second.hashCode();
        result = 31 * result + third.hashCode();
        result = 31 * result + fourth.hashCode();
        result = 31 * result + fifth.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Quintuple)) return false;
        Quintuple that = (Quintuple) other;
        // The byte array is compared by reference, not by content.
        return Objects.equals(this.first, that.first)
                && this.second.equals(that.second)
                && this.third.equals(that.third)
                && this.fourth.equals(that.fourth)
                && this.fifth.equals(that.fifth);
    }
}
