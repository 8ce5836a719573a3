/*
 * Data-binding mapper for a module with no layouts of its own: the layout and BR tables are empty
 * apart from BR id 0, so binder lookups return null and layout ids resolve to 0.
 * collectDependencies returns one other mapper instance, through which lookups can reach bindings
 * defined elsewhere.
 */
package org.dordaza.w;

public class DataBinderMapperImpl extends ii111IiI.iiiIiiii.i1Ii1I1I_2 {

  /**
   * Empty, so get() returns the default 0 for any id and the tag checks below never run.
   */
  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(0);

  @Override
  public java.util.List<ii111IiI.iiiIiiii.i1Ii1I1I_2> collectDependencies() {
    java.util.ArrayList<ii111IiI.iiiIiiii.i1Ii1I1I_2> result = new java.util.ArrayList<ii111IiI.iiiIiiii.i1Ii1I1I_2>(1);
    result.add(new ii111IiI.iiiIiiii.i1iiiII.iIII11iI.iIII11iI());
    return result;
  }

  @Override
  public ii111IiI.iiiIiiii.I111Ii_2 getDataBinder(ii111IiI.iiiIiiii.ii111IiI_2 mapper, android.view.View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ii111IiI.iiiIiiii.I111Ii_2 getDataBinder(ii111IiI.iiiIiiii.ii111IiI_2 mapper, android.view.View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(java.lang.String tag) {
    if (tag == null) {
      return 0;
    }
    // The map is empty, so every non-null tag also yields 0.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public java.lang.String convertBrIdToString(int localId) {
    java.lang.String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

    public static class InnerBrLookup {
        public static final android.util.SparseArray<java.lang.String> sKeys = new android.util.SparseArray<java.lang.String>(1);
        static {
            // Id 0 maps to "_all"; any other id gives null.
            sKeys.put(0, "_all");
        }

        private InnerBrLookup() {
        }
    }

    public static class InnerLayoutIdLookup {
        public static final java.util.HashMap<java.lang.String, java.lang.Integer> sKeys = new java.util.HashMap<java.lang.String, java.lang.Integer>(0);

        private InnerLayoutIdLookup() {
        }
    }
}
