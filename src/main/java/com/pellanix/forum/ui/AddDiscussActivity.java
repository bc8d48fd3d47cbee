/*
 * Lets the user compose a new forum post or edit an existing one in a rich HTML editor, with a
 * title and pickers for the board and post class. The body can hold inline images and tag images
 * for apps, mentioned users and linked posts. Picker screens report back through onActivityResult,
 * which either inserts a generated tag image or starts an image upload. OssUploader performs each
 * upload, and its completion callback hands the public URL to the main-thread uiHandler, which
 * inserts the image. A new post restores a single draft row and its child rows, auto-saves every
 * five seconds and offers to save on exit, while editing an existing topic renders its stored
 * content and skips drafts. Submitting passes the title, HTML and board data to PublishPresenter,
 * and on success the drafts are cleared and the screen either returns to its caller or opens the
 * topic.
 */
package com.pellanix.forum.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.entity.AddUserBean;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.DimensionUtils;
import com.pellanix.basecommonlib.utils.NumberUtils;
import com.pellanix.basecommonlib.utils.ObjectUtils;
import com.pellanix.basecommonlib.utils.PermissionUtils;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.db.table.AuditApp;
import com.pellanix.forum.db.table.AuditImage;
import com.pellanix.forum.db.table.AuditPostTable;
import com.pellanix.forum.db.table.AuditVideo;
import com.pellanix.forum.http.bean.forum.CheckGifInfo;
import com.pellanix.forum.http.bean.forum.ForumApp;
import com.pellanix.forum.http.bean.forum.ForumImage;
import com.pellanix.forum.http.bean.forum.ForumVideo;
import com.pellanix.forum.http.bean.forum.ImgInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TopicInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.matisse.Matisse;
import com.pellanix.forum.matisse.MimeType;
import com.pellanix.forum.matisse.engine.impl.DefaultImageEngine;
import com.pellanix.forum.matisse.internal.entity.CaptureStrategy;
import com.pellanix.forum.richeditor.RichEditor;
import com.pellanix.forum.richeditor.RichEditorUtils;
import com.pellanix.forum.ui.presenter.impl.PublishPresenter;
import com.pellanix.forum.ui.view.PublishView;
import com.pellanix.forum.utils.HtmlParseUtils;
import com.pellanix.forum.utils.StringUtils;
import com.pellanix.forum.widget.RichContent;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.db.AuditAppDao;
import com.torvenix.pellanix.db.AuditImageDao;
import com.torvenix.pellanix.db.AuditPostTableDao;
import com.torvenix.pellanix.db.AuditVideoDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.pellanix.mvp.contract.ForumContract;
import com.torvenix.pellanix.mvp.presenter.ForumPresenterImpl;
import com.torvenix.forum.bean.ClassListInfo;
import com.torvenix.forum.bean.StickyNotesBean;
import com.torvenix.gamevideo.bean.GVDataObject;
import com.torvenix.resource.ResourceConfig;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Registered as a router destination; it implements both PublishView and ForumContract.ForumView,
 * so the two presenters created in initView report back to this one activity.
 */
@Route(path = "/ui/AddDiscussActivity")
public class AddDiscussActivity extends BaseAppCompatActivity implements PublishView, ForumContract.ForumView {


    @BindView(R.id.add_discuss_title)
    EditText add_discuss_title;

    /**
     * Rich editor whose getHtml() feeds the drafts and the emptiness check, and whose change
     * callback keeps htmlContent, the text that gets published, up to date.
     */
    @BindView(R.id.add_discuss_content)
    RichEditor mContentEdit;

    /**
     * Enabled or disabled by onTitleFocusChange, because app tags can only be inserted into the
     * body.
     */
    @BindView(R.id.add_discuss_apps)
    ImageView iv_addapps;



    /**
     * Stops responding when the caller supplies a forum name, which fixes the board for this post.
     */
    @BindView(R.id.choose_borad)
    LinearLayout choose_borad;
    @BindView(R.id.select_borad)
    TextView select_borad;

    @BindView(R.id.tv_post_type)
    TextView tvPostType;
    @BindView(R.id.view_status)
    View viewStatus;
    /**
     * Clickable only while the title does not have focus; see onTitleFocusChange.
     */
    @BindView(R.id.add_discuss_bold)
    ImageView iv_bold;
    @BindView(com.torvenix.forum.R.id.iv_dialog_reply_at)
    ImageView iv_at;//增加@
    @BindView(R.id.iv_dialog_reply_subject)
    ImageView iv_subject;//话题
    @BindView(R.id.add_discuss_submit)
    TextView tv_submit;

    @BindView(R.id.linear_select_post)
    LinearLayout linearSelectPost;

    /**
     * Shows draft-save progress; saveDraft returns without saving when this view is null.
     */
    @BindView(R.id.tv_drafts_hint)
    TextView mTvDraftsHint;

    /**
     * Request codes for the picker screens, which onActivityResult dispatches on; REQUEST_POST is
     * also the result code handed back to the caller after an edit succeeds.
     */
    public static final int REQUEST_FORUM = 1001;
    public static final int REQUEST_APP = 1002;
    public static final int REQUEST_POST_TYPE = 1003;
    public static final int REQUEST_AT_USER = 1004;
    public static final int REQUEST_POST = 1005;
    private static final String OSS_ENDPOINT = ResourceConfig.getString("OSS_ENDPOINT");
    private static final String BUCKET_NAME = "example-forum-prod";
    private static final String EMPTY_PREFIX = "";
    /**
     * Result code, separate from RESULT_OK, under which the board picker returns board_name and
     * board_id instead of a forum.
     */
    private int boardResultCode = 100;
    private boolean boldSelected=false;//粗体标志

    /**
     * Set only by the boardResultCode branch; submitPost sends it in place of forumId when isGame
     * is true.
     */
    private String boardId;
    private String boardName;
    /**
     * Request code for the Matisse image picker, whose results are uploaded one file at a time.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Message id that the upload success callback sends to uiHandler, carrying an ImgInfo payload.
     */
    private static final int MSG_IMAGE_UPLOADED = 0x03;

    private String appId;
    private String appName;

    @BindView(com.torvenix.forum.R.id.pb_loading)
    ProgressBar progressBar;

    /**
     * Set by both the forum and the board pick results; it decides whether submitPost sends
     * boardId together with the game flag.
     */
    private boolean isGame = false;
    private String forumId;
    /**
     * Post class chosen in ChoosePostClassifyActivity; it is published with the post and sent back
     * to that picker as the preselection.
     */
    private String classId;
    private String forumName;
    private String className;

    private PublishPresenter publishPresenter;
    private ForumContract.Presenter forumPresenter;

    private boolean titleFocused=true;//初始标题是聚焦状态

    /**
     * submitPost publishes this value, and uiHandler checks how it ends to decide whether an
     * uploaded image needs a leading &nbsp.
     */
    private String htmlContent;//描述
    private OssUploader ossUploader;
    private boolean draftEnabled=true;
    private TopicInfo topicInfo;//帖子信息，非新建帖子，点击编辑时记录帖子信息
    private Handler uiHandler;

