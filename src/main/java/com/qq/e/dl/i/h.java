/*
 * Abstract base for a template-driven view component that applies template properties and
 * JSON-bound values to the view returned by l(). The entry point a(g, JSONObject) applies static
 * properties, keeps the binding expressions, builds the action list and then evaluates the
 * bindings against the data. Each property key goes to this class's switch first and then to k_4
 * and l. r() hands work to f_3, which j(), k() and b(int, int) also use. The base l() returns
 * null, so every view-changing method here does nothing until a subclass supplies a view.
 */
package com.qq.e.dl.i;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.dl.h.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class h<T extends com.qq.e.dl.i.k.a_2> implements com.qq.e.dl.i.l.a_2 {
    /**
     * Set by property "45" and returned by c().
     */
    public int q;

    /**
     * Visibility code: 1 hides the view, 2 removes it from layout, and 0 or any other value shows
     * it; see e(int).
     */
    public int g = 0;

    /**
     * Binding expressions taken from the template, keyed by property; evaluated against data in
     * b(JSONObject).
     */
    public Map<String, com.qq.e.dl.h.b_2> c_3;
    public com.qq.e.dl.i.k.d j_3;
    public final  List<com.qq.e.dl.i.j.c> e_3;
    /**
     * Created at most once by b(); later filters do not replace it.
     */
    public com.qq.e.dl.i.j.f m_3;
    public final  com.qq.e.dl.a_2 h_3;
    public b_2 p;
    public final  com.qq.e.dl.i.i.b_2 n_3;
    public final  com.qq.e.dl.i.b_2 k_4;
    public final  com.qq.e.dl.i.c l;
    public T f_3;
    public com.qq.e.dl.i.l.b_2 i;
    public List<com.qq.e.dl.e.d> o;
    /**
     * Last bound value for each key, used to skip keys whose new value equals the stored one.
     */
    public final  Map<String, com.qq.e.dl.h.f> d_3;
    /**
     * j_3, f_3, p and m_3 stay null here; f_3 must be assigned before j(), k(), b(int, int),
     * b(boolean, …) or r() is called.
     */
    public h(com.qq.e.dl.a_2 context) {
        this.k_4 = new com.qq.e.dl.i.b_2();
        this.l = new com.qq.e.dl.i.c();
        this.h_3 = context;
        this.d_3 = new HashMap<>();
        this.e_3 = new ArrayList<>(2);
        this.n_3 = new com.qq.e.dl.i.i.b_2();
    }

    /**
     * Applies the template's fixed properties; a null body or an empty map changes nothing.
     */
    private void b(com.qq.e.dl.f.g body) {
        if (body == null) {
            return;
        }

        Map<String, com.qq.e.dl.h.f> properties = body.c;
        if (properties != null && properties.size() > 0) {
            for (Map.Entry<String, com.qq.e.dl.h.f> entry : body.c.entrySet()) {
                b(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Handlers are asked in order and the first that accepts the key wins, so later handlers are
     * not asked.
     */
    private boolean b(String key, com.qq.e.dl.h.d value) {
        return a(key, value) || this.k_4.a(key, value) || this.l.a(key, value);
    }

    private void c(String value) {

        // Runs only when this config lookup yields 1 (1 is passed as the default) and the value is
        // non-empty; the result comes back asynchronously through a(int).
        boolean enabled = com.qq.e.comm.plugin.a0.a_2.d().f().a("", 1) == 1;

        if (enabled && !TextUtils.isEmpty(value)) {
            com.qq.e.dl.g.b_2.a(this.h_3.b(), value, new com.qq.e.dl.g.b_2.b_3() {
                @Override
                public void a(int code) {
                    h.this.a(code);
                }
            });
        }
    }

    /**
     * Passes the code and the view to the context's handler; nothing happens if there is no view
     * or no handler.
     */
    private void a(int code) {
        final View view = l();
        if (view != null) {
            com.qq.e.dl.d handler = this.h_3.d();
            if (handler != null) {
                handler.a(view, code);
            }
        }
    }

    private  void a(com.qq.e.dl.f.g body) {
        com.qq.e.dl.f.c[] actionBodies = body.e;
        // A template without actions keeps the earlier list; one with actions replaces it rather
        // than appending.
        if (actionBodies != null) {
            if (this.e_3.size() > 0) {
                e_3.clear();
            }
            for (com.qq.e.dl.f.c actionBody : actionBodies) {
                this.e_3.add(new com.qq.e.dl.i.j.c(actionBody));
            }
        }
    }

    private final void a(float alpha) {
        final View view = l();

        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    private final void b(int pivotX) {
        final View view = l();

        if (null != view) {
            view.setPivotX(pivotX);
        }
    }

    private final void c(int pivotY) {
        final View view = l();

        if (null != view) {
            view.setPivotY(pivotY);
        }
    }

    private final void b(float rotation) {
        final View view = l();

        if (null != view) {
            view.setRotation(rotation);
        }
    }
    public com.qq.e.dl.i.k.a_2 g() {
        return this.f_3;
    }

    public final com.qq.e.dl.a_2 a() {
        return this.h_3;
    }

    public com.qq.e.dl.i.b_2 h() {
        return this.k_4;
    }

    /**
     * Screen bounds of the shown view, or null if there is no view or it is not shown; for example
     * a location of (100, 200) with a measured size of 300×50 gives (100, 200, 400, 250).
     */
    public Rect i() {
        final View view = l();
        if (view != null && view.isShown()) {
            Rect rect = new Rect();
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            rect.left = loc[0];
            rect.top = loc[1];
            rect.right = rect.left + view.getMeasuredWidth();
            rect.bottom = rect.top + view.getMeasuredHeight();
            return rect;
        }
        return null;
    }

    public int j() {
        return this.f_3.a();
    }

    public int k() {
        return this.f_3.c();
    }

    public com.qq.e.dl.i.c m() {
        return this.l;
    }

    public final com.qq.e.dl.i.k.d n() {
        return this.j_3;
    }

    public com.qq.e.dl.i.l.b_2 o() {
        return this.i;
    }

    public final int p() {
        return this.g;
    }

    // True only if this component and every ancestor are visible.
    public final boolean q() {
        // Walks up through n(), stopping at the first non-zero code; a visible child under a
        // parent with code 1 gives false.
        h current = this;
        while (current.p() == 0) {
            current = current.n();
            if (current == null) {
                return true;
            }
        }
        return false;
    }

    public final void a(int width, int heightSpec) {
        b(width, heightSpec);
    }

    public void b(int widthSpec, int heightSpec) {
        this.f_3.a(widthSpec, heightSpec);
    }
    public final void a(boolean changed, int left, int top, int right, int bottom) {
        b(changed, left, top, right, bottom);
    }

    /**
     * Order matters: fixed properties first so bound values override them, c_3 set before b(json)
     * reads it, and r() called here only when binding stored nothing, so every first bind requests
     * work from f_3 at least once.
     */
    public final void a(com.qq.e.dl.f.g data, JSONObject json) {
        this.o = com.qq.e.dl.e.c.a(data.f, l());
        b(data);

        this.c_3 = data.d;
        this.a(data);
        b(json);
        if (this.d_3.size() == 0) {
            r();
        }
    }


    public void a(Object[] props) {
        // The view is redrawn only when n_3 reports that the properties changed.
        if (this.n_3.a(props)) {
            View view = l();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public void a(com.qq.e.dl.i.l.b_2 bindingListener) {
        this.i = bindingListener;
    }

    public final void a(com.qq.e.dl.i.k.d parentController) {
        this.j_3 = parentController;
    }

    /**
     * Setting a filter triggers b(), which builds m_3 only if none exists yet.
     */
    public void a(b_2 filter) {
        this.p = filter;
        b();
    }

    public void a(com.qq.e.dl.i.i.c property) {
        if (property != null) {
            this.n_3.a(property);
        }
    }

    @Override
    public void a(String value) {
    }

    public boolean a(String key, com.qq.e.dl.h.d value) {
        boolean handled;

        // Returns false for unknown keys so k_4 and l can try them; each known key maps to one
        // setter, for example "15" goes to e(int) and "45" to q.
        switch (key) {
            case "26":
                a(value.b());
                handled = true;
                break;
            case "19":
                this.n_3.b(j.b(value));
                handled = true;
                break;
            case "40":
                b(value.a(new JSONObject[0]));
                handled = true;
                break;
            case "18":
                this.n_3.c(value.a(new JSONObject[0]));
                handled = true;
                break;
            case "45":
                this.q = value.b();
                handled = true;
                break;
            case "47":
                c(value.toString());
                handled = true;
                break;
            case "17":
                a(value.d());
                handled = true;
                break;
            case "37":
                a(j.c(value));
                handled = true;
                break;
            case "15":
                e(value.b());
                handled = true;
                break;
            case "20":
                this.n_3.a(j.a(value));
                handled = true;
                break;
            case "41":
                c(value.a(new JSONObject[0]));
                handled = true;
                break;
            case "16":
                d(j.b(value));
                handled = true;
                break;
            case "42":
                b(value.d());
                handled = true;
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    public void b(boolean changed, int left, int top, int right, int bottom) {
        // Bounds reach f_3 only when the layout changed.
        if (changed) {
            this.f_3.a(left, top, right, bottom);
        }
    }

    public final void b() {
        // Needs a filter and at least one action; once m_3 exists, later calls return at once.
        if (this.p == null || this.m_3 != null) {
            return;
        }

        if (this.e_3.size() > 0) {
            this.m_3 = new com.qq.e.dl.i.j.f(this, this.p);
            this.m_3.a(this.e_3);
        }
    }

    public final void a(Canvas canvas) {
        b(canvas);
    }

    public void b(Canvas canvas) {
    }

    public int c() {
        return q;
    }

    public List<com.qq.e.dl.e.d> d() {
        return o;
    }

    public void d(int props) {
        if (this.n_3.a(props)) {
            View view = l();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public View l() {
        return null;
    }

    public void b(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }

        if (null == c_3 || c_3.size() <= 0) {
            return;
        }

        // With nothing stored yet, every non-null value is applied; afterwards only changed ones
        // are. For example, with stored a:1 and b:2, data giving a:1 and b:3 applies only b and
        // calls r() once; a null result leaves the stored value as it is.
        boolean rebind = this.d_3.size() == 0;
        boolean changed = false;
        for (Map.Entry<String, com.qq.e.dl.h.b_2> entry : c_3.entrySet()) {

            Object value = entry.getValue().c(new JSONObject[]{jsonObject});

            if (null != value) {
                com.qq.e.dl.h.a_2 data = com.qq.e.dl.h.h.b(value);
                String key = entry.getKey();

                if (rebind || !data.equals(this.d_3.get(key))) {
                    ((Map) this.d_3).put(key, data);
                    b(key, data);
                    changed = true;
                }
            }
        }

        if (changed) {
            r();
        }
    }

    public com.qq.e.dl.i.i.c e() {
        return n_3;
    }

    public void e(int visibility) {
        // Stored even without a view so q() still sees it; unknown codes fall back to VISIBLE.
        this.g = visibility;
        final View view = l();

        if (view != null) {
            int realVisibility;

            switch (this.g) {
                case 2:
                    realVisibility = View.GONE;
                    break;
                case 1:
                    realVisibility = View.INVISIBLE;
                    break;
                case 0:
                default:
                    realVisibility = View.VISIBLE;
                    break;
            }
            view.setVisibility(realVisibility);
        }

    }

    public List<com.qq.e.dl.i.j.c> f() {
        return e_3;
    }

    public void r() {
        this.f_3.b();
    }

    /**
     * Factory that creates a component for a context.
     */
    public interface c {
        h a(com.qq.e.dl.a_2 context);
    }

    /**
     * Filter passed to the j.f object built in b(), called with a component and one of its
     * actions.
     */
    public interface b_2 {
        boolean a(h component, com.qq.e.dl.i.j.c action);
    }
}
