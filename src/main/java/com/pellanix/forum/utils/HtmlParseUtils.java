package com.pellanix.forum.utils;

import android.text.Html;

import com.pellanix.forum.db.table.AuditApp;
import com.pellanix.forum.db.table.AuditImage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the editor's html of a post. A post's content is kept as its text, its line breaks as
 * &lt;br&gt;, in which each picture stands as [img], each video as [video], and each linked app,
 * user or post as [app], in the order of the post's picture, video and app lists.
 */
public class HtmlParseUtils {
    public static final String IMG = "[img]";
    public static final String VIDEO = "[video]";
    public static final String APP = "[app]";

    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>");
    private static final Pattern VIDEO_TAG = Pattern.compile("<video[^>]*>(.*?</video>)?");
    private static final Pattern BR = Pattern.compile("<br\\s*/?>|</p>|</div>");

    /** The html with the editor's non-breaking spaces as plain ones. */
    public static String normalizeHtml(String html) {
        return html == null ? "" : html.replace("&nbsp;", " ").replace("&nbsp", " ");
    }

    /** The post's first line of text. */
    public static String parseTitle(String html) {
        String text = parsePostText(html);
        int end = text.indexOf("<br>");
        return Html.fromHtml(end < 0 ? text : text.substring(0, end)).toString().trim();
    }

    /** The pictures of the html, for the draft of a post (type "0") or a reply (type "1") of the id. */
    public static List<AuditImage> parseAuditImages(String type, Long id, String html) {
        List<AuditImage> images = new ArrayList<>();
        for (String tag : tags(html, IMG_TAG)) {
            if (!"bbcode-img".equals(attr(tag, "data-type").trim())) {
                continue;
            }
            AuditImage image = new AuditImage();
            if ("1".equals(type)) {
                image.setAuditReplyId(id);
            } else {
                image.setPostId(id);
            }
            String url = attr(tag, "src");
            image.setI_img_url(url);
            image.setI_upload_image_url(url);
            String wh = attr(tag, "wh");
            int at = wh.indexOf("@h_");
            if (wh.startsWith("w_") && at > 0) {
                image.setI_width(wh.substring(2, at));
                image.setI_height(wh.substring(at + 3));
            }
            images.add(image);
        }
        return images;
    }

    /** The apps (status "0"), users ("1") and posts ("2") linked in the html, for a draft as above. */
    public static List<AuditApp> parseAuditApps(String type, Long id, String html) {
        List<AuditApp> apps = new ArrayList<>();
        for (String tag : tags(html, IMG_TAG)) {
            String kind = attr(tag, "data-type");
            AuditApp app = new AuditApp();
            if ("bbcode-app".equals(kind)) {
                app.setA_app_id(attr(tag, "data-app-id"));
                app.setA_name(attr(tag, "data-app-name"));
                app.setStatus("0");
            } else if ("bbcode-user".equals(kind)) {
                app.setA_app_id(attr(tag, "data-user-id"));
                app.setA_name(attr(tag, "data-user-name"));
                app.setStatus("1");
            } else if ("bbcode-post".equals(kind)) {
                app.setA_app_id(attr(tag, "data-post-id"));
                app.setA_name(attr(tag, "data-post-name"));
                app.setStatus("2");
            } else {
                continue;
            }
            if ("1".equals(type)) {
                app.setAuditReplyId(id);
            } else {
                app.setPostId(id);
            }
            apps.add(app);
        }
        return apps;
    }

    /** The content: the text of the html with the pictures, videos and links as their marks. */
    public static String parsePostText(String html) {
        if (html == null) {
            return "";
        }
        Matcher m = IMG_TAG.matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String kind = attr(m.group(), "data-type").trim();
            String mark = kind.equals("bbcode-img") ? IMG
                    : kind.equals("bbcode-app") || kind.equals("bbcode-user") || kind.equals("bbcode-post") ? APP : "";
            m.appendReplacement(out, Matcher.quoteReplacement(mark));
        }
        m.appendTail(out);
        String text = VIDEO_TAG.matcher(out.toString()).replaceAll(Matcher.quoteReplacement(VIDEO));
        text = BR.matcher(text).replaceAll("<br>");
        text = text.replaceAll("<(?!br>)[^>]*>", "");
        return text.replace("&nbsp;", " ").replace("&nbsp", " ").trim();
    }

    /** The urls of the html's pictures, joined by commas. */
    public static String parseImages(String html) {
        return join(tags(html, IMG_TAG), "bbcode-img", "src");
    }

    /** The urls of the html's videos, joined by commas. */
    public static String parseVideos(String html) {
        StringBuilder out = new StringBuilder();
        for (String tag : tags(html, VIDEO_TAG)) {
            out.append(out.length() == 0 ? "" : ",").append(attr(tag, "src"));
        }
        return out.toString();
    }

    /** The ids of the apps linked in the html, joined by commas. */
    public static String parseApps(String html) {
        return join(tags(html, IMG_TAG), "bbcode-app", "data-app-id");
    }

    /** The content as it is kept. */
    public static String toDocument(String postText) {
        return postText == null ? "" : postText;
    }

    /** The content kept for a draft: its text with the marks (title and pictures are kept beside it). */
    public static String buildContentXml(String document, String title, String images) {
        return document;
    }

    static List<String> tags(String html, Pattern pattern) {
        List<String> found = new ArrayList<>();
        if (html != null) {
            Matcher m = pattern.matcher(html);
            while (m.find()) {
                found.add(m.group());
            }
        }
        return found;
    }

    static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + Pattern.quote(name) + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? Html.fromHtml(m.group(1)).toString() : "";
    }

    private static String join(List<String> tags, String kind, String attr) {
        StringBuilder out = new StringBuilder();
        for (String tag : tags) {
            if (kind.equals(attr(tag, "data-type").trim())) {
                out.append(out.length() == 0 ? "" : ",").append(attr(tag, attr));
            }
        }
        return out.toString();
    }
}
