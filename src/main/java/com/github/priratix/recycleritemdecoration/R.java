package com.github.priratix.recycleritemdecoration;

public final class R {
    public static final class attr {
        public static final int spanCount = 0x7f0101d5;
        public static final int layoutManager = 0x7f0101d4;
        public static final int reverseLayout = 0x7f0101d6;
        public static final int stackFromEnd = 0x7f0101d7;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f09009f;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0f0020;
    }
    public static final class string {
        public static final int app_name = 0x7f080031;
    }
    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f0101d4,
                0x7f0101d5, 0x7f0101d6, 0x7f0101d7, 0x7f0101d8,
                0x7f0101d9, 0x7f0101da, 0x7f0101db, 0x7f0101dc };
    }
}
