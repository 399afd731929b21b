package net.zennelia.admin.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * A pair of values, read and written as _1 and _2. Serializable, as screens pass one as an intent
 * extra (summary_sale_purchase_order).
 */
public class Tuple2<A, B> implements Serializable {
    public A _1;
    public B _2;

    public Tuple2(A _1, B _2) {
        this._1 = _1;
        this._2 = _2;
    }

    public static <A, B> Tuple2<A, B> create(A _1, B _2) {
        return new Tuple2<>(_1, _2);
    }

    /** A new pair holding the given values. */
    public Tuple2<A, B> replace(A _1, B _2) {
        return new Tuple2<>(_1, _2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tuple2)) return false;
        Tuple2<?, ?> other = (Tuple2<?, ?>) o;
        return Objects.equals(_1, other._1) && Objects.equals(_2, other._2);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_1, _2);
    }

    @Override
    public String toString() {
        return "Tuple2(" + _1 + ", " + _2 + ")";
    }
}
