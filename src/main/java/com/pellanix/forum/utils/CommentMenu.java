/*
 * Builds and shows a drop-down menu for a post, comment or reply, then takes items that turn taps
 * into presenter calls. setAnchor (or show, showFrom) must come first: it makes the popup and the
 * item list every add method appends to. Each tap closes the popup, then runs its action; the
 * actions read the menu's fields at tap time, so states, targets and confirm text may be set after
 * their items are added. A delete goes through a confirmation dialog, its target chosen by the
 * anchor code and the action type.
 */
package com.pellanix.forum.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellanix.forum.http.bean.forum.Comment;
import com.pellanix.forum.http.bean.forum.ReplyComment;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.ui.AddDiscussActivity;
import com.pellanix.forum.ui.mvp.presenter.ForumPresenter;

/**
 * The drop-down menu of a post, comment or reply, shown under its button. The anchor's code
 * tells the menu: 1001 a post's, 1002 a comment's, 1003 a reply's, 1005 a complaint. The callers
 * then add its items; each item hands its action to the presenter, a delete after a confirmation.
 */
public class CommentMenu {

    /** The share and page-jump items of a post's menu, carried out by the post page. */
    public interface TopicMenuCallback {
        void onShare();

        void onJumpPage();
    }

    private final Context context;
    private final ForumPresenter presenter;
    /** "1" an administrator's menu, "0" the reader's. */
    private final String flag;
    /**
     * Set by the post constructor; the edit item puts it in the editor's extras and the lock item
     * reads its lock state.
     */
    private TopicInfo topic;
    private Comment comment;
    /**
     * The reply whose id a reply delete uses; when null the menu's own id is used.
     */
    private ReplyComment reply;
    /**
     * The target's id, taken from the object given to the constructor or passed directly; null
     * when that object was null.
     */
    private String id;
    private String topicId;

    /**
     * The anchor code from setAnchor; delete picks its target by it.
     */
    private int code;
    /**
     * Set by the edit item or the setters; 2003 makes delete treat the target as a reply.
     */
    private int actionType;
    private String confirmMessage;
    /**
     * "1" when the comment is already hot; gives the hot item's label and is flipped when tapped.
     */
    private String hotState;
    /**
     * The post's states, each "1" or not; the admin items send their flip.
     */
    private String topState, essenceState, selectedState;
    private String forumId, forumName;
    /**
     * The complaint's target, read when the complaint item is tapped.
     */
    private String complainKind, complainId, complainType;
    private TopicMenuCallback callback;

    private PopupWindow popup;
    private LinearLayout items;
    /**
     * Kept so each of these items is added at most once and can be relabelled later.
     */
    private TextView deleteItem, complainItem, hotItem;

    public CommentMenu(Context context, ForumPresenter presenter, TopicInfo topic, String flag) {
        this(context, presenter, topic != null ? topic.id : null, flag);
        this.topic = topic;
    }

    public CommentMenu(Context context, ForumPresenter presenter, Comment comment, String flag) {
        this(context, presenter, comment != null ? comment.id : null, flag);
        this.comment = comment;
    }

    public CommentMenu(Context context, ForumPresenter presenter, ReplyComment reply, String flag) {
        this(context, presenter, reply != null ? reply.id : null, flag);
        this.reply = reply;
    }

    /**
     * For callers holding only ids; topicId is stored beside the target id.
     */
    public CommentMenu(Context context, ForumPresenter presenter, String id, String topicId, String flag) {
        this(context, presenter, id, flag);
        this.topicId = topicId;
    }

    /**
     * Every constructor ends here; nothing is shown until setAnchor.
     */
    public CommentMenu(Context context, ForumPresenter presenter, String id, String flag) {
        this.context = context;
        this.presenter = presenter;
        this.id = id;
        this.flag = flag;
    }

    /** Shows the menu under the anchor; code tells whose menu it is. */
    public void setAnchor(View anchor, int code) {
        // Stored first, since delete later picks its target by this code.
        this.code = code;
        // A fresh list on each call; the add methods append to the newest one.
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        // Focusable, so the back key can close it, and sized to its items.
        popup = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside actually dismiss the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        // Shown at once while still empty, aligned to the anchor's end edge; items added
        // afterwards appear in it.
        popup.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void show(View anchor, int code) {
        setAnchor(anchor, code);
    }

    public void showFrom(View anchor, int code) {
        setAnchor(anchor, code);
    }

    /** An item of the menu; a tap closes the menu and runs the action. */
    private TextView addItem(String label, Runnable action) {
        TextView item = new TextView(context);
        item.setText(label);
        item.setTextColor(Color.parseColor("#333333"));
        // 12dp in pixels: at density 3.0, pad is 36, giving side padding 72 and top and bottom 36.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad * 2, pad, pad * 2, pad);
        item.setOnClickListener(v -> {
            // The popup closes before the action runs, so a dialog opened by the action shows on
            // its own.
            popup.dismiss();
            action.run();
        });
        items.addView(item);
        return item;
    }

    /** A post administrator's items: top, essence, selected and lock, each switching its state. */
    public void addAdminItems() {
        // Each admin item sends the flip of the state read at tap time: topState "1" sends "0",
        // while null or "0" sends "1".
        addItem("置顶", () -> presenter.changeState("top", id, flip(topState)));
        addItem("精华", () -> presenter.changeState("essence", id, flip(essenceState)));
        addItem("精选", () -> presenter.changeState("selected", id, flip(selectedState)));
        // Lock takes its state from the topic, so a menu without a topic sends "1".
        addItem("锁定", () -> presenter.changeState("lock", id, flip(topic != null ? topic.lock_state : null)));
    }

    /**
     * Stores the post's states, which the admin items read when tapped.
     */
    public void setTopicStates(String top, String essence, String selected, String forumId, String forumName) {
        this.topState = top;
        this.essenceState = essence;
        this.selectedState = selected;
        this.forumId = forumId;
        this.forumName = forumName;
    }

    /**
     * Any value other than "1", null included, flips to "1".
     */
    private static String flip(String state) {
        return "1".equals(state) ? "0" : "1";
    }

    /** The delete item, asking the confirmation first. */
    public void addDeleteItem(String confirm) {
        // Setting the text is enough: the first call also adds the delete item.
        setConfirmMessage(confirm);
    }

    public void setConfirmMessage(String confirm) {
        confirmMessage = confirm;
        // Only the first call adds the item; later calls just change the text the dialog will
        // show.
        if (deleteItem == null) {
            deleteItem = addItem("删除", this::confirmDelete);
        }
    }

    public void setConfirmText(String confirm) {
        setConfirmMessage(confirm);
    }

    public void setMessage(String confirm) {
        setConfirmMessage(confirm);
    }

    /**
     * The message is read when the dialog opens, so the newest text is shown; only the positive
     * button deletes.
     */
    private void confirmDelete() {
        new AlertDialog.Builder(context)
                .setMessage(confirmMessage)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> delete())
                .show();
    }

