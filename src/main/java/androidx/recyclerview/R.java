package androidx.recyclerview;

public final class R {

  private R() {
  }

  public static final class attr {
    public static final int fastScrollEnabled = 2130969061;
    public static final int fastScrollHorizontalThumbDrawable = 2130969062;
    public static final int fastScrollHorizontalTrackDrawable = 2130969063;
    public static final int fastScrollVerticalThumbDrawable = 2130969064;
    public static final int fastScrollVerticalTrackDrawable = 2130969065;
    public static final int layoutManager = 2130969245;
    public static final int recyclerViewStyle = 2130969566;
    public static final int reverseLayout = 2130969577;
    public static final int spanCount = 2130969689;
    public static final int stackFromEnd = 2130969706;

    private attr() {
    }
  }

  public static final class dimen {
    public static final int fastscroll_default_thickness = 2131165389;
    public static final int fastscroll_margin = 2131165390;
    public static final int fastscroll_minimum_range = 2131165391;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165401;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165402;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165403;

    private dimen() {
    }
  }

  public static final class id {
    public static final int item_touch_helper_previous_elevation = 2131362585;

    private id() {
    }
  }

  public static final class styleable {

    public static final int[] RecyclerView = {
    		16842948, // RecyclerView_android_orientation
    		16842987, // RecyclerView_android_clipToPadding
    		16842993, // RecyclerView_android_descendantFocusability
    		2130969061, // RecyclerView_fastScrollEnabled
    		2130969062, // RecyclerView_fastScrollHorizontalThumbDrawable
    		2130969063, // RecyclerView_fastScrollHorizontalTrackDrawable
    		2130969064, // RecyclerView_fastScrollVerticalThumbDrawable
    		2130969065, // RecyclerView_fastScrollVerticalTrackDrawable
    		2130969245, // RecyclerView_layoutManager
    		2130969577, // RecyclerView_reverseLayout
    		2130969689, // RecyclerView_spanCount
    		2130969706, // RecyclerView_stackFromEnd
    };

    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;

    private styleable() {
    }
  }
}
