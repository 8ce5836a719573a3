package app.util;

/** The template keys of TemplateTypes under the name the ad loaders use; a banner template's layout is its type resource. */
public class ViewDimensionResolver extends TemplateTypes {

    public static int getLayoutIdForKey(String key) {
        return getTypeResId(key);
    }
}
