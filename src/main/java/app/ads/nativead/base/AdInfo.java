/*
 * Read-only view of a native ad's texts, unit id and images.
 */
package app.ads.nativead.base;

import java.util.List;

public interface AdInfo {

    String getTitle();

    String getSubtitle();

    String getLabel();

    String getUnitId();

    List<String> getImages();
}
