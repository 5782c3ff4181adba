package dormerix.core;

/**
 * Ordering used by SortVector. lessThan(x, x) must be false.
 */
public interface Compare {
    boolean lessThan(Object a, Object b);

    boolean lessThanOrEqual(Object a, Object b);
}
