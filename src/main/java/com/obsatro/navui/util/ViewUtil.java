/*
 * Helpers for Android views: reading an object kept in a view's tag, changing visibility and
 * margins only when they differ, and mirroring views for right-to-left display. Right-to-left is
 * decided by a static forced flag or by the context locale's language being in a fixed set. The
 * rtl adjust methods share state through view tags: rtlAdjustMargins records whether it shifted a
 * view, rtlAdjustView reads that to choose the margin sign and stores the offset it applied, and
 * rtlResetAdjustView reads that offset to undo it, so a reset only works after an adjust.
 */
package com.obsatro.navui.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import com.obsatro.navui.library.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ViewUtil {

    /**
     * Locale language codes treated as right-to-left; the set cannot be changed after the static
     * block runs.
     */
    private static final Set<String> rtlLanguages;

    static {
        Set<String> rtl = new HashSet<String>(2);
        rtl.add("ar");
        rtlLanguages = Collections.unmodifiableSet(rtl);
    }

    /**
     * Static and shared by every caller; while true, every isRtl check returns true whatever the
     * locale.
     */
    private static boolean forcedRtl = false;

    /**
     * Retrieve the interface object associated with a view.
     * @param view The view.
     * @return The interface object or null if the view is null or didn't have one.
     */
    public static <T> T getInterface(View view) {
        // The cast is unchecked, so a T that does not match the stored tag fails with
        // ClassCastException where the caller uses the result.
        return view == null ? null : (T) view.getTag(R.id.viewInterface);
    }

    /**
     * Find the interface object associated with a child view.
     * @param parentView The view to search in.
     * @param viewId The resource id of the child view.
     * @return The interface object or null if the view wasn't found or didn't have one.
     */
    public static <T> T findInterfaceById(View parentView, int viewId) {
        // parentView must be non-null; a child that is not found gives null through getInterface.
        return getInterface(parentView.findViewById(viewId));
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true only when the visibility really changed, so callers can react to actual
     * changes.
     */
    public static boolean setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            return true;
        }
        return false;
    }

    public static void setLayoutMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // The view's layout params must be MarginLayoutParams, otherwise this cast throws.
        MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
        boolean needUpdate = false;
        // Integer.MIN_VALUE + 1 leaves the corresponding margin unchanged
        if (leftMargin != Integer.MIN_VALUE + 1) {
            if (mlp.leftMargin != leftMargin) {
                mlp.leftMargin = leftMargin;
                needUpdate = true;
            }
        }
        if (topMargin != Integer.MIN_VALUE + 1) {
            if (mlp.topMargin != topMargin) {
                mlp.topMargin = topMargin;
                needUpdate = true;
            }
        }
        if (rightMargin != Integer.MIN_VALUE + 1) {
            if (mlp.rightMargin != rightMargin) {
                mlp.rightMargin = rightMargin;
                needUpdate = true;
            }
        }
        if (bottomMargin != Integer.MIN_VALUE + 1) {
            if (mlp.bottomMargin != bottomMargin) {
                mlp.bottomMargin = bottomMargin;
                needUpdate = true;
            }
        }
        // Example: setLayoutMargin(v, 10, Integer.MIN_VALUE + 1, 5, 5) changes only left, right
        // and bottom, and calls setLayoutParams only if one of them differed.
        if (needUpdate) {
            view.setLayoutParams(mlp);
        }
    }

    public static boolean isRtl(View view) {
        // A null view yields just the forced flag.
        boolean rtl = forcedRtl;
        if (view != null) {
            rtl |= isRtl(view.getContext());
        }
        return rtl;
    }

    public static boolean isRtl(Context context) {
        boolean rtl = forcedRtl;
        if (!rtl) {
            // The language code of the configuration locale, checked against rtlLanguages.
            String locale = context.getResources().getConfiguration().locale.getLanguage();
            rtl = rtlLanguages.contains(locale);
        }
        return rtl;
    }

    /**
     * Force RTL layout direction.
     *
     * @param rtlEnabled true to force RTL layout direction
     */
    public static void forceRtl(boolean rtlEnabled) {
        forcedRtl = rtlEnabled;
    }

    public static void rtlAdjustMargins(View view) {
        boolean swappedMargins;
        if (isRtl(view)) {
            LayoutParams lp = view.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams)lp;
                // Example: left margin 8 and right margin 24 give delta 16, so the view moves 16
                // pixels right and the swap is recorded.
                int delta = mlp.rightMargin - mlp.leftMargin;
                if (delta != 0) {
                    view.offsetLeftAndRight(delta);
                    swappedMargins = true;
                } else {
                    swappedMargins = false;
                }
            } else {
                swappedMargins = false;
            }
        } else {
            swappedMargins = false;
        }
        // Always written, false when nothing moved, so rtlAdjustView can choose its margin sign.
        view.setTag(R.id.rtlMarginsSwapped, swappedMargins);
    }

    public static void rtlAdjustPadding(View view) {
        if (isRtl(view)) {
            // Swaps left and right padding; no state is kept, so a second call puts the original
            // padding back.
            view.setPadding(view.getPaddingRight(), view.getPaddingTop(), view.getPaddingLeft(), view.getPaddingBottom());
        }
    }

    public static void rtlAdjustContent(ViewGroup parentView, boolean flipMargins, Set<Integer> exclusionSet) {
        if (isRtl(parentView)) {
            final int childCount = parentView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = parentView.getChildAt(i);
                // A null exclusionSet adjusts every child; children whose id is in the set are
                // skipped.
                if (exclusionSet == null || !exclusionSet.contains(child.getId())) {
                    rtlAdjustView(child, flipMargins);
                }
            }
        }
    }

    public static void rtlAdjustView(View view, boolean flipMargins) {
        if (isRtl(view)) {
            int leftMargin = 0;
            int rightMargin = 0;
            LayoutParams lp = view.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                leftMargin = ((MarginLayoutParams)lp).leftMargin;
                rightMargin = ((MarginLayoutParams)lp).rightMargin;
            }
            // The view must have a ViewGroup parent that is already laid out, since its width is
            // used.
            ViewGroup parent = (ViewGroup)view.getParent();
            int parentWidth = parent.getWidth();
            // Offset that mirrors the view horizontally inside its parent
            int delta = parentWidth - view.getRight() - view.getLeft();
            // The margin difference is added, with its sign reversed when rtlAdjustMargins
            // recorded a shift; example: left 10, right 0, not swapped adds 10.
            if (!flipMargins) {
                if (Boolean.TRUE.equals(view.getTag(R.id.rtlMarginsSwapped))) {
                    delta += rightMargin - leftMargin;
                } else {
                    delta += leftMargin - rightMargin;
                }
            }
            if (delta != 0) {
                view.offsetLeftAndRight(delta);
            }
            // The applied delta, even zero, is stored so rtlResetAdjustView can undo it.
            view.setTag(R.id.rtlOffset, delta);
        }
    }

    public static void rtlResetAdjustContent(ViewGroup parentView) {
        if (isRtl(parentView)) {
            final int childCount = parentView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = parentView.getChildAt(i);
                // Every child is reset, with no exclusion set; children lacking an rtlOffset tag
                // are left alone.
                rtlResetAdjustView(child);
            }
        }
    }

    public static void rtlResetAdjustView(View view) {
        if (isRtl(view)) {
            Integer delta = (Integer)view.getTag(R.id.rtlOffset);
            // The tag is cleared after undoing, so a second reset does nothing.
            if (delta != null && delta != 0) {
                view.offsetLeftAndRight(-delta);
                view.setTag(R.id.rtlOffset, null);
            }
        }
    }

    /**
     * Force views into software rendering on android SDK 28 and above.
     *
     * @param view view to apply 'software' hint to
     */
    public static void setLayerTypeToSoftwareIfNeeded(View view) {
        // Applies only on Android 9 (API 28) and above; older versions keep their layer type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
