package app.util;

/** The template tables' resource lookup: a template's layout by name. */
public class ResourceKeys extends ResourceIdLookup {

    public static int getResourceId(String name) {
        return getLayoutId(name);
    }
}
