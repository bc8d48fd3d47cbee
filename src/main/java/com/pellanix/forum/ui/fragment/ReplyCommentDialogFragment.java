/*
 * Shows a bottom-anchored dialog for writing a reply to a post, to a comment or to a reply, with
 * the mode chosen by the fragment's tag in initArguments. Every edit goes through a TextWatcher
 * that records the changed range, and applyStyleSpans then attaches bold, tag-image and emoji
 * spans to it. Activity results insert app, post and user img tags at the cursor, and picked
 * pictures are size-checked, uploaded to OSS and added to the photo adapter. Submitting turns the
 * spans into HTML, appends one img tag per uploaded picture and passes the body to ReplyPresenter.
 * Drafts live in two DAO tables: they are loaded at startup and saved or deleted on dismiss,
 * unless a presenter callback has set dismissedByAction first.
 */
package com.pellanix.forum.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pellanix.basecommonlib.common.ContextUtils;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.entity.AddUserBean;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.PermissionUtils;
import com.pellanix.basecommonlib.utils.ImageSpanUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.DensityUtils;
import com.pellanix.basecommonlib.utils.EmojiUtils;
import com.pellanix.basecommonlib.widget.EmojiIndicatorView;
import com.pellanix.basecommonlib.widget.emotionView.adapter.EmotionViewPagerAdapter;
import com.pellanix.basecommonlib.widget.emotionView.adapter.EmotionGridAdapter;
import com.pellanix.basecommonlib.widget.magicindicator.buildins.UIUtil;
import com.pellanix.forum.db.table.AuditCommTable;
import com.pellanix.forum.db.table.AuditImage;
import com.pellanix.forum.db.table.AuditReplyTable;
import com.pellanix.forum.http.api.ApiCallback;
import com.pellanix.forum.http.api.forum.PostApi;
import com.pellanix.forum.http.bean.forum.CheckGifInfo;
import com.pellanix.forum.matisse.Matisse;
import com.pellanix.forum.matisse.MimeType;
import com.pellanix.forum.matisse.internal.entity.CaptureStrategy;
import com.pellanix.forum.ui.AddAppActivity;
import com.pellanix.forum.ui.CommentDetailActivity;
import com.pellanix.forum.ui.ReplyAddPostActivity;
import com.pellanix.forum.ui.ReplyAddUserActivity;
import com.pellanix.forum.ui.TopicActivity;
import com.pellanix.forum.ui.adapter.PhotoAdapter;
import com.pellanix.forum.ui.presenter.impl.ReplyPresenter;
import com.pellanix.forum.ui.view.ReplyDialogCallback;
import com.pellanix.forum.utils.OssUploader;
import com.jakewharton.rxbinding2.view.RxView;
import com.torvenix.pellanix.db.AuditCommTableDao;
import com.torvenix.pellanix.db.AuditReplyTableDao;
import com.torvenix.pellanix.db.DaoManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ReplyCommentDialogFragment extends DialogFragment implements ReplyDialogCallback {

    /**
     * Bucket and endpoint passed to OssUploader.create in initUploader; the endpoint is read from
     * the resource config once, when the class is loaded.
     */
    private static final String OSS_BUCKET = "bamenbbs-prod";
    private static final String OSS_ENDPOINT = com.torvenix.resource.ResourceConfig.getString("OSS_ENDPOINT");

    /**
     * These request codes tell the four results in onActivityResult apart; REQUEST_IMAGE goes to
     * the picker's forResult and the other three go to startActivityForResult.
     */
    public static final int REQUEST_IMAGE = 233;//图片
    public static final int REQUEST_APP = 3011;//APP
    public static final int REQUEST_POST = 3012;//POST
    public static final int REQUEST_USER = 3013;//USER

    /**
     * Created in initArguments with this fragment as the ReplyDialogCallback, so the
     * dismissToTopic and dismissToCommentDetail callbacks below come back here after a submit.
     */
    private ReplyPresenter presenter;

    /**
     * The fragment must be shown with one of these three tags; with any other tag initArguments
     * reads no arguments and submitReply sends nothing.
     */
    public static final String TAG_REPLY_COMMENT = "reply_comment";
    public static final String TAG_REPLY_POST = "reply_post";

    public static final String TAG_REPLY_COMMENT_COMMENT = "reply_comment_comment";

    private RelativeLayout titleBar;
    private TextView cancelView;
    private TextView submitTitleView;

    private RelativeLayout editFrame;//布局对象，用于改变高度
    private EditText editText;//输入框
    private ImageView enlargeView;
    private TextView submitView;
    private ImageView faceView;
    private ImageView picView;
    private ImageView boldView;
    private ImageView gameView;
    private ImageView subjectView;
    private ImageView atView;
    private ViewPager emotionPager;
    private EmojiIndicatorView emojiIndicator;
    private RecyclerView photoRecycler;


    /**
     * Built in initRecyclerView with the same imageList instance, and with this fragment as its
     * callback.
     */
    private PhotoAdapter photoAdapter; //图片适配器
    /**
     * Read by submitReply to append image tags, by the picture button to count the remaining
     * slots, and by the cancel button to pick the edit frame height.
     */
    private ArrayList<AuditImage> imageList;
    private String tag;
    /**
     * Replaced by the "b_comment_id" argument in both comment modes; saveCommentDraft parses it
     * with Long.valueOf, so a non-numeric value throws NumberFormatException there.
     */
    private String commentId = "1";
    private String postId;
    private String byUserId;
    private String replyCommentsId;
    /**
     * Replaced by the "state" argument in both comment modes and passed unchanged to
     * presenter.replyComment.
     */
    private String state = "1";
    private OssUploader.OssUploadTask ossUploader;
    private boolean isFullScreen;
    /**
     * sizeHint, maxImageSize and maxGifSize start with local defaults, and loadGifLimits may
     * replace them with server values, which happens only in post mode.
     */
    private String sizeHint = "图片大小超过最大限制，请更换图片或压缩图片后再上传";
    /**
     * Compared with file.length() / 1024, so 1,572,864 bytes gives 1536 KB, which is above 1024,
     * and the sizeHint toast is shown instead of an upload.
     */
    private long maxImageSize = 1024;//单位kb
    private long maxGifSize = 300;//单位kb

    /**
     * The draft row found for commentId, or null; when it is non-null, saveCommentDraft updates it
     * instead of inserting a new row.
     */
    private AuditCommTable commentDraft;//评论草稿的表
    private AuditCommTableDao commentDao;
    /**
     * The draft row for postId. loadReplyDraft inserts an empty row when none exists, so in post
     * mode this field is non-null after init, and uploaded images can take its id.
     */
    private AuditReplyTable replyDraft;//回复草稿的表
    private AuditReplyTableDao replyDao;
    /**
     * Written by onTextChanged and read by applyStyleSpans as the half-open range [changeStart,
     * changeStart + editCount) of the text just inserted; typing "x" at offset 3 gives 3 and 1.
     */
    private int changeStart;
    private int editCount;
    /**
     * Set just before an app, post or user tag is inserted. The next afterTextChanged turns the
     * inserted text into an ImageSpan and clears the flag, so each insert needs its own set.
     */
    private boolean hasPendingImageSpan;
    /**
     * While true, text typed afterwards gets a bold StyleSpan in applyStyleSpans. The bold button
     * flips it and also bolds or unbolds the current selection.
     */
    private boolean boldToggled;
    /**
     * Set by the presenter callbacks before they dismiss, so onDismiss skips the save-draft prompt
     * after a successful submit.
     */
    private boolean dismissedByAction;
    /**
     * Set right before a draft's text is passed to setText, so the afterTextChanged caused by that
     * setText restores the encoded spans once and then clears the flag.
     */
    private boolean replySpansPending;
    private boolean commentSpansPending;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, com.pellanix.virtual.R.style.Dialog_FullScreen);
        // Inflated with no parent; the window's width, height and gravity are set in onStart and
        // by the enlarge and cancel buttons instead.
        View rootView = inflater.inflate(com.pellanix.virtual.R.layout.fragment_comment_dialog, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        // Runs on every start, so the window height follows isFullScreen and the enlarged state
        // survives the dialog being hidden and shown again. The color-0 background drawable makes
        // the window background transparent.
        super.onStart();
        // 调整弹窗位置和大小（宽度占屏，高度自适应）
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * 初始化数据
     */
    private void initViews(final View rootView) {
        // All views must be found before the init calls below, because every one of them uses
        // these fields.
        titleBar = rootView.findViewById(com.pellanix.virtual.R.id.rl_dialog_reply_title);
        cancelView = rootView.findViewById(com.torvenix.forum.R.id.tv_cancel);
        submitTitleView = rootView.findViewById(com.pellanix.virtual.R.id.tv_dialog_reply_submit_title);
        editFrame = rootView.findViewById(com.pellanix.virtual.R.id.rl_dialog_reply_edit_frame);
        editText = rootView.findViewById(com.pellanix.virtual.R.id.et_dialog_reply);
        enlargeView = rootView.findViewById(com.pellanix.virtual.R.id.iv_dialog_reply_enlarge);
        submitView = rootView.findViewById(com.pellanix.virtual.R.id.tv_dialog_reply_submit);
        faceView = rootView.findViewById(com.torvenix.forum.R.id.iv_dialog_reply_face);
        picView = rootView.findViewById(com.pellanix.virtual.R.id.iv_dialog_reply_pic);
        boldView = rootView.findViewById(com.pellanix.virtual.R.id.iv_dialog_reply_bold);
        gameView = rootView.findViewById(com.pellanix.virtual.R.id.iv_dialog_reply_game);
        subjectView = rootView.findViewById(com.pellanix.virtual.R.id.iv_dialog_reply_subject);
        atView = rootView.findViewById(com.torvenix.forum.R.id.iv_dialog_reply_at);
        emotionPager = rootView.findViewById(com.torvenix.forum.R.id.vp_emotion);
        emojiIndicator = rootView.findViewById(com.torvenix.forum.R.id.indicator_view_emoji);
        photoRecycler = rootView.findViewById(com.pellanix.virtual.R.id.rv_photoPicker);

        // initListeners has to run before initArguments: the draft text set there only gets its
        // saved spans back because the TextWatcher is already attached.
        initListeners();
        initRecyclerView();
        initArguments();
        initUploader();
    }

    private void initListeners() {
        // Switches to full screen. The window becomes MATCH_PARENT, and the edit frame gets height
        // 0 with weight 1, so it takes up the space left in its LinearLayout. The title bar, with
        // its own submit button, is shown, and the inline submit and enlarge buttons are hidden.
        // The cancel button undoes every one of these steps.
        enlargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//放大按钮
                if (getDialog() == null) {
                    return;
                }
                Dialog dialog = getDialog();
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editFrame.getLayoutParams();
                params.height = 0;
                params.weight = 1;
                editFrame.setLayoutParams(params);
                isFullScreen = true;
                titleBar.setVisibility(View.VISIBLE);
                enlargeView.setVisibility(View.GONE);
                submitView.setVisibility(View.GONE);
            }
        });
        // Toggles between the emoji panel and the soft keyboard. When the panel is opened, the
        // keyboard is hidden first and showEmojiPanel runs 100 ms later through postDelayed. Each
        // opening rebuilds the pages and adds one more page listener.
        faceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (emotionPager.isShown()) {
                    emotionPager.setVisibility(View.GONE);
                    emojiIndicator.setVisibility(View.GONE);
                    if (imm != null) {
                        imm.showSoftInput(editText, 0);
                    }
                } else {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    faceView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmojiPanel();
                        }
                    },100);
                }
            }
        });
        // Restores the wrap-content window. The edit frame is 250dp tall when pictures are
        // attached and 130dp otherwise; if there is no context to convert dp, fixed pixel heights
        // of 500 and 220 are used instead.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//恢复默认窗口（高度自适应）
                if (getDialog() == null) {
                    return;
                }
                Dialog dialog = getDialog();
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(0));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.BOTTOM;
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editFrame.getLayoutParams();
                if (getContext() != null) {
                    if (imageList != null && imageList.size() > 0) {
                        params.height = UIUtil.dip2px(getContext(), 250);
                    } else {
                        params.height = UIUtil.dip2px(getContext(), 130);
                    }
                } else {
                    if (imageList != null && imageList.size() > 0) {
                        params.height = 500;
                    } else {
                        params.height = 220;
                    }

                }
                params.weight = 0;
                editFrame.setLayoutParams(params);
                isFullScreen = false;
                titleBar.setVisibility(View.GONE);
                enlargeView.setVisibility(View.VISIBLE);
                submitView.setVisibility(View.VISIBLE);
            }
        });
        // Focuses the editor and opens the keyboard 100 ms after setup. The context is checked
        // inside the runnable because the fragment may already be detached when it runs.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {//获取焦点
                editText.requestFocus();
                if (!ContextUtils.isInvalidContext(getContext())) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!=null){
                        imm.showSoftInput(editText, 0);
                    }
                }
            }
        }, 100);
        // Tapping the editor closes the emoji panel and its indicator, but leaves the keyboard to
        // the system.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emotionPager.isShown()) {
                    emotionPager.setVisibility(View.GONE);
                    emojiIndicator.setVisibility(View.GONE);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Besides logging, this records where the change starts and how many characters it
                // inserted; a pure deletion gives count 0 and an empty range.
                BmLogUtils.e("replycomment", new Object[]{"start: " + start + ", before: " + before + ", count: " + count});
                changeStart = start;
                editCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyStyleSpans(s);
            }
        });
        // The @-user, post and app buttons each open a picker activity, and the chosen items come
        // back in onActivityResult under their own request code.
        atView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReplyAddUserActivity.class);
                startActivityForResult(intent, REQUEST_USER);
            }
        });
        subjectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReplyAddPostActivity.class);
                startActivityForResult(intent, REQUEST_POST);
            }
        });
        // Needs both storage permissions before it opens the picker. The picker limit is nine
        // minus the pictures already attached, so with 4 attached the user can pick 5 more, and
        // with 9 attached only the toast is shown. Without the permissions this click only
        // requests them, with request code 112.
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (PermissionUtils.getInstance().hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {//调用图片选择器
                    ArrayList<String> picList = new ArrayList<>();
                    for (AuditImage image : imageList) {
                        picList.add(image.i_img_url);
                    }
                    int max = 9 - picList.size();
                    if (max < 1) {
                        ToastUtils.showToast(getActivity(), "最多只能选择9张图片");
                    } else {
                        Matisse.from(ReplyCommentDialogFragment.this)
                                .choose(MimeType.ofImage(), true)
                                .countable(true)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".MyFileProvider"))
                                .maxSelectable(max)
                                .gridExpectedSize(getResources().getDimensionPixelSize(com.torvenix.forum.R.dimen.grid_expected_size))
                                .restrictOrientation(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(new com.pellanix.forum.matisse.engine.impl.DefaultImageEngine())
                                .forResult(REQUEST_IMAGE);
                    }
                } else {
                    PermissionUtils.getInstance().requestPermissions(getActivity(), "示例应用申请存储权限", 112, permissions);
                }
            }
        });
        gameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddAppActivity.class);
                startActivityForResult(intent, REQUEST_APP);
            }
        });
        // Flips the bold state and swaps the icon. With a non-empty selection, turning bold on
        // adds one bold span over the selection. Turning it off cuts the selection out of every
        // overlapping StyleSpan: a span from 2 to 10 with the selection 4 to 6 becomes two spans,
        // 2 to 4 and 6 to 10. Each piece that is put back is BOLD, whatever style the old span
        // had.
        boldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boldToggled = !boldToggled;
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                if (boldToggled) {
                    boldView.setImageDrawable(getResources().getDrawable(com.pellanix.virtual.R.drawable.ic_reply_bold_selected));
                    if (start != end) {
                        editText.getEditableText().setSpan(new StyleSpan(Typeface.BOLD),
                                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    boldView.setImageDrawable(getResources().getDrawable(com.pellanix.virtual.R.drawable.ic_reply_bold));
                    if (start != end) {
                        Editable text = editText.getEditableText();
                        StyleSpan[] spans = text.getSpans(0, editText.getText().length(), StyleSpan.class);
                        for (StyleSpan span : spans) {
                            int spanStart = text.getSpanStart(span);
                            int spanEnd = text.getSpanEnd(span);
                            // A span that only touches the selection at an edge, such as a span
                            // from 6 to 10 with the selection 4 to 6, is not overlapping and is
                            // left alone.
                            if (end <= spanStart || start >= spanEnd) {
                                continue;
                            }
                            // The selection starts before the span: only the tail of the span
                            // beyond the selection is kept, or nothing is kept if the selection
                            // also covers the span's end.
                            if (start < spanStart) {
                                if (end < spanEnd) {
                                    text.removeSpan(span);
                                    text.setSpan(new StyleSpan(Typeface.BOLD), end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    text.removeSpan(span);
                                }
                            } else if (start > spanStart) {
                                // The selection starts inside the span: the head before the
                                // selection is kept, and so is the tail after it if the selection
                                // ends inside the span.
                                if (end < spanEnd) {
                                    text.removeSpan(span);
                                    text.setSpan(new StyleSpan(Typeface.BOLD), spanStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    text.setSpan(new StyleSpan(Typeface.BOLD), end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    text.removeSpan(span);
                                    text.setSpan(new StyleSpan(Typeface.BOLD), spanStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            } else {
                                // The selection starts exactly at the span's start: only a tail
                                // after the selection end can remain.
                                if (end < spanEnd) {
                                    text.removeSpan(span);
                                    text.setSpan(new StyleSpan(Typeface.BOLD), end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    text.removeSpan(span);
                                }
                            }
                        }
                    }
                }
            }
        });
        // Each submit button accepts one click per 3-second window, and later taps in that window
        // are dropped. The two streams are throttled separately from each other.
        RxView.clicks(submitView)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(o -> onSubmitButtonClick(o));
        RxView.clicks(submitTitleView)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(o -> onSubmitTitleClick(o));
    }

    /**
     * Both handlers declare throws Exception to fit the RxJava consumer used by the subscribe
     * lambdas above; both just call submitReply.
     */
    private void onSubmitButtonClick(Object obj) throws Exception {
        submitReply();
    }

    private void onSubmitTitleClick(Object obj) throws Exception {
        submitReply();
    }

    /**
     * 以Arguments获取行为和数据
     */
    private void initArguments() {
        // The tag picks the mode. The comment-reply mode hides pictures and bold and loads the
        // comment draft. The reply-to-reply mode also hides them, prefills existing reply content
        // when a reply id is given, and otherwise shows a hint with the target's nickname; it
        // loads no draft. Post mode loads or creates the reply draft and fetches the upload
        // limits. getArguments() must be non-null in both comment modes.
        tag = getTag();
        presenter = new ReplyPresenter(getActivity(), this);
        if (TAG_REPLY_COMMENT.equals(tag)) {//评论回复
            if (picView != null) {
                picView.setVisibility(View.GONE);
            }
            if (boldView != null) {
                boldView.setVisibility(View.GONE);
            }
            if (editText != null) {
                editText.setHint("发表回复");
            }
            commentId = getArguments().getString("b_comment_id");
            replyCommentsId = getArguments().getString("b_reply_comments_id");
            state = getArguments().getString("state");
            commentDao = DaoManager.getInstance().getDaoSession().getAuditCommTableDao();
            loadCommentDraft();
        } else if (TAG_REPLY_COMMENT_COMMENT.equals(tag)) {//回复回复
            if (picView != null) {
                picView.setVisibility(View.GONE);
            }
            if (boldView != null) {
                boldView.setVisibility(View.GONE);
            }
            replyCommentsId = getArguments().getString("b_reply_comments_id");

            if (!TextUtils.isEmpty(replyCommentsId)) {
                if (editText != null) {
                    editText.setText(getArguments().getString("reply_comments_content"));
                }
            } else {
                String hintText = "回复";
                if (!TextUtils.isEmpty("回复")) {
                    hintText = "回复" + getArguments().getString("by_user_nick");
                }
                if (editText != null) {
                    editText.setHint(hintText);
                }
            }
            commentId = getArguments().getString("b_comment_id");
            state = getArguments().getString("state");
            byUserId = getArguments().getString("by_user_id");
        } else if (TAG_REPLY_POST.equals(tag)) {//帖子回复
            postId = getArguments().getString("topicId");
            replyDao = DaoManager.getInstance().getDaoSession().getAuditReplyTableDao();
            loadReplyDraft();
            loadGifLimits();
        }
    }

    private void initRecyclerView() {
        // A three-column staggered grid for the uploaded pictures; the list is created here before
        // anything can add to it.
        imageList = new ArrayList<>();
        photoRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        photoAdapter = new PhotoAdapter(getActivity(), this, imageList);
        photoRecycler.setAdapter(photoAdapter);
    }

    /**
     * 初始化oss上传图片工具
     */
    private void initUploader() {
        // The listener's results are posted to photoRecycler, so the adapter and toast work runs
        // on the UI thread. imageSize has the getImageSize form "w_<w>@h_<h>": for "w_640@h_480",
        // "w_" is at 0, "@" at 5 and "h_" at 6, which gives width "640" and height "480".
        ossUploader = OssUploader.create(getContext(), OSS_ENDPOINT, OSS_BUCKET);
        ossUploader.setUploadListener(new OssUploader.OssUploadListener() {
            @Override
            public void onSuccess(final String imageSize, final PutObjectRequest request, final PutObjectResult result) {
                // The public URL is a fixed image host followed by the object key that was
                // uploaded. It is stored as both the display URL and the upload URL.
                final String uploadUrl = "http://image.forum.example/" + request.getObjectKey();
                int start = imageSize.indexOf("w_");
                int end = imageSize.indexOf("@");
                int hStart = imageSize.indexOf("h_");
                final String widthStr = imageSize.substring(start + 2, end);
                final String heightStr = imageSize.substring(hStart + 2);
                if (photoRecycler != null) {
                    photoRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (photoAdapter != null) {
                                AuditImage auditImage = new AuditImage();
                                // The picture is linked to the reply draft row when one exists,
                                // which in post mode is always the case after loadReplyDraft.
                                if (replyDraft != null) {
                                    auditImage.setAuditReplyId(replyDraft.id);
                                }
                                auditImage.setI_img_url(uploadUrl);
                                auditImage.setI_width(widthStr);
                                auditImage.setI_height(heightStr);
                                auditImage.setI_upload_image_url(uploadUrl);
                                photoAdapter.addImage(auditImage);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException e1) {
                // A failed put is only logged and reported with a toast; nothing is retried and
                // nothing is added to the adapter.
                BmLogUtils.e("ReplyCommentDialogFragment", new Object[]{"oss put img error"});
                if (photoRecycler != null) {
                    photoRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!ContextUtils.isInvalidContext(getActivity())) {
                                ToastUtils.showMessage(getActivity(), "图片上传失败，请重试");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (data != null) {
                List<String> picList = Matisse.obtainPathResult(data);
                if (!isFullScreen && picList != null && picList.size() > 0 && !ContextUtils.isInvalidContext(getActivity())) {
                    //选择图片时，如果当前不是全屏，则改变editFrame高度使其显示图片
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editFrame.getLayoutParams();
                    params.height = UIUtil.dip2px(getActivity(), 250);
                    editFrame.setLayoutParams(params);
                }
                if (picList != null) {
                    for (String url : picList) {
                        uploadImage(getContext(), url);
                    }
                }
            }
        } else if (requestCode == REQUEST_APP) {
            if (data != null) {
                // Must be set before the insert below, because the insert fires the TextWatcher at
                // once and applyStyleSpans reads the flag in that same call.
                hasPendingImageSpan = true;
                String name = data.getStringExtra("app_name");
                String id = data.getStringExtra("app_id");
                String appTag = appImageTag(id, name);
                if (editText != null) {
                    Editable text = editText.getEditableText();
                    int index = editText.getSelectionStart();
                    if (index >= 0 && index < text.length()) {
                        text.insert(index, "\n" + appTag + "\n");
                    } else {
                        text.append("\n" + appTag + "\n");
                    }
                }
            }
        } else if (requestCode == REQUEST_POST) {
            if (data != null) {
                hasPendingImageSpan = true;
                String name = data.getStringExtra("post_name");
                String id = data.getStringExtra("post_id");
                // A missing or non-numeric post id becomes -1 in the tag.
                String postTag = postImageTag(NumberUtils.parseInt(id, -1), name);
                if (editText != null) {
                    Editable text = editText.getEditableText();
                    int index = editText.getSelectionStart();
                    if (index >= 0 && index < text.length()) {
                        text.insert(index, "\n" + postTag + "\n");
                    } else {
                        text.append("\n" + postTag + "\n");
                    }
                }
            }
        } else if (requestCode == REQUEST_USER) {
            if (data != null) {
                ArrayList<AddUserBean> users = data.getParcelableArrayListExtra("users");
                if (editText != null && users != null) {
                    for (AddUserBean user : users) {
                        // Set once per user, because each insert fires afterTextChanged, which
                        // clears the flag. When the tag becomes an ImageSpan, applyStyleSpans
                        // moves the cursor past it, so the next user's tag follows it.
                        hasPendingImageSpan = true;
                        String name = user.getUserName();
                        String id = user.getUserId();
                        String userTag = userImageTag(id, name);
                        Editable text = editText.getEditableText();
                        int index = editText.getSelectionStart();
                        if (index >= 0 && index < text.length()) {
                            text.insert(index, userTag);
                        } else {
                            text.append(userTag);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!dismissedByAction)
            checkDraftOnDismiss();
    }

    /**
     * 提交回复信息
     */
    private void submitReply() {
        // The body is the editor's HTML followed by one img tag per uploaded picture, in list
        // order. Both comment modes send the same replyComment call, and post mode sends replyPost
        // with an empty first argument.
        StringBuilder sb = new StringBuilder();
        sb.append(spannedToHtml((Spanned) editText.getText()));
        for (AuditImage image : imageList) {
            sb.append(imageTag(image.getI_img_url(), image.getI_width(), image.getI_height()));
        }
        if (TAG_REPLY_COMMENT.equals(tag)) {//评论回复
            presenter.replyComment(replyCommentsId, commentId, sb.toString(), state, byUserId);
        } else if (TAG_REPLY_COMMENT_COMMENT.equals(tag)) {//回复回复
            presenter.replyComment(replyCommentsId, commentId, sb.toString(), state, byUserId);
        } else if (TAG_REPLY_POST.equals(tag)) {//帖子回复
            presenter.replyPost("", postId, sb.toString());
        }
    }

    /**
     * 表情面板
     */
    private void showEmojiPanel() {
        // Sizes the panel from the screen width. With a 1080 px screen and 12dp equal to 36 px,
        // the gap is 72, each cell is (1080 - 288) / 7 = 113 px, and the height is 113 * 3 + 72 *
        // 3 = 555 px. Names are split into pages of 20 in the key-set order of emotionMap; for
        // example, 45 names give pages of 20, 20 and 5, and an indicator of 3.
        int width = DensityUtils.getScreenWidth(getActivity());
        int padding = DensityUtils.dp2px(getActivity(), 12);
        int gap = padding * 2;
        int size = (width - gap * 4) / 7;
        int margin = padding * 2;
        int height = size * 3 + margin * 3;
        List<GridView> gvs = new ArrayList<>();
        List<String> emotionNames = new ArrayList<>();
        for (String name : EmojiUtils.emotionMap.keySet()) {
            emotionNames.add(name);
            if (emotionNames.size() == 20) {
                GridView gv = createEmojiGridView(emotionNames, width, padding, size, height);
                gvs.add(gv);
                emotionNames = new ArrayList<>();
            }
        }
        if (emotionNames.size() > 0) {
            GridView gv = createEmojiGridView(emotionNames, width, padding, size, height);
            gvs.add(gv);
        }
        emojiIndicator.initIndicator(gvs.size());
        emojiIndicator.setVisibility(View.VISIBLE);
        emotionPager.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = emotionPager.getLayoutParams();
        params.height = height;
        emotionPager.setLayoutParams(params);
        EmotionViewPagerAdapter adapter = new EmotionViewPagerAdapter(getContext(), gvs);
        emotionPager.setAdapter(adapter);
        emotionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the last selected page, so changeIndicator gets both the old and the new
            // position.
            int current = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                emojiIndicator.changeIndicator(current, position);
                current = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 创建表情九宫格
     */
    private GridView createEmojiGridView(List<String> emotionNames, int width, int padding, int size, int height) {
        // A seven-column grid with no selection highlight. A click on the last position sends a
        // DEL key event, which deletes before the cursor the way the keyboard would. Any other
        // click inserts the emotion name at the cursor, and the TextWatcher then turns it into an
        // image through getEmotionSpan.
        GridView gv = new GridView(getActivity());
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        gv.setVerticalSpacing(padding * 2);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        gv.setLayoutParams(params);
        EmotionGridAdapter adapter = new EmotionGridAdapter(getActivity(), emotionNames, size);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                EmotionGridAdapter adapter = (EmotionGridAdapter) parent.getAdapter();
                if (i == adapter.getCount() - 1) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    String name = (String) adapter.getItem(i);
                    Editable editable = editText.getEditableText();
                    int index = editText.getSelectionStart();
                    if (index >= 0 && index < editable.length()) {
                        editable.insert(index, name);
                    } else {
                        editable.append(name);
                    }
                }
            }
        });
        return gv;
    }

    /**
     * Text that is only whitespace counts as empty: "   " skips the prompt and deletes both
     * drafts, and either delete does nothing when its draft is null. Otherwise a confirm dialog
     * that cannot be cancelled asks whether to save the draft.
     */
    public void checkDraftOnDismiss() {
        String content = editText.getText().toString();
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
            CommonDialog dialog = DialogUtils.createConfirmDialog(getActivity(), "是否保存草稿?", "不保存", "保存", (dialog1, which) ->
                    onDraftDialogClick(dialog1, which));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            deleteCommentDraft();
            deleteReplyDraft();
        }
    }

    private void onDraftDialogClick(CommonDialog dialog, int which) {
        // Button 3 saves and button 2 discards. In the reply-to-reply mode neither tag branch
        // matches, so that mode never saves or deletes a draft.
        if (which == 3) {//保存
            Editable editable = editText.getEditableText();
            if (TAG_REPLY_COMMENT.equals(tag)) {
                saveCommentDraft(editable);
            } else if (TAG_REPLY_POST.equals(tag)) {
                saveReplyDraft(editable);
            }
        } else if (which == 2) {//不保存
            if (TAG_REPLY_COMMENT.equals(tag)) {
                deleteCommentDraft();
            } else if (TAG_REPLY_POST.equals(tag)) {
                deleteReplyDraft();
            }
        }
    }

    /**
     * Stores the plain text with its spans encoded by encodeSpans. An existing draft is
     * overwritten through its id. Otherwise, when five or more rows exist, the first row the query
     * returns is deleted before the new row is saved.
     */
    private void saveCommentDraft(Editable editable) {
        AuditCommTable auditCommTable = new AuditCommTable();
        auditCommTable.setB_comment_content(editable.toString());
        auditCommTable.setB_comment_id(Long.valueOf(commentId));
        auditCommTable.setCommentContentSpans(encodeSpans(editable));
        if (commentDraft != null) {
            auditCommTable.setId(commentDraft.getId());
            commentDao.update(auditCommTable);
        } else {
            List<AuditCommTable> list = commentDao.queryBuilder().build().list();
            if (list.size() >= 5) {
                commentDao.delete(list.get(0));
            }
            commentDao.save(auditCommTable);
        }
    }

    private void deleteCommentDraft() {
        if (commentDraft != null) {
            commentDao.delete(commentDraft);
        }
    }

    /**
     * Builds a fresh row and then either inserts it after trimPostReplies or updates it over
     * replyDraft's id. Since loadReplyDraft always sets replyDraft, the update branch is the one
     * normally taken. The two reset calls run on this new row object.
     */
    private void saveReplyDraft(Editable editable) {
        if (editText == null) return;
        AuditReplyTable auditReplyTable = new AuditReplyTable();
        if (replyDraft == null) {
            auditReplyTable.setB_post_id(postId);
            auditReplyTable.setReply_content(editable.toString());
            auditReplyTable.resetAuditImages();
            auditReplyTable.resetAuditApps();
            auditReplyTable.setReplyContentSpans(encodeSpans(editable));
            trimPostReplies();
            replyDao.save(auditReplyTable);
        } else {
            auditReplyTable.setId(replyDraft.getId());
            auditReplyTable.setB_post_id(postId);
            auditReplyTable.setReply_content(editable.toString());
            auditReplyTable.setReplyContentSpans(encodeSpans(editable));
            auditReplyTable.resetAuditImages();
            auditReplyTable.resetAuditApps();
            replyDao.update(auditReplyTable);
        }
    }

    /**
     * Finds the draft by comment id with unique(). The pending flag is set before setText so that
     * the watcher call setText triggers applies the saved spans.
     */
    private void loadCommentDraft() {
        if (commentId != null) {
            commentDraft = commentDao.queryBuilder().
                    where(AuditCommTableDao.Properties.B_comment_id.eq(commentId)).unique();
        }
        if (commentDraft != null && editText != null) {
            commentSpansPending = true;
            editText.setText(commentDraft.getB_comment_content());
        }
    }

    /**
     * A stored draft is shown only when its content is non-empty. When there is no draft, an empty
     * row is inserted at once, after trimming the table, so replyDraft has an id before any
     * picture upload finishes.
     */
    private void loadReplyDraft() {
        if (postId != null) {
            replyDraft = replyDao.queryBuilder().
                    where(AuditReplyTableDao.Properties.B_post_id.eq(postId)).unique();
        }
        if (replyDraft != null) {
            if (editText != null && !TextUtils.isEmpty(replyDraft.getReply_content())) {
                replySpansPending = true;
                editText.setText(replyDraft.getReply_content());
            }
        } else {
            trimPostReplies();
            replyDraft = new AuditReplyTable();
            replyDao.save(replyDraft);
        }
    }

    private void deleteReplyDraft() {
        if (replyDraft != null) {
            replyDao.delete(replyDraft);
        }
    }

    /**
     * Checks the size in whole KB, rounded down, so 307,199 bytes is 299 KB and passes a 300 KB
     * GIF limit. A GIF, detected only by a lower- or upper-case ".gif" suffix, is uploaded as is
     * under a random ".gif" key. Any other picture goes through compressImage on an IO thread and
     * is uploaded from the main thread under a ".jpg" key.
     */
    @SuppressLint("CheckResult")
    private void uploadImage(Context context, String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }

        File file = new File(url);
        long fileLength = (file.length() / 1024);
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            if (fileLength <= maxGifSize) {
                String path = file.getPath();
                String imageSize = getImageSize(path);
                String suffix = UUID.randomUUID().toString() + ".gif";
                ossUploader.upload(suffix, path, imageSize);
            } else {
                ToastUtils.showMessage(getActivity(), sizeHint);
            }

        } else {
            if (fileLength <= maxImageSize) {
                Flowable.just(new File(url))
                        .onBackpressureBuffer()
                        .observeOn(Schedulers.io())
                        .map(file1 -> compressImage(context, file1))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file1 -> uploadCompressedFile(file1));

            } else {
                ToastUtils.showMessage(getActivity(), sizeHint);
            }
        }

    }

    // 文件存在时直接使用原文件，否则交给Luban处理
    private static File compressImage(Context context, File file) throws Exception {
        File result;
        if (file.exists()) {
            result = file;
        } else {
            result = top.zibin.luban.Luban.with(context).load(file).get();
        }
        return result;
    }

    /**
     * Reads the dimensions of the file about to be uploaded, so the size string sent with the
     * upload matches that file.
     */
    private void uploadCompressedFile(File file) throws Exception {
        String path = file.getPath();
        String imageSize = getImageSize(path);
        String suffix = UUID.randomUUID().toString() + ".jpg";
        ossUploader.upload(suffix, path, imageSize);
    }

    /**
     * 为新输入的文字设置加粗、图片等样式，并恢复草稿中保存的样式
     */
    private void applyStyleSpans(Editable editable) {
        if (boldToggled) {
            editable.setSpan(new StyleSpan(Typeface.BOLD), changeStart, changeStart + editCount,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The restore below cuts image text out of changeText using saved absolute offsets. That
        // only lines up when the change began at 0, as it does when setText fills the empty editor
        // with a draft.
        String changeText = editText.getText().subSequence(changeStart, changeStart + editCount).toString();
        if (hasPendingImageSpan) {
            ImageSpan imageSpan = ImageSpanUtils.getImageSpan(getContext(), editText, changeText);
            if (imageSpan != null) {
                editable.setSpan(imageSpan, changeStart, changeStart + editCount,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setSelection(changeStart + editCount);
            }
            hasPendingImageSpan = false;
        }
        String spansStr = null;
        if (replySpansPending && replyDraft != null) {
            spansStr = replyDraft.getReplyContentSpans();
            replySpansPending = false;
        } else if (commentSpansPending && commentDraft != null) {
            spansStr = commentDraft.getCommentContentSpans();
            commentSpansPending = false;
        }
        if (!TextUtils.isEmpty(spansStr)) {
            // The saved format is "type,start,end;", where type 0 is bold and type 1 is image; for
            // example "0,2,5;1,6,40;" restores bold from 2 to 5 and an image from 6 to 40. A start
            // or end that cannot be parsed becomes -1, and that entry is skipped.
            String[] split = spansStr.split(";");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                String[] split1 = s.split(",");
                String type = split1[0];
                int spanStart = NumberUtils.parseInt(split1[1], -1);
                int spanEnd = NumberUtils.parseInt(split1[2], -1);
                if (TextUtils.equals("0", type) && spanStart != -1 && spanEnd != -1) {
                    editable.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (TextUtils.equals("1", type) && spanStart != -1 && spanEnd != -1) {
                    String text = changeText.substring(spanStart, spanEnd);
                    ImageSpan imageSpan = ImageSpanUtils.getImageSpan(getContext(), editText, text);
                    editable.setSpan(imageSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Every change is offered to getEmotionSpan, so an emotion name inserted from the panel or
        // typed in full is drawn as an image once getEmotionSpan returns a span for it.
        ImageSpan imageSpan = ImageSpanUtils.getEmotionSpan(getContext(), editText, changeText);
        if (imageSpan != null) {
            editable.setSpan(imageSpan, changeStart, changeStart + editCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setSelection(changeStart + editCount);
        }
    }

    /**
     * Width is 16 px per character plus 16. The name "Chess" gives 96 px by 32 px. The id and name
     * are HTML-escaped, and a null name gives an empty string, so only the surrounding newlines
     * get inserted.
     */
    public String appImageTag(String id, String name) {
        if (name == null) {
            return "";
        }
        int width = name.length() * 16 + 16;
        int height = 32;
        return "<img data-type=\"bbcode-app\" style=\"display:block;width:" + width +
                "px;height:" + height + "px;margin: 10px 10px\"" +
                "  data-app-id=\"" + TextUtils.htmlEncode(String.valueOf(id)) + "\" data-app-name=\"" + TextUtils.htmlEncode(name) + "\" " + " />";
    }

    /**
     * Names longer than 16 characters are cut to 16 plus "...", which is 19 characters, giving a
     * width of 19 * 14 + 14 = 280 px and a height of 28. The id is written as a number, and is -1
     * when the result carried no valid id.
     */
    public String postImageTag(int id, String name) {
        if (name == null) {
            return "";
        }
        if (name.length() > 16) {
            name = name.substring(0, 16) + "...";
        }
        int width = name.length() * 14 + 14;
        int height = 28;
        return "<img data-type=\"bbcode-post\" style=\"display:block;width:" + width +
                "px;height:" + height + "px;margin: 10px 10px\"" +
                "  data-post-id=\"" + id + "\" data-post-name=\"" + TextUtils.htmlEncode(name) + "\" " + " />";
    }

    /**
     * Same sizing as appImageTag: 16 px per character plus 16, height 32. The id and name are
     * escaped for use in attributes.
     */
    public String userImageTag(String id, String name) {
        if (name == null) {
            return "";
        }
        int width = name.length() * 16 + 16;
        int height = 32;
        return "<img data-type=\"bbcode-user\" style=\"display:block;width:" + width +
                "px;height:" + height + "px;margin: 10px 10px\"" +
                "  data-user-id=\"" + TextUtils.htmlEncode(String.valueOf(id)) + "\" data-user-name=\"" + TextUtils.htmlEncode(name) + "\" " + " />";
    }

    /**
     * The url "u" with width "640" and height "480" gives src="u" and wh="w_640@h_480", matching
     * the format getImageSize produces.
     */
    public String imageTag(String url, String width, String height) {
        String wh = "w_" + width + "@h_" + height;
        String str = "<img data-type=\"bbcode-img \" src=\"{data}\"  wh=\"{wh}\" data-origin-src=\"{origin-data}\" style=\"max-width:20%;display:block;margin: 10px 0px\" />";
        str = str.replace("{data}", url);
        str = str.replace("{wh}", wh);
        return str;
    }

    /**
     * 以“类型,起点,终点;”保存样式，类型0为加粗，1为图片
     */
    public String encodeSpans(Editable editable) {
        StringBuilder sb = new StringBuilder();
        int textLength = editable.length();
        StyleSpan[] styleSpans = editable.getSpans(0, textLength, StyleSpan.class);
        for (StyleSpan span : styleSpans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            sb.append("0,").append(spanStart).append(",").append(spanEnd).append(";");
        }
        ImageSpan[] imageSpans = editable.getSpans(0, editable.length(), ImageSpan.class);
        for (ImageSpan span : imageSpans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            sb.append("1,").append(spanStart).append(",").append(spanEnd).append(";");
        }
        return sb.toString();
    }

    /**
     * This turns the editor text into HTML, keeping only bold and italic from StyleSpans. Text
     * under an ImageSpan is copied unescaped because it already holds an img tag. All other text
     * is HTML-escaped, so "a<b" becomes "a&lt;b".
     */
    public static String spannedToHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        withinSpanned(text, out, 0, text.length());
        return out.toString();
    }

    /**
     * Splits the range at ParagraphStyle boundaries but writes no paragraph markup, so each piece
     * is just passed on to withinParagraph.
     */
    private static void withinSpanned(Spanned text, StringBuilder out, int start, int end) {
        int next;
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, ParagraphStyle.class);
            withinParagraph(text, out, i, next);
        }
    }

    /**
     * Walks the runs between CharacterStyle transitions. For each run it opens <b> and <i> for
     * every StyleSpan covering it, writes the text, then closes the tags, going through the spans
     * in reverse. For "ab" with "b" bold, this gives "a<b>b</b>".
     */
    private static void withinParagraph(Spanned text, StringBuilder out, int start, int end) {
        int next;
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, CharacterStyle.class);
            CharacterStyle[] spans = text.getSpans(i, next,
                    CharacterStyle.class);

            for (int j = 0; j < spans.length; j++) {
                if (spans[j] instanceof StyleSpan) {
                    int s = ((StyleSpan) spans[j]).getStyle();
                    if ((s & Typeface.BOLD) != 0) {
                        out.append("<b>");
                    }
                    if ((s & Typeface.ITALIC) != 0) {
                        out.append("<i>");
                    }
                }
            }

            // Any ImageSpan over the run marks its characters as an embedded tag, and they are
            // copied raw; other characters go through htmlEncode.
            boolean embedded = false;
            for (int j = 0; j < spans.length; j++) {
                if (spans[j] instanceof ImageSpan) {
                    embedded = true;
                    break;
                }
            }
            if (embedded) {
                appendChars(out, text, i, next);
            } else {
                out.append(TextUtils.htmlEncode(text.subSequence(i, next).toString()));
            }
            for (int j = spans.length - 1; j >= 0; j--) {
                if (spans[j] instanceof StyleSpan) {
                    int s = ((StyleSpan) spans[j]).getStyle();

                    if ((s & Typeface.BOLD) != 0) {
                        out.append("</b>");
                    }

                    if ((s & Typeface.ITALIC) != 0) {
                        out.append("</i>");
                    }
                }
            }
        }
    }

    private static void appendChars(StringBuilder out, CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            out.append(text.charAt(i));
        }
    }

    /**
     * Only positive values from the server replace the limits, and only a non-empty hint replaces
     * the message; on failure the local defaults stay in place.
     */
    public void loadGifLimits() {
        PostApi.checkGif(getContext(), new ApiCallback<CheckGifInfo>() {
            @Override
            public void onSuccess(CheckGifInfo bean) {
                if (bean != null) {
                    if (bean.img_max > 0) {
                        maxImageSize = bean.img_max;
                    }
                    if (bean.gif_max > 0) {
                        maxGifSize = bean.gif_max;
                    }
                    if (!TextUtils.isEmpty(bean.hints)) {
                        sizeHint = bean.hints;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * inJustDecodeBounds reads only the width and height, without decoding pixels. A file that
     * cannot be decoded gives -1 for both, which yields "w_-1@h_-1".
     */
    public static String getImageSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        String width = "w_" + options.outWidth + "@h_" + options.outHeight + "";
        return width;
    }

    /**
     * Deletes the first row the query returns, but only when exactly five rows exist; it is called
     * before each new reply draft row is inserted.
     */
    public void trimPostReplies() {
        List<AuditReplyTable> list = replyDao.queryBuilder().build().list();
        if (list.size() == 5) {
            replyDao.delete(list.get(0));
        }
    }

    @Override
    public void dismissToTopic() {
        dismissedByAction = true;
        deleteReplyDraft();
        dismissAllowingStateLoss();
        if (getActivity() != null && getActivity() instanceof TopicActivity) {
            TopicActivity activity = (TopicActivity) getActivity();
            activity.reloadFirstPage();
        }
    }

    @Override
    public void dismissToCommentDetail() {
        // Same order as dismissToTopic, but for comment replies: the comment draft is deleted, and
        // onCommentDeleted is called when the host is CommentDetailActivity.
        dismissedByAction = true;
        deleteCommentDraft();
        dismissAllowingStateLoss();
        if (getActivity() != null && getActivity() instanceof CommentDetailActivity) {
            CommentDetailActivity activity = (CommentDetailActivity) getActivity();
            activity.onCommentDeleted();
        }
    }

    /**
     * The three callbacks from here down have empty bodies, so these presenter events change
     * nothing in this dialog.
     */
    @Override
    public void onReplyTextUpdated(String content) {

    }

    @Override
    public void onReplyTextCleared(String content) {

    }

    @Override
    public void onReplyReset() {

    }
}
