/*
 * Splits a content string at its [img], [video] and [app] marks into an ordered list of pieces,
 * taking the next bean from the matching list for each mark. It then builds one child view per
 * piece: an image view for a picture, and a text view for text, an app's name or a video's name.
 * App lines carry their ForumApp as a tag, so updateAppInfo can later find them and relabel them
 * when the app's download state changes. Each setContent clears the views first, so a new call
 * replaces the old content.
 */
package com.pellanix.forum.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellanix.basecommonlib.image.ImageLoader;
import com.pellanix.forum.http.bean.forum.ForumApp;
import com.pellanix.forum.http.bean.forum.ForumImage;
import com.pellanix.forum.http.bean.forum.ForumVideo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A post's or comment's content shown as its pieces: text, pictures, videos and linked apps. The
 * content is its text (line breaks as &lt;br&gt;) in which each picture stands as [img], each
 * video as [video] and each linked app, user or post as [app], in the order of the lists that
 * come with it.
 */
public class RichContent extends LinearLayout {

    /**
     * The group holds the mark's name, which picks the list the next bean comes from.
     */
    private static final Pattern MARK = Pattern.compile("\\[(img|video|app)\\]");

    /** A piece of content; content (and data, the comment editor's name) holds its text or its bean. */
    public static class Item {
        /**
         * The constructor sets content and data to the same object.
         */
        public Object content;
        public Object data;

        Item(Object content) {
            this.content = content;
            this.data = content;
        }
    }

    /** The comment editor's name of a piece. */
    public static class Part extends Item {
        Part(Object data) {
            super(data);
        }
    }

    public static class TextPart extends Part {
        TextPart(String text) {
            super(text);
        }
    }

    public static class ImagePart extends Part {
        ImagePart(ForumImage image) {
            super(image);
        }
    }

    public static class AppPart extends Part {
        AppPart(ForumApp app) {
            super(app);
        }
    }

    /**
     * The public Item classes are what parse produces and what setContent tells apart with
     * instanceof; a TextItem is also a TextPart and a Part, so a check for either of those matches
     * it too.
     */
    public static class TextItem extends TextPart {
        public TextItem(String text) {
            super(text);
        }
    }

    public static class ImageItem extends ImagePart {
        public ImageItem(ForumImage image) {
            super(image);
        }
    }

    public static class AppItem extends AppPart {
        public AppItem(ForumApp app) {
            super(app);
        }
    }

    /**
     * VideoItem extends Part directly, so setContent reaches it only through its last else branch.
     */
    public static class VideoItem extends Part {
        public VideoItem(ForumVideo video) {
            super(video);
        }
    }

    public RichContent(Context context) {
        this(context, null);
    }

    public RichContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Splits the content into its pieces, taking the pictures, videos and apps in order. */
    @SuppressWarnings("unchecked")
    public static void parse(String content, List<? extends Item> out, List<ForumImage> images,
                             List<ForumVideo> videos, List<ForumApp> apps) {
        // The cast lets the parser add any Item, so out must accept TextItem, ImageItem, VideoItem
        // and AppItem whatever its declared element type.
        List<Item> items = (List<Item>) out;
        // Null content adds nothing; out is never cleared, so new pieces are appended after
        // whatever it already holds.
        if (content == null) {
            return;
        }
        // img, video and app hold the next unused index of each list; at is where the text not yet
        // taken starts.
        int img = 0, video = 0, app = 0, at = 0;
        Matcher m = MARK.matcher(content);
        while (m.find()) {
            // Text between two marks becomes a piece only when it is non-empty, so adjacent marks
            // produce no empty text piece.
            if (m.start() > at) {
                items.add(new TextItem(content.substring(at, m.start())));
            }
            at = m.end();
            switch (m.group(1)) {
                case "img":
                    // A mark with no bean left, or with a null list, is dropped, and beans beyond
                    // the marks are never used. Example: "a[img]b[img]" with one picture gives
                    // text "a", the picture, then text "b".
                    if (images != null && img < images.size()) {
                        items.add(new ImageItem(images.get(img++)));
                    }
                    break;
                case "video":
                    if (videos != null && video < videos.size()) {
                        items.add(new VideoItem(videos.get(video++)));
                    }
                    break;
                default:
                    if (apps != null && app < apps.size()) {
                        items.add(new AppItem(apps.get(app++)));
                    }
                    break;
            }
        }
        // This is the text after the last mark; content with no marks becomes one piece holding
        // the whole string, and "" gives nothing.
        if (at < content.length()) {
            items.add(new TextItem(content.substring(at)));
        }
    }

    public void setContent(Context context, String content, List<ForumImage> images, List<ForumVideo> videos,
                           List<ForumApp> apps) {
        // Clearing first makes repeated calls replace the content rather than add to it.
        removeAllViews();
        java.util.ArrayList<Item> items = new java.util.ArrayList<>();
        parse(content, items, images, videos, apps);
        for (Item item : items) {
            if (item instanceof ImageItem) {
                ImageView image = new ImageView(context);
                // With a full width and a wrap_content height, adjusting the bounds lets the
                // picture keep its aspect ratio.
                image.setAdjustViewBounds(true);
                addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The picture is loaded from b_img_url.
                ImageLoader.load(context, ((ForumImage) item.content).b_img_url, image);
            } else {
                android.widget.TextView text = new android.widget.TextView(context);
                if (item instanceof TextItem) {
                    // HTML ignores raw newlines, so each one becomes <br> before Html.fromHtml
                    // parses the text.
                    text.setText(Html.fromHtml(((String) item.content).replace("\n", "<br>")));
                } else if (item instanceof AppItem) {
                    text.setText(((ForumApp) item.content).name);
                    // The tag marks this line as an app line for updateAppInfo.
                    text.setTag(item.content);
                } else {
                    text.setText(((ForumVideo) item.content).b_video_name);
                }
                addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void setContent(Context context, String content, List<ForumImage> images, List<ForumVideo> videos,
                           List<ForumApp> apps, int videoPlayNum) {
        // Delegates to the five-argument form with the same content and lists.
        setContent(context, content, images, videos, apps);
    }

    private com.pellanix.forum.ui.mvp.presenter.ForumPresenter presenter;

    /** The presenter of the page showing the content. */
    public void setPresenter(com.pellanix.forum.ui.mvp.presenter.ForumPresenter presenter) {
        this.presenter = presenter;
    }

    /** A linked app's download changed: its line shows the app's name and state. */
    public void updateAppInfo(com.torvenix.downframework.data.entity.AppInfo info) {
        if (info == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            // A line is matched by comparing the app id, turned into a string, with the ForumApp's
            // app_id; only lines tagged by setContent can match. Each match shows the name, a
            // space, then the status.
            if (child.getTag() instanceof ForumApp && String.valueOf(info.getAppid()).equals(((ForumApp) child.getTag()).app_id)) {
                ((android.widget.TextView) child).setText(((ForumApp) child.getTag()).name + " " + info.getAppstatus());
            }
        }
    }

    public void refreshAppInfo(com.torvenix.downframework.data.entity.AppInfo info) {
        // Same as updateAppInfo.
        updateAppInfo(info);
    }
}
