/*
 * Helpers for ad views. They inflate layouts, tag a view with a ClickAreaType under
 * R.id.click_area so click handling can later read which area was hit, check how much of a view is
 * on screen, and shrink a TextView's font until its text fits the width.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fy.wdnc.mi.R;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

/** Inflating, finding and measuring the views of an ad, and the click area each view stands for. */
public class ViewUtils {

    public static View inflateViewSimple(Context context, int layoutId) {
        // With a null parent, the layout_* attributes of the root element are not applied.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflateView(Context context, int layoutId, ViewGroup parent) {
        // With a non-null parent the inflated view is attached to it, and the parent is returned
        // rather than the new view.
        return LayoutInflater.from(context).inflate(layoutId, parent);
    }

    public static View inflateWithType(Context context, int layoutId, ClickAreaType type) {
        View view = inflateViewSimple(context, layoutId);
        view.setTag(R.id.click_area, type);
        return view;
    }

    public static View findChildView(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    public static View findClickableChild(View root, int id, ClickAreaType type) {
        View view = findChildView(root, id);
        if (view != null) {
            view.setTag(R.id.click_area, type);
        }
        return view;
    }

    public static ClickAreaType getClickArea(View view) {
        Object type = view == null ? null : view.getTag(R.id.click_area);
        // Null views and untagged views fall back to TYPE_OTHER.
        return type instanceof ClickAreaType ? (ClickAreaType) type : ClickAreaType.TYPE_OTHER;
    }

    public static boolean isViewVisible(View view, double share) {
        if (view == null || !view.isShown() || view.getWindowVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        // The long product avoids int overflow on large views.
        long area = (long) view.getWidth() * view.getHeight();
        // share is the fraction that must be visible. For example, 0.5 on a 100x200 view needs at
        // least 10000 visible px. A view with zero area never counts as visible.
        return area > 0 && view.getGlobalVisibleRect(rect) && (long) rect.width() * rect.height() >= share * area;
    }

    public static void fitTextWidth(TextView view) {
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        TextPaint paint = view.getPaint();
        float textWidth = paint.measureText(String.valueOf(view.getText()));
        if (width > 0 && textWidth > width) {
            // Scales the size by room over text width. For example, 200 px of room for 250 px of
            // text at 40 px gives 32 px. Text that already fits is left unchanged.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * width / textWidth);
        }
    }
}
