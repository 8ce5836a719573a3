/*
 * Wraps an ad view built through AdLayoutBuilder. Each setter on the builder stores one int and
 * returns the builder, so calls can be chained before build(). Of the builder's values, only the
 * view is stored in the AdLayout and returned by getView.
 */
package ads.view.container;

import android.view.View;

import java.util.Collections;

public class AdLayout {
    public View view;

    public AdLayout(AdLayoutBuilder builder) {
        int padding = builder.padding;
        int width = builder.width;
        int height = builder.height;
        int top = builder.top;
        int bottom = builder.bottom;
        int right = builder.right;
        int left = builder.left;
        int gravity = builder.gravity;
        this.view = builder.view;
    }

    public View getView() {
        return this.view;
    }

    public static final class AdLayoutBuilder {
        /**
         * Fixed at 0; unlike the other fields it has no setter.
         */
        public final int padding = 0;
        public int width;
        public int height;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int gravity;
        public View view;

        /**
         * The view is the only required input; width, height, offsets and gravity stay 0 until
         * set.
         */
        public AdLayoutBuilder(View view) {
            Collections.emptyMap();
            this.view = view;
        }

        /**
         * Each call makes a new AdLayout from the builder's current view, so one builder can
         * produce several layouts.
         */
        public AdLayout build() {
            return new AdLayout(this);
        }

        public AdLayout.AdLayoutBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AdLayout.AdLayoutBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public AdLayout.AdLayoutBuilder setLeft(int left) {
            this.left = left;
            return this;
        }

        public AdLayout.AdLayoutBuilder setTop(int top) {
            this.top = top;
            return this;
        }

        public AdLayout.AdLayoutBuilder setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        public AdLayout.AdLayoutBuilder setRight(int right) {
            this.right = right;
            return this;
        }

        public AdLayout.AdLayoutBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }
}