    /** What is deleted follows the menu's code, or its action for the author's own item. */
    private void delete() {
        // Example: code 1001 deletes the post by id whatever actionType is; code 1002 with
        // actionType 2003 deletes type "3"; code 1002 with a comment set calls deleteComment.
        if (code == 1001) {
            presenter.deleteItem("1", id);
        } else if (code == 1003 || actionType == 2003) {
            // A reply delete prefers the reply's own id and falls back to the menu id.
            presenter.deleteItem("3", reply != null ? reply.id : id);
        } else if (comment != null) {
            presenter.deleteComment(comment);
        } else {
            // With no comment object, the comment is deleted by its id as type "2".
            presenter.deleteItem("2", id);
        }
    }

    /** The author's edit item: opens the post's editor on the post. */
    public void addEditItem(int actionType, String forumId, String forumName) {
        // Stored so a later delete can tell from 2003 that the target is a reply.
        this.actionType = actionType;
        addItem("编辑", () -> {
            // The editor gets the forum id and name passed here and the whole topic, which is null
            // for menus built from other types.
            Intent intent = new Intent(context, AddDiscussActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("forumId", forumId);
            bundle.putString("forumName", forumName);
            bundle.putSerializable("topic", topic);
            intent.putExtras(bundle);
            // From an activity the editor is started for a result with request code 1, so that
            // activity hears back; any other context just starts it.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1);
            } else {
                context.startActivity(intent);
            }
        });
    }

    /** The complaint item, with its label. */
    public void addReportItem(String label) {
        setTitle(label);
    }

    public void setTitle(String label) {
        // Adds the complaint item once; later calls only relabel it.
        if (complainItem == null) {
            // The target is read on tap, so setReportTarget may come before or after this.
            complainItem = addItem(label, () -> presenter.complain(complainKind, complainId, complainType));
        } else {
            complainItem.setText(label);
        }
    }

    public void setLabel(String label) {
        setTitle(label);
    }

    /** What the complaint is about: kind "0" post, "1" comment, "2" reply; its reason type. */
    public void setReportTarget(String kind, String id, String reasonType) {
        complainKind = kind;
        complainId = id;
        complainType = reasonType;
    }

    public void setComplaintInfo(String kind, String id, String reasonType) {
        setReportTarget(kind, id, reasonType);
    }

    public void setComplaint(String kind, String id, String reasonType) {
        setReportTarget(kind, id, reasonType);
    }

    /**
     * Only stores the target like setReportTarget; nothing is sent until the complaint item is
     * tapped.
     */
    public void submitReport(String kind, String id, String reasonType) {
        setReportTarget(kind, id, reasonType);
    }

    /** The share and page-jump items of a post's menu, once. */
    public void addCommonItems() {
        // The share item carries the tag "common", so a second call finds it and adds neither item
        // again.
        if (items.findViewWithTag("common") != null) {
            return;
        }
        addItem("分享", () -> {
            // Without a callback, share and page-jump just close the menu.
            if (callback != null) {
                callback.onShare();
            }
        }).setTag("common");
        addItem("跳页", () -> {
            if (callback != null) {
                callback.onJumpPage();
            }
        });
    }

    public void setCallback(TopicMenuCallback callback) {
        this.callback = callback;
    }

    /** A comment's hot item, switching whether it is a hot comment, and its delete item. */
    public void addHotOption() {
        if (hotItem == null) {
            // The label follows hotState at creation; setHotState keeps it current, and the tap
            // flips the value read then.
            hotItem = addItem("1".equals(hotState) ? "取消热门" : "设为热门", () -> presenter.changeState("hot", id, flip(hotState)));
        }
    }

    public void initMenu() {
        addHotOption();
    }

    /**
     * Adds the hot item, as addHotOption does.
     */
    public void enableDelete() {
        addHotOption();
    }

    /**
     * May come before or after the hot item exists; the label follows either way.
     */
    public void setHotState(String hotState) {
        this.hotState = hotState;
        if (hotItem != null) {
            hotItem.setText("1".equals(hotState) ? "取消热门" : "设为热门");
        }
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setActionCode(int actionType) {
        setActionType(actionType);
    }

    public void setMenuType(int actionType) {
        setActionType(actionType);
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setReply(ReplyComment reply) {
        this.reply = reply;
    }

    public void setCurrentReply(ReplyComment reply) {
        this.reply = reply;
    }
}
