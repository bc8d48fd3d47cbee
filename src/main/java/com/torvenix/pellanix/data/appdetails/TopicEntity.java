package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;
import java.util.List;

/** A page of the special topics: templates, each holding its topics. */
public class TopicEntity implements Serializable {
    private List<Template> templates;

    public List<Template> getTemplates() {
        return templates;
    }

    public static class Template implements Serializable {
        private List<TopicDetailsEntity> data;

        public List<TopicDetailsEntity> getData() {
            return data;
        }
    }
}
