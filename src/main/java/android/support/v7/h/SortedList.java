package android.support.v7.h;

import java.util.Comparator;

/**
 * Holds only the Callback type used to order and compare items.
 */
public class SortedList<T> {

    /**
     * A sorting callback: compare decides order, and the two "same" checks decide whether a row is
     * the same item or only has changed content.
     */
    public static abstract class Callback<T2> implements Comparator<T2> {

        /**
         * The payload is dropped and the call goes to the two-argument form, so subclasses only
         * need to implement that one.
         */
        public void onChanged(int position, int count, Object payload) {
            onChanged(position, count);
        }

        /**
         * True when the two items show the same content, even if they are separate objects.
         */
        public abstract boolean areContentsTheSame(T2 oldItem, T2 newItem);

        /**
         * True when both refer to the same item, even if its content differs.
         */
        public abstract boolean areItemsTheSame(T2 item1, T2 item2);

        @Override
        public abstract int compare(T2 o1, T2 o2);

        public abstract void onChanged(int position, int count);
    }
}
