package android.support.v7.h;

import java.util.Comparator;

public class a<T> {

    /**
     * A sorting callback: compare decides order, and the two "same" checks decide whether a row is
     * the same item or only has changed content.
     */
    public static abstract class a_2<T2> implements Comparator<T2> {

        /**
         * The payload is dropped and the call goes to the two-argument form, so subclasses only
         * need to implement that one.
         */
        public void onChanged(int i, int i2, Object obj) {
            onChanged(i, i2);
        }

        public abstract boolean areContentsTheSame(T2 t2, T2 t22);

        public abstract boolean areItemsTheSame(T2 t2, T2 t22);

        @Override
        public abstract int compare(T2 t2, T2 t22);

        public abstract void onChanged(int i, int i2);
    }
}
