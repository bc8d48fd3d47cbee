/*
 * Maps the menu reply: status, then content as a list of named sections, each holding child
 * entries with icon, name, jump URL and code; the nested classes follow the reply's nesting.
 */
package com.torvenix.pellanix.data.model.mine;

import java.util.List;

/** The "my" tab's menu as the server answers it: sections, each with its entries. */
public class MyMenuBean {
    private int status;
    private String msg;
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One section of the menu; its name heads the group formed by its childs.
     */
    public static class ContentBean {
        private String name;
        private List<ChildsBean> childs;

        public String getName() {
            return name;
        }

        public List<ChildsBean> getChilds() {
            return childs;
        }

        /**
         * A single menu entry; code is a string key kept beside the visible name and the jumpUrl
         * the entry opens.
         */
        public static class ChildsBean {
            private String icon;
            private String name;
            private String jumpUrl;
            private String code;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
