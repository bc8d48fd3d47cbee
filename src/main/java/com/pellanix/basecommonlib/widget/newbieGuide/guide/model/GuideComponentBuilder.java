package com.pellanix.basecommonlib.widget.newbieGuide.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the highlights of one guide page; buildComponent makes the page with its hint layout.
 */
public class GuideComponentBuilder {

    private final List<HighLight> highLights = new ArrayList<>();

    public static GuideComponentBuilder newInstance() {
        return new GuideComponentBuilder();
    }

    public GuideComponentBuilder addHighLight(View view, HighLight.Shape shape, int round, int padding,
                                              RelativeGuide relativeGuide) {
        highLights.add(new HighLight(view, shape, round, padding, relativeGuide));
        return this;
    }

    public GuidePage buildComponent(int layoutResId) {
        return new GuidePage(new ArrayList<>(highLights), layoutResId);
    }

    /** One screen of a guide: the highlighted areas and the hint layout shown over the dim. */
    public static class GuidePage {

        private final List<HighLight> highLights;
        private final int layoutResId;

        GuidePage(List<HighLight> highLights, int layoutResId) {
            this.highLights = highLights;
            this.layoutResId = layoutResId;
        }

        public List<HighLight> getHighLights() {
            return highLights;
        }

        public int getLayoutResId() {
            return layoutResId;
        }
    }
}
