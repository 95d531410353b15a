/*
 * Holds compile-time resource constants for the tab strip: one tab background drawable id, and a
 * styleable group whose index constants, 0 to 10, pick positions in the eleven-entry attribute
 * array, so values read with that array can be looked up by index.
 */
package com.astuetz.pagerstrip;

public final class PagerStripResources {
	public static final class TabDrawables {
        public static final int background_tab = 2131165283;
    }
	
	public static final class PagerStripStyleable {
	    public static final int PagerSlidingTabStrip_pstsDividerColor = 0;
	    public static final int PagerSlidingTabStrip_pstsDividerPadding = 1;
	    public static final int PagerSlidingTabStrip_pstsIndicatorColor = 2;
	    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
	    public static final int PagerSlidingTabStrip_pstsScrollOffset = 4;
	    public static final int PagerSlidingTabStrip_pstsShouldExpand = 5;
	    public static final int PagerSlidingTabStrip_pstsTabBackground = 6;
	    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
	    public static final int PagerSlidingTabStrip_pstsTextAllCaps = 8;
	    public static final int PagerSlidingTabStrip_pstsUnderlineColor = 9;
	    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 10;
	    /**
	     * Order must match the index constants above: entry k is the attribute read at index k.
	     */
	    public static final int[] PagerSlidingTabStrip = new int[] {
	        0x7f03014c, 0x7f03014d, 0x7f03014e, 0x7f03014f, 0x7f030150, 0x7f030151, 0x7f030152, 0x7f030153,
	        0x7f030154, 0x7f030155, 0x7f030156 };
	}
}
