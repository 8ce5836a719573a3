/*
 * Gives access to a host Activity and accepts a View to display together with a code string.
 */
package ad.mediation.base.adapter;

import android.app.Activity;
import android.view.View;

/**
 * 视图宿主
 */
public interface ViewHost {
    Activity getActivity();

    void display(View view, String code);


}
