package android.support.v7.e;

public final class R {

    public static final class styleable {

        /**
         * Each index constant below names a position in this array, so the array order and the
         * constants must change together.
         */
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772270, 2130772271, 2130772272, 2130772273};
        /**
         * The indices match array order: orientation sits at 0 and descendantFocusability at 1.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }

    /**
     * Resource ids are fixed values given as is and must match the app's generated resources.
     */
    public static final class id {

        public static final int item_touch_helper_previous_elevation = 2131689478;
    }

    public static final class dimen {

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296391;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296392;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296393;
    }

}
