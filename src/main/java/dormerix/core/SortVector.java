/*
 * Keeps a Vector that can be sorted in place, ascending by a supplied Compare, with a recursive
 * quicksort that uses the last element of each range as its pivot.
 */
package dormerix.core;

import java.util.Vector;

public class SortVector extends Vector {
    private Compare	compare;
    
    public SortVector(Compare compare) {
        this.compare = compare;
    }
    
    public void sort() {
        quickSort(0, size() - 1);
    }
    
    private void quickSort(int left, int right) {
        if (right > left) {
            Object oPivot = elementAt(right);
            int l = left - 1;
            int r = right;
            // The left scan has no bound and stops at the pivot only if compare.lessThan(pivot,
            // pivot) is false.
            while (true) {
                while (compare.lessThan(elementAt(++l), oPivot));
                while (r > 0 && !compare.lessThanOrEqual(elementAt(--r), oPivot));
                if (l >= r)	break;
                swap(l, r);
            }
            swap(l, right);
            quickSort(left, l - 1);
            quickSort(l + 1, right);
        }
    }
    
    private void swap(int a, int b) {
        Object o = elementAt(a);
        setElementAt(elementAt(b), a);
        setElementAt(o, b);
    }
}
