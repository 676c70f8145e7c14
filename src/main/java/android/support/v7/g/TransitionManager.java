/*
 * Offers beginDelayedTransition as a method that does nothing with its argument.
 */
package android.support.v7.g;

import android.view.ViewGroup;

public class TransitionManager {

    public static void beginDelayedTransition(ViewGroup viewGroup) {
    }
}