    /**
     * Limits in kilobytes, compared against file.length() / 1024 in uploadImageFile; both stay 0
     * until showImageLimits supplies server values.
     */
    private long imgMaxSize;//发送图片大小
    private long gifMaxSize;//发送gif大小
    /**
     * Classes for the current forum, filled by showPostClasses and sent along with every publish
     * request.
     */
    private List<ClassListInfo> postClasses;
    /**
     * Set in onPublishSuccess; it blocks a second publish and lets exitPage close the screen
     * without prompting.
     */
    private boolean isSubmitted;//是否提交了数据

    private CommonDialog exitDialog;

    /**
     * Draft storage: one post row, plus image, video and app rows that point to it through PostId.
     */
    private AuditPostTableDao auditPostTableDao;
    private AuditAppDao auditAppDao;
    private AuditImageDao auditImageDao;
    private AuditVideoDao auditVideoDao;

    /**
     * The draft post row, loaded or created by loadDraft; its id keys the image and app rows that
     * saveAuditData rewrites.
     */
    private AuditPostTable auditPostTable;
    /**
     * Rebuilt from the body HTML on each saveDraft and then persisted by saveAuditData.
     */
    private List<AuditImage> imageList = new ArrayList<>();
    private List<AuditVideo> videoList = new ArrayList<>();
    private List<AuditApp> appList = new ArrayList<>();

    /**
     * Title and body as they were at the last saveDraft; onAutoSaveTick compares the current
     * values against them so unchanged content is not saved again.
     */
    private String draftTitle;
    private String draftContent;
    /**
     * Body converted by HtmlParseUtils and stored as the draft's post_content; loadDraft later
     * passes it to renderContent, where RichContent.parse reads it back.
     */
    private String contentXml;

    /**
     * Read from the launch intent; when it is false, loadDraft only makes sure a draft row exists
     * and shows nothing.
     */
    private boolean isLoadDraft;//是否加载草稿箱内容
    /**
     * True when no topic was passed in; only in that case do auto-save and the save prompt on exit
     * apply.
     */
    private boolean isNewDiscuss;
    private Disposable autoSaveDisposable;//自动保存的任务

    @Override
    protected int getLayoutId() {
        return R.layout.dz_add_discuss;
    }

    /**
     * Reads the launch extras, wires up the presenters and the editor, then branches: an edit
     * renders the given topic, while a new post restores the draft and starts the auto-save timer.
     * The uploader, uiHandler and submit throttle are set up last, for both branches.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        // Obtains the four draft DAOs from the shared session; loadDraft, saveDraft and
        // clearDrafts all depend on them.
        auditPostTableDao = DaoManager.getInstance().getDaoSession().getAuditPostTableDao();
        auditAppDao = DaoManager.getInstance().getDaoSession().getAuditAppDao();
        auditImageDao = DaoManager.getInstance().getDaoSession().getAuditImageDao();
        auditVideoDao = DaoManager.getInstance().getDaoSession().getAuditVideoDao();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean returns false when the key is missing, so the draft is restored only when
            // the launcher asks for it.
            isLoadDraft = bundle.getBoolean("isLoadDraft");
            forumId = bundle.getString("forumId");
            forumName = bundle.getString("forumName");
            // A non-null topic means this screen edits an existing post instead of creating a new
            // one.
            topicInfo = (TopicInfo) bundle.getSerializable("topic");
            if (!StringUtils.isEmpty(forumName)) {
                select_borad.setText(forumName);
                // A forum given by the caller is fixed: the picker row stops responding and the
                // status view is hidden.
                choose_borad.setClickable(false);
                viewStatus.setVisibility(View.GONE);
            }

            // Any forum id supplied at launch triggers a forum info request right away.
            if (!TextUtils.isEmpty(forumId)) {
                loadForumInfo(forumId);
            }
        }
        publishPresenter = new PublishPresenter(this, this);
        forumPresenter = new ForumPresenterImpl(this);
        // Asks for the upload size limits; the reply arrives in showImageLimits, and until then
        // both limits are 0.
        publishPresenter.checkImageLimits();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Dividing the pixel size of the dp16 dimension by the screen density gives its value in
        // dp, which is used both as padding on three sides and as the editor font size.
        int padding = (int) (DimensionUtils.getDimension(com.torvenix.forum.R.dimen.dp16) / dm.density);
        mContentEdit.setPadding(padding, padding, padding, 0);
        mContentEdit.clearCache(false);
        mContentEdit.setEditorFontSize(padding);
        mContentEdit.setPlaceholder(getString(R.string.input_content));
        if (topicInfo != null) {
            isNewDiscuss = false;
            mContentEdit.focusEditor();
            add_discuss_title.setText(this.topicInfo.post_name);
            List<RichContent.Item> tags = new ArrayList<>();
            // tags starts empty and RichContent.parse fills it with text, image, app and video
            // items, which are then inserted in order.
            renderContent(this.topicInfo.post_content, tags,
                    topicInfo.list_b_img, topicInfo.list_b_video, topicInfo.list_b_app);
        } else {
            isNewDiscuss = true;
            loadDraft();//加载草稿
            // Ticks every five seconds and delivers on the main thread, because onAutoSaveTick
            // reads the views; onDestroy disposes it.
            autoSaveDisposable = Observable.interval(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> onAutoSaveTick(aLong));
        }

        //草稿箱恢复完成后，再监听文字改变操作
        mContentEdit.setOnTextChangeListener(html -> onContentChanged(html));

        add_discuss_title.setOnFocusChangeListener((view, hasFocus) -> onTitleFocusChange(view, hasFocus));//焦点变化时，调整粗体和应用按钮的状态
        // The uploader must exist before any image picker result reaches uploadImageFile.
        ossUploader = createUploader(OSS_ENDPOINT, BUCKET_NAME);

        // Any non-null value makes OssUploader.upload attach callback parameters to each request.
        ossUploader.setCallbackUrl(EMPTY_PREFIX);
        uiHandler = new Handler(Looper.getMainLooper()) {//主线程的handler
            @Override
            public void handleMessage(Message msg) {
                // An uploaded image is inserted as is when the body is empty or ends with "&nbsp"
                // or with px">; otherwise it is inserted with an &nbsp in front of it.
                if (msg.what == MSG_IMAGE_UPLOADED) {
                    if (TextUtils.isEmpty(htmlContent)) {
                        insertImageFromMessage(msg);
                    } else if (htmlContent.endsWith("&nbsp") || htmlContent.endsWith("px\">")) {
                        insertImageFromMessage(msg);
                    } else {
                        //在图片前补一个&nbsp
                        ImgInfo img = (ImgInfo) msg.obj;
                        String imgHtml = "&nbsp<img data-type=\"bbcode-img \" src=\"{data}\"  wh=\"{wh}\" data-origin-src=\"{origin-data}\" style=\"max-width:20%;display:block;margin: 10px 0px\" />"
                                .replace("{data}", img.url).replace("{wh}", img.wh);
                        if (mContentEdit != null) {
                            mContentEdit.insertHtml(imgHtml);
                        }
                    }
                }

            }
        };
        // Clicks within 1500 ms of an accepted click are dropped, so a double tap sends at most
        // one publish request; isSubmitted blocks repeats once publishing has succeeded.
        com.jakewharton.rxbinding2.view.RxView.clicks(tv_submit)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .subscribe(o -> submitPost(o));
    }

    /**
     * Skips the tick when isContentEmpty reports no content. Each flag is true while its field
     * still equals the last saved snapshot, so a save with hint is scheduled as soon as either one
     * differs. Example: draftTitle "A" and current title "AB" make the first flag false, which
     * leads to saveDraftDelayed(true).
     */
    private void onAutoSaveTick(Long aLong) throws Exception {
        if (isContentEmpty()) {
            return;
        }
        boolean isTitleChanged = TextUtils.equals(draftTitle, add_discuss_title.getText());
        boolean isContentChanged = TextUtils.equals(draftContent, mContentEdit.getHtml());
        if (!(isTitleChanged && isContentChanged)) {
            saveDraftDelayed(true);
        }
    }

