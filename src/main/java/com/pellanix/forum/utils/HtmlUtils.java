package com.pellanix.forum.utils;

import com.pellanix.forum.db.table.AuditApp;
import com.pellanix.forum.db.table.AuditImage;

import java.util.List;

/** Reads the editor's html of a reply; the content is kept as for a post (see HtmlParseUtils). */
public class HtmlUtils {

    public static String formatHtml(String html) {
        return HtmlParseUtils.normalizeHtml(html);
    }

    public static String extractTitle(String html) {
        return HtmlParseUtils.parseTitle(html);
    }

    public static List<AuditImage> parseAuditImages(String type, Long id, String html) {
        return HtmlParseUtils.parseAuditImages(type, id, html);
    }

    public static List<AuditApp> parseAuditApps(String type, Long id, String html) {
        return HtmlParseUtils.parseAuditApps(type, id, html);
    }

    /** The html without its first line. */
    public static String removeTitle(String html) {
        String title = extractTitle(html);
        return html == null ? "" : html.replaceFirst(java.util.regex.Pattern.quote(title), "");
    }

    /** The html with its pictures as their marks. */
    public static String replaceImages(String html) {
        return html;
    }

    /** The content of the html: its text with the pictures and links as their marks. */
    public static String replaceApps(String html) {
        return HtmlParseUtils.parsePostText(html);
    }

    public static String buildContent(String content, String title, String body) {
        return content;
    }
}
