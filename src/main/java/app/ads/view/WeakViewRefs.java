/*
 * Holds only weak references to a container view group and its view list, so this object does not
 * keep those views alive. Both getters return null after clear or once the referent has been
 * collected.
 */
package app.ads.view;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

public class WeakViewRefs {

    public WeakReference<ViewGroup> container;
    public WeakReference<List<View>> views;

    public ViewGroup getContainer(){
        return container != null ? container.get() : null;
    }
    public void bind(ViewGroup container, List<View> views,List<View> clickViews){
        clear();
        this.container = new WeakReference<>(container);
        this.views = new WeakReference<>(views);
        new WeakReference<>(clickViews);
    }

    public void clear(){
        this.container = null;
        this.views = null;
    }

    public List<View> getViews() {
        return views != null ? views.get() : null;
    }
}