    /**
     * 正文改变回调
     */
    private void onContentChanged(String html) {
        // The editor can report null; nothing is updated in that case.
        if (html == null) {
            return;
        }
        // When the HTML ends with a closing video tag, everything from the last "<video" onward is
        // cut, so a backspace into a video removes the whole element. Example: "hi<video
        // …></video>" becomes "hi".
        if (html.length() > 8 && html.substring(html.length() - 8, html.length()).equals("</video>")) {
            // 回退键删除视频标签时时删除整个标签
            String str = html.substring(0, html.lastIndexOf("<video"));
            mContentEdit.setHtml(str);
            mContentEdit.focusEditor();
        }

        // The image budget is recomputed from scratch on every change as 9 minus the number of
        // "<img" tags, so three images leave 6 picks for addImg. App, user and post tags are also
        // img elements, so they count against the budget too.
        htmlContent = html;
        remainingImages = 9;
        remainingImages -= countImageTags(htmlContent);
    }

    /**
     * 焦点该变回调
     *
     * @param view
     * @param hasFocus: true为聚焦状态
     */
    private void onTitleFocusChange(View view, boolean hasFocus) {
        // While the title has focus, bold is disabled and the app button shows its inactive icon
        // and ignores taps; moving focus to the body makes both usable again.
        titleFocused = hasFocus;
        iv_bold.setClickable(!titleFocused);
        if (titleFocused) {
            iv_bold.setImageResource(R.drawable.ic_reply_bold);
            iv_addapps.setImageResource(R.drawable.ic_reply_game);
            iv_addapps.setClickable(false);
        } else {
            iv_addapps.setImageResource(R.drawable.dz_discuss_add_apps_selected);
            iv_addapps.setClickable(true);
        }
    }

    /**
     * Game boards send the flag "1" with boardId, and other forums send an empty flag with
     * forumId. An edit passes the topic's id, while a new post passes an empty id. Once
     * onPublishSuccess has set isSubmitted, further taps only show a toast.
     */
    private void submitPost(Object o) throws Exception {
        if (!isSubmitted) {
            // Records an analytics event for the publish tap.
            TCAgent.onEvent(this, "社区-发帖-发表");
            String bIsGame = isGame ? "1" : "";
            String bForumId = isGame ? boardId : forumId;
            String topicId = topicInfo != null ? topicInfo.id : "";
            publishPresenter.publishPost(topicId, bForumId, add_discuss_title.getText().toString(), htmlContent, bIsGame, classId, postClasses);
        } else {
            ToastUtils.show(this, "请不要重复发帖");
        }
    }

    /**
     * 插入上传完成的图片
     *
     * @param msg
     */
    private void insertImageFromMessage(Message msg) {
        // Fills the image HTML template with the uploaded URL and the w_…@h_… size string, then
        // inserts it at the caret.
        ImgInfo img = (ImgInfo) msg.obj;
        String imgHtml = "<img data-type=\"bbcode-img \" src=\"{data}\"  wh=\"{wh}\" data-origin-src=\"{origin-data}\" style=\"max-width:20%;display:block;margin: 10px 0px\" />"
                .replace("{data}", img.url).replace("{wh}", img.wh);
        if (mContentEdit != null) {
            mContentEdit.insertHtml(imgHtml);
        }
    }

