/*
 * Keeps the tags placed on a picture as TextView children and lets the user pick, drag and delete
 * them. addTag creates a tag centred in the parent and selects it. dispatchDraw paints a dashed
 * frame and a round delete mark at the selected tag's top-right corner, and onTouchEvent tests
 * delete taps, selection and drags against that same geometry. The selected field and the locked
 * flag are the shared state: hideTagFrames clears the selection, commitTags also locks, and unlock
 * or addTag reopens editing. A tap without a drag hands the tag to the controller's editTag.
 */
package com.brinelin.imageeditlibrary.editimage.view.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.editimage.fragment.TagFragment;

/**
 * The tags placed on the picture, one child each. While the tag tool is open the chosen tag has
 * a frame with a delete button at its corner: dragging a tag moves it, tapping it lets the tag
 * tool change its text. Committed tags stay fixed until the picture is saved with them.
 */
public class TagStickerView extends FrameLayout {
    private TagFragment controller;
    /**
     * The tag whose frame is drawn and which a drag moves; null means no frame is drawn.
     */
    private View selected;
    /**
     * While true, onTouchEvent returns false at once, so this view takes no part in touches.
     */
    private boolean locked;
    private float lastX;
    private float lastY;
    /**
     * Set once a drag passes the touch slop, so that lifting the finger is not counted as a tap.
     */
    private boolean moved;
    /**
     * Radius of the delete circle in pixels, 10 dp. It also sets the tag's side padding and, times
     * 1.5, how far a delete tap may land from the corner.
     */
    private final float deleteRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TagStickerView(Context context) {
        this(context, null);
    }

    public TagStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 10 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(density);
        // Dashes and gaps are 4 dp each. At density 2, for example, this gives 8-pixel dashes
        // drawn with a 2-pixel stroke.
        framePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        deletePaint.setStrokeWidth(2 * density);
    }

    public void setController(TagFragment controller) {
        this.controller = controller;
    }

    /** Puts a new tag with the text on the background in the middle and chooses it. */
    public void addTag(String text, Drawable background) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextColor(Color.WHITE);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tag.setGravity(Gravity.CENTER);
        tag.setBackground(background);
        // Padding follows the delete radius: at density 3 it is 30 pixels at the sides and 15 at
        // the top and bottom.
        int padding = Math.round(deleteRadius);
        tag.setPadding(padding, padding / 2, padding, padding / 2);
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Layout has not run for the new child yet, so it is measured at its natural size here to
        // give getMeasuredWidth and getMeasuredHeight values for the centring below.
        tag.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // this view fills the work space, whose size holds while this view is still hidden
        View space = (View) getParent();
        // For example, a 1080-pixel wide space and a 300-pixel wide tag put the tag's left edge at
        // 390.
        tag.setX((space.getWidth() - tag.getMeasuredWidth()) / 2f);
        tag.setY((space.getHeight() - tag.getMeasuredHeight()) / 2f);
        selected = tag;
        locked = false;
        // Makes this view visible, since the new tag and its frame would not show otherwise.
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Lets the tags be chosen, moved and removed again. */
    public void unlock() {
        locked = false;
    }

    /** Hides the tags' edit frames before they are drawn into the picture. */
    public void hideTagFrames() {
        selected = null;
        invalidate();
    }

    /** Fixes the tags in place. */
    public void commitTags() {
        hideTagFrames();
        locked = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected == null) {
            return;
        }
        float left = selected.getX();
        float top = selected.getY();
        float right = left + selected.getWidth();
        canvas.drawRect(left, top, right, top + selected.getHeight(), framePaint);
        // The red circle is centred on the frame's top-right corner, the same point onTouchEvent
        // measures delete taps from.
        deletePaint.setColor(0xFFE53935);
        canvas.drawCircle(right, top, deleteRadius, deletePaint);
        deletePaint.setColor(Color.WHITE);
        float arm = deleteRadius / 2;
        // Two diagonals, each reaching half the radius from the corner, draw the white cross
        // inside the circle.
        canvas.drawLine(right - arm, top - arm, right + arm, top + arm, deletePaint);
        canvas.drawLine(right - arm, top + arm, right + arm, top - arm, deletePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press within 1.5 radii of the selected tag's top-right corner removes that tag
                // and ends the gesture. With a radius of 30 pixels, the reach is 45 pixels.
                if (selected != null && Math.hypot(x - selected.getX() - selected.getWidth(),
                        y - selected.getY()) <= deleteRadius * 1.5f) {
                    removeView(selected);
                    selected = null;
                    invalidate();
                    return true;
                }
                selected = null;
                // Scans from the last child down, so where tags overlap, the one drawn on top is
                // picked.
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View child = getChildAt(i);
                    if (x >= child.getX() && x < child.getX() + child.getWidth()
                            && y >= child.getY() && y < child.getY() + child.getHeight()) {
                        selected = child;
                        break;
                    }
                }
                invalidate();
                lastX = x;
                lastY = y;
                moved = false;
                // Returning false on empty space declines the gesture, so no move or up events
                // follow and the frame stays cleared.
                return selected != null;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    float dx = x - lastX;
                    float dy = y - lastY;
                    // Nothing moves until the offset from the press passes the touch slop. The
                    // first step then carries that whole offset, and later events move the tag by
                    // the distance since the previous event.
                    if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        moved = true;
                        selected.setX(selected.getX() + dx);
                        selected.setY(selected.getY() + dy);
                        lastX = x;
                        lastY = y;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A lift with no drag counts as a tap on the chosen tag and opens it for text
                // editing. The cast matches the TextViews that addTag creates.
                if (selected != null && !moved && controller != null) {
                    controller.editTag((TextView) selected);
                }
                return true;
            default:
                return true;
        }
    }
}
