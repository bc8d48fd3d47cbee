package com.torvenix.pellanix.data.information;

import com.pellanix.basecommonlib.interfaces.ImagePattern;

import java.util.List;

/**
 * An article of the information lists (courses, strategies, appraisals, specials): its id, title,
 * description, thumbnail, the pictures of a special and the update time in seconds.
 */
public class InformationBean {

    private String id;
    private String title;
    private String description;
    private String thumb;
    private String updatetime;
    private List<Pattern> patterns;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public List<Pattern> getPatterns() {
        return patterns;
    }

    /** One picture of an article. */
    public static class Pattern implements ImagePattern {
        private String image_url;

        @Override
        public String getImage_url() {
            return image_url;
        }
    }
}