    /**
     * Builds an OSS client whose credentials provider fetches upload credentials from the public
     * API URL for the current userId, then wraps it together with the bucket in an OssUploader.
     */
    public OssUploader createUploader(String ossEndpoint, String bucket) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(ResourceConfig.getValue("BAMEN_PUBLIC_API_DOMAIN")
                + "api/public/v1/aliyun/oss/get-upload-info?userId=" + UserManager.getInstance().userId + "&systemModule=APP_SHARE");
        com.alibaba.sdk.android.oss.ClientConfiguration conf = new com.alibaba.sdk.android.oss.ClientConfiguration();
        // 连接超时,15秒
        conf.setConnectionTimeout(15 * 1000);
        // socket超时,15秒
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数,5个
        conf.setMaxConcurrentRequest(5);
        // 失败后最大重试次数,2次
        conf.setMaxErrorRetry(2);
        conf.setIpWithHeader(ResourceConfig.getString("OSS_HOST")); // the store's domain, which the SDK sends as Host to an IP endpoint
        com.alibaba.sdk.android.oss.OSSClient oss = new com.alibaba.sdk.android.oss.OSSClient(getApplicationContext(), OSS_ENDPOINT, credentialProvider, conf);
        return new OssUploader(oss, bucket);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A forum pick replaces forumName, forumId and isGame, updates the label, and
                // requests forum info through loadForumInfo.
                case REQUEST_FORUM:
                    forumName = data.getStringExtra("forum_name");
                    forumId = data.getStringExtra("forum_id");
                    isGame = data.getBooleanExtra("isGame", false);
                    if (!StringUtils.isEmpty(forumName)) {
                        select_borad.setText(forumName);
                    }
                    if (!TextUtils.isEmpty(forumId)) {
                        loadForumInfo(forumId);
                    }
                    break;
                // The chosen app is inserted into the body as an inline tag image.
                case REQUEST_APP:
                    appId = data.getStringExtra("app_id");
                    appName = data.getStringExtra("app_name");
                    insertAppTag(appName, appId);
                    break;
                case REQUEST_POST_TYPE:
                    classId = data.getStringExtra("classId");
                    className = data.getStringExtra("className");
                    if (!TextUtils.isEmpty(className)) {
                        tvPostType.setText(className);
                    }
                    break;
                // Each selected user becomes its own @ tag, inserted in list order; a missing or
                // empty list returns before the editor is touched.
                case REQUEST_AT_USER:
                    if (data != null) {
                        ArrayList<AddUserBean> postList = data.getParcelableArrayListExtra("users");
                        if (postList == null || postList.size() == 0) {
                            return;
                        }
                        mContentEdit.focusEditor();
                        for (AddUserBean user : postList) {
                            String id = user.getUserId();
                            insertAtTag(user.getUserName(), id);
                        }
                    }
                    break;
                // post_id is parsed with -1 as the fallback, so a missing or non-numeric id still
                // inserts a tag, one that carries -1.
                case REQUEST_POST:
                    if (data != null) {
                        int postId = NumberUtils.parseInt(data.getStringExtra("post_id"), -1);
                        insertPostTag(data.getStringExtra("post_name"), postId);
                    }
                    break;
                // Each picked path is uploaded on its own, and each finished upload inserts its
                // image through uiHandler, so the images appear in the order the uploads complete.
                case REQUEST_IMAGE:
                    if (data != null) {
                        List<String> mResults = Matisse.obtainPathResult(data);
                        for (int i = 0; i < mResults.size(); i++) {
                            uploadImageFile(this, mResults.get(i));
                        }
                    }
                    break;
            }
        }
        // Board picks return with boardResultCode rather than RESULT_OK; they set boardId, which
        // submitPost uses when isGame is true, and relabel the selector.
        if (resultCode == boardResultCode) {
            if (requestCode == REQUEST_FORUM) {
                boardName = data.getStringExtra("board_name");
                boardId = data.getStringExtra("board_id");
                isGame = data.getBooleanExtra("isGame", false);
                if (boardName != null && !TextUtils.isEmpty(boardName)) {
                    select_borad.setText(boardName);
                }
            }
        }
    }

    /**
     * Draws the app name as a black size-18 tag bitmap, embeds it as a base64 PNG data URI, and
     * inserts the HTML from buildAppTag. The bitmap is recycled once encoded, because only the
     * encoded string is kept.
     */
    private void insertAppTag(String result, String id) {
        mContentEdit.focusEditor();
        Bitmap bitmap = createTagBitmap(result.trim(), id, Color.BLACK, 18);
        String bitmapUrl = "data:image/png;base64," + RichEditorUtils.toBase64(bitmap);
        bitmap.recycle();
        String html = buildAppTag(bitmapUrl, result, id);
        mContentEdit.insertHtml(html);
    }

    /**
     * Uses the same scheme with type "at" and the main color, but does not focus the editor
     * itself, so callers focus it first.
     */
    private void insertAtTag(String userName, String userId) {
        Bitmap bitmap = createTagBitmap(userName.trim(), "at", ContextCompat.getColor(this, R.color.main_color), 18);
        String bitmapUrl = "data:image/png;base64," + RichEditorUtils.toBase64(bitmap);
        bitmap.recycle();
        String html = buildUserTag(bitmapUrl, userId, userName);
        mContentEdit.insertHtml(html);
    }

    /**
     * Post tags use size 12, so their bitmap is 12 px per character, and the id goes into
     * data-post-id.
     */
    private void insertPostTag(String result, int id) {
        mContentEdit.focusEditor();
        Bitmap bitmap = createTagBitmap(result.trim(), "post", ContextCompat.getColor(this, R.color.main_color), 12);
        String bitmapUrl = "data:image/png;base64," + RichEditorUtils.toBase64(bitmap);
        bitmap.recycle();
        String html = buildPostTag(bitmapUrl, id, result);
        mContentEdit.insertHtml(html);
    }

    /**
     * Width uses the same formula as createTagBitmap, 18 per character plus 18, so the displayed
     * size matches the bitmap. Example: "Chess" gives 18*5+18 = 108 px wide and 36 px high. A null
     * name yields an empty string.
     */
    public String buildAppTag(String url, String name, String id) {
        if (name == null)
            return "";
        int w = 18 * (name.length()) + 18;
        return "<img src=\"" + url + "\" data-type=\"bbcode-app\" style=\"display:block;width:" + w + "px;height:36px;margin: 10px 10px\"  data-app-id=\"" + encodeAttr(id) + "\" data-app-name=\"" + encodeAttr(name) + "\"  />";
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding, so no attribute is
     * ever written from a null reference.
     */
    private static String encodeAttr(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Size-12 version of the app tag: "News" gives 12*4+12 = 60 px wide and 24 px high. The int id
     * is written without encoding.
     */
    public String buildPostTag(String url, int id, String name) {
        if (name == null)
            return "";
        int w = 12 * (name.length()) + 12;
        return "<img src=\"" + url + "\" data-type=\"bbcode-post\" style=\"display:block;width:" + w + "px;height:24px;margin: 10px 10px\"  data-post-id=\"" + id + "\" data-post-name=\"" + encodeAttr(name) + "\"  />";
    }

    /**
     * A name made entirely of CJK characters counts each character, while any other name counts
     * two thirds of its length using integer division. Example: two CJK characters give 12*2+12 =
     * 36 px; "player" gives 6*2/3 = 4, so 60 px.
     */
    public String buildUserTag(String url, String id, String name) {
        if (name == null)
            return "";
        int num = 0;
        //判断是否是汉字
        boolean isChinese = isChineseText(name);
        //非纯汉字时按长度的2/3计算宽度
        if (isChinese) {
            num = name.length();
        } else {
            num = name.length() * 2 / 3;
        }
        int w = 12 * num + 12;
        return "<img src=\"" + url + "\" data-type=\"bbcode-user\" style=\"display:block;width:" + w + "px;height:24px;margin: 10px 10px\"  data-user-id=\"" + encodeAttr(id) + "\" data-user-name=\"" + encodeAttr(name) + "\"  />";
    }

    /**
     * True only when every char is at least U+4E00 and below U+9FA5; an empty string has no char
     * to reject, so it returns true.
     */
    private boolean isChineseText(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '\u4E00' || c >= '\u9FA5') {
                return false;
            }
        }
        return true;
    }

    /**
     * Link tag at size 18; urlsrc.length() is read without a null check, so urlsrc must not be
     * null.
     */
    public String buildUrlTag(String url, String urlsrc, String urlType) {
        int w = 18 * (urlsrc.length()) + 18;
        return "<img src=\"" + url + "\" data-type=\"bbcode-htmlUrl\" style=\"display:block;width:" + w + "px;height:36px;margin: 10px 10px\"  data-url-type=\"" + encodeAttr(urlType) + "\" data-url-src=\"" + encodeAttr(urlsrc) + "\"  />";
    }

    /**
     * Uses the video URL as both the class and the src and filePath as the poster. Two &nbsp;
     * follow the closing tag, so onContentChanged's whole-tag removal fires only after the user
     * has deleted them.
     */
    private String buildVideoTag(String title, String videoPath, String filePath) {
        String videoTag = "<video class=\"" + encodeAttr(videoPath) + "\" data-type=\"bbcode-video_title_" + encodeAttr(title) + "\"" +
                " style=\"width: 100%; height: 200px; z-index: 2; opacity: 1;\" controls=\"controls\"" +
                "src=\"" + encodeAttr(videoPath) + "\"" + " poster=\"" + encodeAttr(filePath) + "\" webkit-playsinline=\"true\"" +
                "/></video>&nbsp;&nbsp;";
        return videoTag;
    }

    /**
     * 视频与图片的路径用'_bamen_'符号相连，需要分割。
     * 视频的data-type格式为bbcode-video_title_标题
     *
     * @param title
     * @param poster
     * @param filePath
     * @return
     */
    private String buildVideoTagFromPaths(String title, String poster, String filePath) {
        // Expects poster to be a video path, the separator and an image path: "a.mp4_bamen_b.jpg"
        // gives src a.mp4 and poster b.jpg. Without the separator, splitPaths has one element and
        // reading index 1 throws. filePath is used only as the class, with "video" when it is
        // null.
        String videoPath = filePath;
        String filePaths = poster;
        String[] splitPaths = filePaths.split("_bamen_");
        //String文件路径=视频路径_bamen_图片路径
        String videoTag = "<video class=\"" + encodeAttr(videoPath == null ? "video" : videoPath) + "\" data-type=\"bbcode-video_title_" + encodeAttr(title) + "\"" +
                " style=\"width: 100%; height: 200px; z-index: 2; opacity: 1;\" controls=\"controls\"" +
                "src=\"" + encodeAttr(splitPaths[0]) + "\"" + " poster=\"" + encodeAttr(splitPaths[1]) + "\" webkit-playsinline=\"true\"" +
                "/></video>&nbsp;&nbsp;";
        return videoTag;
    }

    /**
     * Draws a flat tag with centred text. Width is textSize per character plus one extra textSize,
     * and height is twice textSize: "abc" at 18 gives 72×36. The background colour depends on
     * type; any other value, such as an app id, gets the grey default.
     */
    public Bitmap createTagBitmap(String tagName, String type, int color, int textSize) {
        int width = textSize * (tagName.length()) + textSize;
        int height = textSize * 2;
        Paint paintRect = new Paint();// 画笔
        paintRect.setStyle(Paint.Style.FILL);
        if ("video".equals(type)) {
            paintRect.setColor(Color.parseColor("#179db7"));
        } else if ("post".equals(type)) {
            paintRect.setColor(Color.parseColor("#f1f1f1"));
        } else if ("at".equals(type)) {
            paintRect.setColor(Color.parseColor("#f1f1f1"));
        } else {
            paintRect.setColor(Color.parseColor("#ffdcdcdc"));
        }
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        RectF rect2 = new RectF();
        rect2.left = 0;
        rect2.right = width;
        rect2.top = 0;
        rect2.bottom = height;
        // With both corner radii at zero, the rounded-rect call draws a plain rectangle over the
        // whole bitmap.
        canvas.drawRoundRect(rect2, 0, 0, paintRect);
        Paint paint = new Paint();
        Rect rect1 = new Rect();
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextSize(textSize);
        // 计算新的x,y的值，这样就可以是文字居中了
        paint.getTextBounds(tagName, 0, tagName.length(), rect1);// 获取包裹文字的最小矩形
        // x is the advance width of the text, so drawing it at width/2 - x/2 centres it
        // horizontally.
        float x = paint.measureText(tagName);
        float h = rect1.height();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float t = metrics.descent - metrics.ascent;
        // x,y是文字原点的坐标,这样文字的中心点就是矩形的中心点
        float y = height / 2 + t / 2 - metrics.descent;
        canvas.drawText(tagName, width / 2 - x / 2, y, paint);
        return bm;
    }


    /**
     * Size checks use kilobytes. GIFs are uploaded unchanged under a random UUID name. Other
     * images are compressed on the io scheduler and then uploaded from the main thread. A file
     * over its limit only shows sizeHints.
     */
    @SuppressLint("CheckResult")
    public void uploadImageFile(Context context, String filePath) {
        if (filePath == null || TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        // A missing file has length 0, so it passes the size check; OssUploader.upload then drops
        // it in its exists test.
        long fileSize = file.length() / 1024;
        // Only ".gif" and ".GIF" match here, so a mixed-case extension such as ".Gif" goes down
        // the compression path.
        if (filePath.endsWith(".gif") || filePath.endsWith(".GIF")) {
            if (fileSize <= gifMaxSize) {
                String mFilePath = file.getPath();
                String wh = buildImageSizeTag(mFilePath);
                String oosFileName = UUID.randomUUID().toString() + ".gif";
                ossUploader.upload(oosFileName, mFilePath, wh);
            } else {
                ToastUtils.show(this, sizeHints);
            }
        } else {
            if (fileSize <= imgMaxSize) {
                Flowable.just(new File(filePath))
                        .onBackpressureBuffer()
                        .observeOn(Schedulers.io())
                        .map(file1 -> compressImage(context, file1))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file1 -> {
                            uploadCompressedFile(file1);
                        });
            } else {
                ToastUtils.show(this, sizeHints);
            }
        }
    }

    /**
     * Compresses the file with Luban; a file that no longer exists is returned unchanged.
     */
    private static File compressImage(Context context, File originFile) throws Exception {
        if (!originFile.exists()) {
            return originFile;
        }
        return top.zibin.luban.Luban.with(context).load(originFile).get();
    }

    /**
     * The object key always ends in ".jpg", whatever format the compressed file has.
     */
    private void uploadCompressedFile(File file1) throws Exception {
        String mFilePath = file1.getPath();
        String wh = buildImageSizeTag(mFilePath);
        String oosFileName = UUID.randomUUID().toString() + ".jpg";
        ossUploader.upload(oosFileName, mFilePath, wh);
    }

    /**
     * Decodes only the image header, which yields a size string such as w_1080@h_1920 without
     * loading any pixels; a file that cannot be decoded gives w_-1@h_-1.
     */
    public static String buildImageSizeTag(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        String wh = "w_" + options.outWidth + "@h_" + options.outHeight;
        return wh;
    }

    public interface UploadCallback {
        void onUpload(String oosFileName, String filePath, String wh);
    }

    /**
     * Inner class holding one client and one bucket; it returns nothing to its caller, and reports
     * results only through the activity's uiHandler.
     */
    public class OssUploader {

        private OSS ossClient;
        private String bucketName;
        private String callbackUrl;

        public OssUploader(OSS ossClient, String bucketName) {
            this.ossClient = ossClient;
            this.bucketName = bucketName;
        }

        public void setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
        }

        /**
         * Returns silently for an empty object name or a missing local file. When callbackUrl is
         * non-null, the request asks the service to call back with filename set to the object key
         * through the ${object} variable.
         */
        public void upload(final String oosFileName, final String filePath, final String wh) {
            if (oosFileName.equals("")) {
                return;
            }
            if (!new File(filePath).exists()) {
                return;
            }
            PutObjectRequest put = new PutObjectRequest(bucketName, oosFileName, filePath);
            if (callbackUrl != null) {
                put.setCallbackParam(new HashMap<String, String>() {{
                    put("callbackUrl", callbackUrl);
                    put("callbackBody", "filename=${object}");
                }});
            }
            // 设置上传过程回调
            put.setProgressCallback((request, currentSize, totalSize) -> onUploadProgress(request, currentSize, totalSize));
            // The SDK completes the request on its own callback thread, so both branches go
            // through uiHandler before any view is touched.
            ossClient.asyncPutObject(put, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    String httpHost = "http://image.forum.example/";
                    // The public URL is the fixed image host followed by the object key, and the
                    // size string captured when the upload started travels with it in ImgInfo.
                    String url = httpHost + request.getObjectKey();
                    ImgInfo imgInfo = new ImgInfo();
                    imgInfo.url = url;
                    imgInfo.wh = wh;
                    uiHandler.obtainMessage(MSG_IMAGE_UPLOADED, imgInfo).sendToTarget();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (clientException != null) {
                        clientException.printStackTrace();
                        String str = clientException.toString();
                    }
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                    }
                    // Each failed file shows its own toast.
                    uiHandler.post(() -> ToastUtils.show(AddDiscussActivity.this, "图片上传失败"));
                }
            });
        }

        private void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {
            long progress = 100 * currentSize / totalSize;
        }
    }

    /**
     * boldSelected only records taps for the icon; the editor's actual bold state is never read
     * back.
     */
    @OnClick(R.id.add_discuss_bold)
    public void onSetBold() {
        if (boldSelected) {
            iv_bold.setImageResource(R.drawable.ic_reply_bold);
            boldSelected = false;
        } else {
            iv_bold.setImageResource(R.drawable.dz_rich_bold_selected);
            boldSelected = true;
        }
        mContentEdit.setBold();
    }

    @OnClick(R.id.add_discuss_apps)
    public void addApps() {
        Intent intent = new Intent(this, AddAppActivity.class);
        startActivityForResult(intent, REQUEST_APP);
    }

    /**
     * Opens the post picker; the choice comes back under REQUEST_POST and is inserted as a post
     * tag.
     */
    @OnClick(2131297910)
    public void addPosts() {
        Intent intent = new Intent(this, ReplyAddPostActivity.class);
        startActivityForResult(intent, REQUEST_POST);
    }

    /**
     * Opens the user picker; the selected users come back as a parcelable list under
     * REQUEST_AT_USER.
     */
    @OnClick(R.id.add_at)
    public void addAt() {
        Intent intent = new Intent(this, ReplyAddUserActivity.class);
        startActivityForResult(intent, REQUEST_AT_USER);
    }

    /**
     * Picker budget: 9 minus the img tags currently in the body, recomputed in onContentChanged.
     */
    private int remainingImages = 9;

    /**
     * Sends the current forum so the picker can preselect it; jumpType 1102 is passed along
     * unchanged.
     */
    @OnClick(R.id.choose_borad)
    public void chooseBorad() {
        Intent intent = new Intent(this, ChooseBoradActivity.class);
        intent.putExtra("forumId", forumId);
        intent.putExtra("forumName", forumName);
        intent.putExtra("jumpType", 1102);
        startActivityForResult(intent, REQUEST_FORUM);
    }

    /**
     * Sends the current class and the loaded class list; the list is cast to Serializable, so it
     * must be a serializable List implementation.
     */
    @OnClick({R.id.choose_post})
    public void choosePost() {
        Intent intent = new Intent(this, ChoosePostClassifyActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        intent.putExtra("postClass", (Serializable) postClasses);
        startActivityForResult(intent, REQUEST_POST_TYPE);
    }

    /**
     * Focuses the editor before anything else. Both storage permissions are required; when either
     * is missing, they are requested with code 112 and this tap does nothing more. With permission
     * and budget left, the picker allows at most remainingImages selections and also offers
     * capture through the app's file provider.
     */
    @OnClick(R.id.add_discuss_img)
    public void addImg() {
        mContentEdit.focusEditor();
        String[] mPerms = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The if without braces owns the inner if/else, and the final else belongs to this
        // permission check.
        if (PermissionUtils.getInstance().hasPermissions(this, mPerms))
            if (remainingImages <= 0) {
                ToastUtils.showLong(this, getString(R.string.dz_string_upload_image_number));
            } else {
                Matisse.from(this)
                        .choose(MimeType.ofImage(), true)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, getPackageName() + ".MyFileProvider"))
                        .maxSelectable(remainingImages)
                        .gridExpectedSize(getResources().getDimensionPixelSize(com.torvenix.forum.R.dimen.grid_expected_size))
                        .restrictOrientation(1)
                        .thumbnailScale(0.85f)
                        .imageEngine(new DefaultImageEngine())
                        .forResult(REQUEST_IMAGE);
            }
        else {
            PermissionUtils.getInstance().requestPermissions(this, "示例应用申请存储权限", 112, mPerms);
        }
    }


    @Override
    public void showPostClasses(List<ClassListInfo> data) {
        if (!ObjectUtils.isEmpty(postClasses) && postClasses.size() > 0) {
            postClasses.clear();
        }
        if (!ObjectUtils.isEmpty(data) && data.size() > 0) {
            postClasses = data;
            linearSelectPost.setVisibility(View.VISIBLE);
        } else {
            linearSelectPost.setVisibility(View.GONE);
        }
    }

    @Override
    public void showImageLimits(CheckGifInfo data) {
        if (data != null) {
            imgMaxSize = data.img_max;
            gifMaxSize = data.gif_max;
            sizeHints = data.hints;
        }
    }

    @Override
    public void showVideoData(GVDataObject data) {

    }

    @Override
    public void onPublishSuccess() {
        isSubmitted = true;
        clearDrafts();//如果发帖成功，清理草稿内容
        publishPresenter.loadTopics(0, 10);
    }

    @Override
    public void showTopicList(TopicListInfo data) {
        if (topicInfo != null) {
            setResult(REQUEST_POST, new Intent());
            finish();
            return;
        }

        if(data != null){
            Intent intent = new Intent(this, TopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("topicId",data.data.get(0).id);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showLoading(String msg) {
        // The message text is ignored; only the progress bar is shown.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(MsgInfo msgInfo) {

    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void showStickyNotes(List<StickyNotesBean> result) {

    }

    @Override
    public void showError(String errorMsg) {
        // Errors are only logged; nothing is shown to the user.
        BmLogUtils.e(errorMsg);
    }

    /**
     * Set by showImageLimits; null until the server has replied.
     */
    private String sizeHints;//图片超过大小限制时的提示

    @Override
    public void onBackPressed() {
        // Back goes through exitPage, so a new post can prompt to save its draft.
        exitPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Counts "<img" occurrences by cutting the string just after each match: "a<img><img>" gives
     * 2. Matching is case sensitive, so "<IMG" is not counted.
     */
    public static int countImageTags(String html) {
        int start = -1;
        int count = 0;
        String flag = "<img";
        while ((start = html.indexOf(flag)) != -1) {
            html = html.substring(start + flag.length());
            count++;
        }
        return count;
    }

    @Override
    protected void onDestroy() {
        // Stops the auto-save timer so it no longer reads the views once the screen is destroyed.
        super.onDestroy();
        if (autoSaveDisposable != null) {
            autoSaveDisposable.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button exits the same way as back.
        if (item.getItemId() == android.R.id.home) {
            exitPage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //加载上次未发表的草稿内容
    public void loadDraft() {
        // Drafts are stored in the row with id 1. If that row exists and the launcher asked for
        // the draft, its image, video and app rows are mapped to the forum beans that RichContent
        // expects, and they are rendered together with the title. If no row exists, an empty one
        // is saved so that later saves have an id to key the child rows on.
        auditPostTable = auditPostTableDao.queryBuilder().where(AuditPostTableDao.Properties.Id.eq(1)).unique();
        if (auditPostTable != null) {
            if (isLoadDraft) {
                List<RichContent.Item> tags = new ArrayList<>();
                List<AuditImage> auditImageList = auditImageDao.queryBuilder()
                        .where(AuditImageDao.Properties.PostId.eq(auditPostTable.getId()))
                        .list();
                List<ForumImage> imageList = null;
                if (auditImageList != null) {
                    imageList = new ArrayList<>();
                    for (AuditImage auditImage : auditImageList) {
                        ForumImage forumImage = new ForumImage();
                        forumImage.b_img_url = auditImage.getI_img_url();
                        forumImage.width = auditImage.getI_width();
                        forumImage.height = auditImage.getI_height();
                        imageList.add(forumImage);
                    }
                }

                List<AuditVideo> auditVideoList = auditVideoDao.queryBuilder()
                        .where(AuditVideoDao.Properties.PostId.eq(auditPostTable.getId()))
                        .list();
                List<ForumVideo> videoList = null;
                if (auditVideoList != null) {
                    videoList = new ArrayList<>();
                    for (AuditVideo auditVideo : auditVideoList) {
                        ForumVideo video = new ForumVideo();
                        video.b_video_url = auditVideo.getV_video_url();
                        videoList.add(video);
                    }
                }

                List<AuditApp> auditAppList = auditAppDao.queryBuilder()
                        .where(AuditAppDao.Properties.PostId.eq(auditPostTable.getId()))
                        .list();
                List<ForumApp> appList = null;
                if (auditAppList != null) {
                    appList = new ArrayList<>();
                    for (AuditApp auditApp : auditAppList) {
                        ForumApp forumApp = new ForumApp();
                        forumApp.app_id = auditApp.getA_app_id();
                        forumApp.name = auditApp.getA_name();
                        // App rows store status as text; it is parsed with 0 as the fallback, and
                        // renderContent treats 0 as an app tag.
                        forumApp.status = NumberUtils.parseInt(auditApp.getStatus(), 0);
                        appList.add(forumApp);
                    }
                }
                add_discuss_title.setText(auditPostTable.getPost_name());
                // && binds tighter than ||, so rendering happens when any of the three lists is
                // non-empty or the stored content is not empty.
                if (imageList != null && imageList.size() > 0 || videoList != null && videoList.size() > 0
                        || appList != null && appList.size() > 0 || !TextUtils.isEmpty(auditPostTable.post_content)) {
                    renderContent(auditPostTable.post_content, tags, imageList, videoList, appList);
                }
            }
        } else {
            auditPostTable = new AuditPostTable();
            auditPostTableDao.save(auditPostTable);
        }
    }

    /**
     * With a hint, the save waits 2000 ms while the first hint text is shown; without one it is
     * posted with zero delay, which still runs after the current message has finished.
     */
    public void saveDraftDelayed(boolean showHint) {
        int delay = getDraftDelay(showHint);
        postSaveDraft(showHint, delay);
    }

    private int getDraftDelay(boolean showHint) {
        int delay = 0;
        if (showHint) {
            mTvDraftsHint.setVisibility(View.VISIBLE);
            mTvDraftsHint.setText(R.string.dz_string_drafts_save_the);
            delay = 2000;
        }
        return delay;
    }

    private void postSaveDraft(boolean showHint, int delay) {
        // new Handler() binds to the calling thread's looper; both callers run on the main thread,
        // so saveDraft reads the views there.
        new Handler().postDelayed(() -> saveDraft(showHint), delay);
    }

    /**
     * Snapshots title and body first, which also resets the auto-save comparison. If both are
     * empty, the draft is deleted instead of saved. Otherwise the body is normalized and parsed
     * into image and app rows plus contentXml, the child rows are rewritten, and the post row is
     * saved or updated from a fresh object.
     */
    private void saveDraft(boolean showHint) {
        if (mTvDraftsHint == null) {
            return;
        }
        draftTitle = add_discuss_title.getText().toString();
        draftContent = mContentEdit.getHtml();
        if (TextUtils.isEmpty(draftTitle) && TextUtils.isEmpty(draftContent)) {
            if (showHint) {
                mTvDraftsHint.setText(R.string.dz_string_drafts_save);
            }
            clearDrafts();
            return;
        }
        // htmlContent is set by onContentChanged; before the first change it is read from the
        // editor here.
        if (htmlContent == null) {
            htmlContent = mContentEdit.getHtml();
        }

        // With an empty body, imageList, appList and contentXml keep the values from the previous
        // save.
        if (!TextUtils.isEmpty(htmlContent)) {
            htmlContent = HtmlParseUtils.normalizeHtml(htmlContent);
            String title = HtmlParseUtils.parseTitle(htmlContent);
            // The parsed image and app rows carry the draft's id, so saveAuditData can find and
            // replace them on the next save.
            imageList = HtmlParseUtils.parseAuditImages("0", auditPostTable.id, htmlContent);
            appList = HtmlParseUtils.parseAuditApps("0", auditPostTable.id, htmlContent);
            String postText = HtmlParseUtils.parsePostText(htmlContent);
            String images = HtmlParseUtils.parseImages(htmlContent);
            HtmlParseUtils.parseVideos(htmlContent);
            HtmlParseUtils.parseApps(htmlContent);
            contentXml = HtmlParseUtils.buildContentXml(HtmlParseUtils.toDocument(postText), title, images);
        }
        saveAuditData();
        AuditPostTable newPostTable = new AuditPostTable();
        if (auditPostTable == null) {
            newPostTable.setPost_name(draftTitle);
            newPostTable.setPost_content(contentXml);
            newPostTable.resetAuditImages();
            newPostTable.resetAuditVideos();
            newPostTable.resetAuditApps();
            auditPostTableDao.save(newPostTable);
        } else {
            // The fresh object takes the draft's id, so the update overwrites the title and
            // content stored in that row.
            newPostTable.setId(auditPostTable.getId());
            newPostTable.setPost_name(draftTitle);
            newPostTable.setPost_content(contentXml);
            newPostTable.resetAuditImages();
            newPostTable.resetAuditVideos();
            newPostTable.resetAuditApps();
            auditPostTableDao.update(newPostTable);
        }
        if (showHint) {
            mTvDraftsHint.setText(R.string.dz_string_drafts_save);
        }
    }

    /**
     * Deletes every post and video row, and every image and app row whose PostId is set. It runs
     * after a successful publish, on a save with nothing to store, and when the user declines to
     * save.
     */
    public void clearDrafts() {
        auditPostTableDao.deleteAll();
        auditImageDao.deleteInTx(auditImageDao.queryBuilder().where(AuditImageDao.Properties.PostId.isNotNull()).list());
        auditVideoDao.deleteAll();
        auditAppDao.deleteInTx(auditAppDao.queryBuilder().where(AuditAppDao.Properties.PostId.isNotNull()).list());
    }

    /**
     * Rewrites the child rows: deletes this draft's stored apps and images, then saves the lists
     * that saveDraft just parsed. auditPostTable is never null here, because only new discussions
     * reach saveDraft and loadDraft sets the field for them.
     */
    public void saveAuditData() {
        List<AuditApp> auditAppList = auditAppDao.queryBuilder()
                .where(AuditAppDao.Properties.PostId.eq(auditPostTable.getId())).list();

        if (auditAppList != null && auditAppList.size() > 0) {
            auditAppDao.deleteInTx(auditAppList);
        }

        for (AuditApp app : appList) {
            auditAppDao.save(app);
        }

        List<AuditImage> auditImageList = auditImageDao.queryBuilder()
                .where(AuditImageDao.Properties.PostId.eq(auditPostTable.getId())).list();

        if (auditImageList != null && auditImageList.size() > 0) {
            auditImageDao.deleteInTx(auditImageList);
        }

        for (AuditImage img : imageList) {
            auditImageDao.save(img);
        }
    }

    /**
     * 解析内容并插入编辑器
     *
     * @param content
     * @param tags
     * @param imageList
     * @param videoList
     * @param appList
     */
    public void renderContent(String content, List<RichContent.Item> tags, List<ForumImage> imageList,
                              List<ForumVideo> videoList, List<ForumApp> appList) {
        // Focuses the editor so each insertHtml call lands in the body, then inserts the parsed
        // items in order. Text loses its newlines. Images rebuild their size string from the
        // stored width and height. App items pick a tag by status: 0 for an app, 1 for an @user, 2
        // for a linked post whose id is parsed with -1 as fallback; any other status is skipped.
        // Videos are rebuilt with buildVideoTag.
        mContentEdit.focusEditor();
        RichContent.parse(content, tags, imageList, videoList, appList);
        if (tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                RichContent.Item t = tags.get(i);
                if (t instanceof RichContent.TextItem) {
                    String txt = (String) t.content;
                    txt = txt.replaceAll("\n", "");
                    mContentEdit.insertHtml(txt);
                } else if (t instanceof RichContent.ImageItem) {
                    ForumImage img = (ForumImage) t.content;
                    String url = img.b_img_url;
                    if (!TextUtils.isEmpty(url)) {
                        String wh = "w_" + img.width + "@h_" + img.height;
                        // The URL and the size string are HTML-encoded before they are substituted
                        // into the template.
                        String imgHtml = "<img data-type=\"bbcode-img \" src=\"{data}\"  wh=\"{wh}\" data-origin-src=\"{origin-data}\" style=\"max-width:20%;display:block;margin: 10px 0px\" />"
                                .replace("{wh}", encodeAttr(wh)).replace("{data}", encodeAttr(url));
                        mContentEdit.insertHtml(imgHtml);
                    }
                } else if (t instanceof RichContent.AppItem) {
                    ForumApp app = (ForumApp) t.content;
                    if (app.status == 0) {
                        insertAppTag(app.name, app.app_id);
                    } else if (app.status == 1) {
                        insertAtTag(app.name, app.app_id);
                    } else if (app.status == 2) {
                        insertPostTag(app.name, NumberUtils.parseInt(app.app_id, -1));
                    }
                } else if (t instanceof RichContent.VideoItem) {
                    ForumVideo video = (ForumVideo) t.content;
                    String videoHtml = buildVideoTag(video.b_video_name, video.b_video_url, video.b_img_url);
                    mContentEdit.insertHtml(videoHtml);
                }
            }
        }
    }

    /**
     * Closes directly when title and body count as empty or the post has already been published. A
     * new post asks whether to keep the draft; an edit closes without prompting or saving.
     */
    public void exitPage() {
        if (isContentEmpty()) {
            finish();
            return;
        }
        if (isSubmitted) {
            finish();
            return;
        }
        if (isNewDiscuss) {
            if (exitDialog == null) {
                // The dialog is created once and reused on later back presses.
                exitDialog = DialogUtils.createConfirmDialog(this, "是否保存草稿?", "不保存", "保存", (dialog, which) -> onExitDialogClick(dialog, which));
            }
            exitDialog.show();
        } else {
            finish();
        }
    }

    private void onExitDialogClick(CommonDialog dialog, int which) {
        // Button code 3 saves the draft without a hint and closes; code 2 deletes the drafts and
        // closes; any other code does nothing here.
        if (which == 3) {
            saveDraftDelayed(false);
            finish();
        } else if (which == 2) {
            clearDrafts();
            finish();
        }
    }

    /**
     * 去掉空格和空行后判断标题和正文是否有内容
     * @return
     */
    public boolean isContentEmpty() {
        //如果标题内容都为空
        if(add_discuss_title == null || mContentEdit == null)
            return false;
        // Past the null check, content counts as empty in three cases: title and body both empty;
        // a title of only whitespace with an empty body; or a non-empty body made only of &nbsp;,
        // <br> and spaces, whatever the title. Example: title "Hi" with body "&nbsp;<br>" returns
        // true.
        String title = add_discuss_title.getText().toString();
        String contnet = mContentEdit.getHtml();
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(contnet)) {
                return true;
            } else if((TextUtils.isEmpty(title.trim()))&&(TextUtils.isEmpty(contnet))){//如果标题有空格，但是正文没有任何内容
                return true;
             }
            else if(!TextUtils.isEmpty(contnet) && TextUtils.isEmpty(contnet.replaceAll("&nbsp;","")
                .replaceAll("<br>","")
                .replaceAll(" ",""))){//如果正文都是空格或者空行，等于没有任何的内容
                    return true;
            }
            else
                return false;

    }

    private void loadForumInfo(String forumId) {
        // Replaces forumPresenter with a new presenter on every call, then requests the forum info
        // with forum_id as the only parameter.
        forumPresenter = new ForumPresenterImpl(this);
        Map<String, String> map = new HashMap<>();
        map.put("forum_id", forumId);
        forumPresenter.getForumInfo(map);
    }

}
