/*
 * Holds an ad's title, subtitle, image list, label and unit ID as public mutable fields. They are
 * read through the AdInfo getters and written through plain setters or directly.
 */
package app.ads.view;

import java.util.List;

import app.ads.nativead.base.AdInfo;

public class AdConfig  implements AdInfo {


    public String title;
    public String subtitle;
    public List<String> images;
    /**
     * Label and unit ID start as "default", while title, subtitle and images stay null until set.
     */
    public String label = "default";
    public String unitId = "default";

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }


    /**
     * Keeps the caller's list itself, so later changes to that list show through getImages.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    @Override
    public List<String> getImages() {
        return images;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
