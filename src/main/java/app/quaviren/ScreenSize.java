package app.quaviren;

/**
 * A screen's width and height in pixels.
 */
public class ScreenSize {
    public int width;
    public int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
