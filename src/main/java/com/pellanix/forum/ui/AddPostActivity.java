/*
 * Runs the reply editor for a forum post, either as a new reply backed by a local draft or as an
 * edit of an existing comment passed in the intent. initView sets up the rich editor and loads
 * either the draft or the comment. For new replies it also starts a five-second draft timer, and
 * in both cases it builds an OSS uploader. A picked image is size-checked, compressed unless it is
 * a GIF, and uploaded asynchronously; its URL comes back through a main-looper Handler and is
 * inserted as an img tag. Chosen apps are drawn into a labelled bitmap and embedded as a base64
 * img. Drafts live in three greenDAO tables: one reply row per post id, plus image and app rows
 * keyed by that row's id. Submitting goes through AddPostPresenter, which reports back through the
 * AddPostView methods.
 */
package com.pellanix.forum.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pellanix.basecommonlib.dialog.CommonDialog;
import com.pellanix.basecommonlib.dialog.DialogUtils;
import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.pellanix.basecommonlib.utils.PermissionUtils;
import com.pellanix.basecommonlib.utils.ResUtils;
import com.pellanix.basecommonlib.utils.UserManager;
import com.pellanix.basecommonlib.utils.ToastUtils;
import com.pellanix.forum.base.BaseAppCompatActivity;
import com.pellanix.forum.db.table.AuditApp;
import com.pellanix.forum.db.table.AuditImage;
import com.pellanix.forum.db.table.AuditReplyTable;
import com.pellanix.forum.http.bean.forum.CheckGifInfo;
import com.pellanix.forum.http.bean.forum.Comment;
import com.pellanix.forum.http.bean.forum.ForumApp;
import com.pellanix.forum.http.bean.forum.ForumImage;
import com.pellanix.forum.http.bean.forum.ForumVideo;
import com.pellanix.forum.http.bean.forum.ImgInfo;
import com.pellanix.forum.http.bean.forum.MsgInfo;
import com.pellanix.forum.http.bean.forum.TopicListInfo;
import com.pellanix.forum.richeditor.BitmapUtils;
import com.pellanix.forum.richeditor.RichEditor;
import com.pellanix.forum.ui.presenter.impl.AddPostPresenter;
import com.pellanix.forum.ui.view.AddPostView;
import com.pellanix.forum.utils.HtmlUtils;
import com.pellanix.forum.widget.RichContent;
import com.pellanix.virtual.R;
import com.torvenix.pellanix.db.AuditAppDao;
import com.torvenix.pellanix.db.AuditImageDao;
import com.torvenix.pellanix.db.AuditReplyTableDao;
import com.torvenix.pellanix.db.DaoManager;
import com.torvenix.resource.ResourceConfig;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 发表的评论页面
 */
public class AddPostActivity extends BaseAppCompatActivity implements AddPostView {
    /**用于跳转的key*/
    public final static String FID_EXTRA = "fid";
    /**添加应用的请求码*/
    public static final int REQUEST_ADD_APP = 1002;
    /**
     * Read from ResourceConfig once, when the class loads, and handed to OSSClient in
     * createUploader.
     */
    private static final String OSS_ENDPOINT = ResourceConfig.getString("OSS_ENDPOINT");
    private static final String IMG_ENDPOINT = "http://img-cn-shenzhen.aliyuncs.com";
    private static final String EMPTY_STRING = "";
    /**
     * Bucket named in every PutObjectRequest that ImageUploader builds.
     */
    private static final String OSS_BUCKET= "your-bucket-name";
    @BindView(R.id.add_discuss_apps) ImageView iv_addapps;
    @BindView(R.id.add_post_bold) ImageView iv_bold;
    @BindView(R.id.add_post_content) RichEditor mContentEdit;
    @BindView(R.id.tv_drafts_hint) TextView mTvDraftsHint;
    /**
     * Request code for the gallery pick; onActivityResult tells it apart from REQUEST_ADD_APP.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Message what value the upload success callback sends to mHandler to have the uploaded image
     * inserted.
     */
    private static final int MSG_INSERT_IMAGE = 3;
    /**
     * Only tracks which bold icon is shown; the editor's own bold state is flipped separately by
     * setBold.
     */
    private boolean mBold =false;
    private String mImagePath = "";
    /**
     * Size limits in kilobytes, filled in by onGifInfo after loadImageLimits returns. Until then
     * both are 0, so compressAndUpload rejects any file of 1024 bytes or more.
     */
    private long mImgMaxSize;
    private long mGifMaxSize;
    /**
     * Text shown as a toast when a picked file is over its limit.
     */
    private String mHints;
    private AddPostPresenter mPresenter;
    private CommonDialog mExitDialog;
    private String mPostId;
    /**
     * Non-null when an existing comment is being edited. That disables draft handling and makes
     * submit send the comment id.
     */
    private Comment mComment;  //评论内容****************************

    /**视频集合*/
    private ArrayList<ForumVideo> mVideos = new ArrayList<>();
    /**帖子数组*/
    private ArrayList<RichContent.Part> mContentParts = new ArrayList<>();

    /**图片上传工具*/
    private ImageUploader mUploader;

    /**
     * Bound to the main looper so that upload callbacks from SDK threads change the editor and
     * mAuditImages on the UI thread.
     */
    private Handler mHandler;
    /**
     * Latest HTML reported by the editor's change listener. It is null until the first change or
     * draft save, and saveDraft overwrites it with the formatted HTML that submit later sends.
     */
    private String mPendingHtml;
    private Disposable mDraftTimer;
    /**
     * Editor HTML as it was at the last draft save, before formatting; onDraftTick compares
     * against it to skip unchanged content.
     */
    private String mSavedHtml;

    private AuditReplyTableDao mReplyTableDao;
    private AuditAppDao mAppDao;
    private AuditImageDao mImageDao;
    /**
     * Draft row for mPostId. Only loadDraft sets it, so it stays null while a comment is being
     * edited; its id keys the AuditImage and AuditApp rows.
     */
    private AuditReplyTable mDraftReply;
    /**
     * The upload handler appends to this list, and saveDraft replaces it with the rows parsed from
     * the HTML.
     */
    private List<AuditImage> mAuditImages = new ArrayList<>(); //获取本地数据库的AuditImage表数据****************************
    private List<AuditApp> mAuditApps = new ArrayList<>(); //获取本地数据库的AuditApp表数据****************************
    /**
     * True only when no comment came in the intent; decides whether exiting offers the save-draft
     * dialog.
     */
    private boolean mIsNewPost; //判断是否为新一贴发表还是草稿编辑****************************
    private String mReplyContent;

    @Override protected int getLayoutId() {
        return R.layout.dz_add_post;
    }

    @Override
    protected void initView() {
        /*获取本地数据库的Dao*/
        mReplyTableDao = DaoManager.getInstance().getDaoSession().getAuditReplyTableDao();
        mAppDao = DaoManager.getInstance().getDaoSession().getAuditAppDao();
        mImageDao = DaoManager.getInstance().getDaoSession().getAuditImageDao();
        Intent intent = getIntent();
        mPostId = intent.getStringExtra(FID_EXTRA);
        mComment = (Comment) intent.getSerializableExtra("comment");

        mPresenter = new AddPostPresenter(this, this);
        mPresenter.loadImageLimits();
        //preprocess
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The dp16 dimension comes back in pixels, so dividing by density recovers a dp count for
        // the web editor. For example, 48 px at density 3 gives 16, which is used both as padding
        // and as the font size.
        int padding = (int)(ResUtils.getDimension(com.torvenix.forum.R.dimen.dp16) / dm.density);
        mContentEdit.setPadding(padding, padding, padding, 0);
        mContentEdit.clearCache(false);

        mContentEdit.setEditorFontSize(padding);
        mContentEdit.setPlaceholder(getString(R.string.input_content));
        mContentEdit.focusEditor();
        // A comment in the intent means editing: its content and attachments are rendered into the
        // editor and no draft row is touched.
        if (mComment != null) {
            mIsNewPost = false;
            loadContent(mComment.comment_user_content, mContentParts, mComment.list_b_img, mVideos, mComment.list_b_app);
        } else {
            mIsNewPost = true;
            // loadDraft must run first because it sets mDraftReply, whose id saveDraft and the
            // image handler rely on. After it, an interval fires every 5 seconds on an io thread,
            // and onDraftTick runs on the main thread until onDestroy disposes it.
            loadDraft();
            // periodically save for content changes
            mDraftTimer = Observable.interval(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDraftTick);
        }
        // calculate html when text changes
        mContentEdit.setOnTextChangeListener(this::onTextChanged);

        // initialize ImageUploader
        mUploader = createUploader(OSS_ENDPOINT, OSS_BUCKET);
        // Because this URL is non-null, even though empty, upload attaches callback parameters to
        // every request.
        mUploader.setCallbackUrl(EMPTY_STRING);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // in Handler thread
                if (msg.what == MSG_INSERT_IMAGE) {
                    ImgInfo imgInfo = (ImgInfo)msg.obj;
                    String imgHtml = "<img data-type=\"bbcode-img \" src=\"{data}\"  wh=\"{wh}\" data-origin-src=\"{origin-data}\" " +
                            "style=\"max-width:20%;display:block;margin: 10px 0px\" />";
                    //替换data数据
                    imgHtml = imgHtml.replace("{data}", imgInfo.url).replace("{wh}", imgInfo.wh);

                    if (mContentEdit != null) {
                        mContentEdit.insertHtml(imgHtml);
                    }
                    //记录回复草稿中的图片
                    if (mDraftReply != null) {
                        // wh has the form w_W@h_H produced by getImageSize. For example,
                        // "w_640@h_480" puts @ at index 5, so width is substring(2,5) = "640" and
                        // height is everything after "h_", giving "480".
                        int indexWstring = imgInfo.wh.indexOf("w_");//w开始的字符下标
                        int indexAT = imgInfo.wh.indexOf("@"); //@的字符下标
                        int indexHstring = imgInfo.wh.indexOf("h_");//h开始的字符下标
                        String width = imgInfo.wh.substring(indexWstring + 2, indexAT);
                        String height = imgInfo.wh.substring(indexHstring + 2);

                        // Images are recorded only in new-reply mode. The row points at the
                        // draft's id and stores the same URL as both display and upload URL.
                        AuditImage image = new AuditImage();
                       image.setAuditReplyId(mDraftReply.id);
                        image.setI_img_url(imgInfo.url);
                        image.setI_width(width);
                        image.setI_height(height);
                        image.setI_upload_image_url(imgInfo.url);
                        mAuditImages.add(image);
                    }
                }
            }
        };
        // 延迟弹出输入法
        Timer timer = new Timer();
        // Runs on the Timer's own thread after 500 ms, giving the editor time to take focus before
        // the soft keyboard is toggled.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) AddPostActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        timer.schedule(timerTask, 500);

        mContentEdit.focusEditor();
    }

    /**
     * Fires every 5 seconds. Only non-empty HTML that differs from mSavedHtml leads to
     * showDraftHint(true), which saves 2 seconds later. Because isContentEmpty deletes the draft
     * row when the editor is blank, a cleared editor also loses its stored reply row on the next
     * tick.
     */
    private void onDraftTick(Long aLong) throws Exception {
        // 每5s保存一次内容
        if (!isContentEmpty() && !TextUtils.equals(mSavedHtml, mContentEdit.getHtml())) {
            showDraftHint(true);
        }
    }

    private void onTextChanged(String text) {
        mPendingHtml = text;
    }

    /**
     * create {@link ImageUploader} object.
     * @param endPoint  endpoint of OSS
     * @param bucketName bucket name
     * @return an {@link ImageUploader} object
     */
    public ImageUploader createUploader(String endPoint, String bucketName) {
        OSSAuthCredentialsProvider credentialProvider = null;
        // OSSAuthCredentialsProvider fetches temporary credentials from this backend URL, built
        // with the current user id; OSSClient uses them to sign each upload.
        credentialProvider = new OSSAuthCredentialsProvider(ResourceConfig.getString("BAMEN_PUBLIC_API_DOMAIN")
                        +"api/public/v1/aliyun/oss/get-upload-info?userId="
                        + UserManager.getInstance().userId
                        +"&systemModule=APP_SHARE");

        // 15 s connection and socket timeouts, at most 5 parallel requests, and 2 retries on
        // error.
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);

        // The SDK connects to the endpoint and sends this configured host as the Host header.
        config.setIpWithHeader(ResourceConfig.getString("OSS_HOST")); // the store's domain, which the SDK sends as Host to an IP endpoint
        OSS oss = new OSSClient(getApplicationContext(), OSS_ENDPOINT, credentialProvider, config);
        //利用oss对象和bucketName就可以创建一个上传者uploader
        return new ImageUploader(oss, bucketName);
    }

    /**图片上传工具类*/
    public class ImageUploader {

        /** OSS client */
        private OSS mOssClient;
        /** Upload bucket */
        private String mBucket;
        /** Callback url */
        private String mCallbackUrl;

        /**
         * Inner, non-static class, so its callbacks can reach the activity's mHandler and
         * showToast.
         */
        public ImageUploader(OSS ossClient, String bucketName) {
            this.mOssClient = ossClient;
            this.mBucket = bucketName;
        }

        /**
         * set callbackUrl。
         * @param callbackUrl App调用的URL
         */
        public void setCallbackUrl(String callbackUrl) {
            this.mCallbackUrl = callbackUrl;
        }

        /**
         * upload image file.
         * @param imageName   上传的目标名称
         * @param imagePath   上传的文件路径
         * @param wh          图片信息
         *异步请求
         */
        public void upload(String imageName, String imagePath, String wh) {
            // An empty object name or a missing file ends the upload silently, with no toast and
            // no callback.
            if (imageName.equals("")) {
                return;
            }
            if (!new File(imagePath).exists()) {
                return;
            }

            PutObjectRequest aliPutObject = new PutObjectRequest(mBucket, imageName, imagePath);
            // Adds OSS server-side callback parameters; the service replaces ${object} with the
            // uploaded object key.
            if (mCallbackUrl != null) {
                //上传回调参数
                aliPutObject.setCallbackParam(new HashMap<String, String>() {{
                    put("callbackUrl", mCallbackUrl);
                    put("callbackBody", "filename=${object}");
                }});
            }
            //上传进度回调
            aliPutObject.setProgressCallback((request, currentSize, totalSize) -> onProgress(request, currentSize, totalSize));
            //调用异步方法上传
            mOssClient.asyncPutObject(aliPutObject, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // onSuccess runs on an SDK worker thread, so the result is handed to mHandler
                    // instead of touching the editor here. The public URL is a fixed host plus the
                    // random object key.
                    String objectKey = request.getObjectKey();
                    String url = "http://images.example/"+objectKey;
                    // insert into content
                    ImgInfo info = new ImgInfo();
                    info.url = url;
                    info.wh = wh;

                    Message msg = mHandler.obtainMessage(MSG_INSERT_IMAGE, info);
                    msg.sendToTarget();
                }

                /**异常处理*/
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // Both exceptions may be present; each is printed to the stack trace log.
                    if (clientException != null) {
                        // 本地异常, 如网络异常等
                        clientException.printStackTrace();
                        clientException.toString();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        serviceException.printStackTrace();
                    }
                    // Prefers the client exception's message, then the service's raw message. If
                    // both are null no toast is shown; otherwise the toast is posted to the main
                    // thread.
                    final String err = clientException != null ? clientException.getMessage()
                            : (serviceException != null ? serviceException.getRawMessage() : null);
                    if (err != null) {
                        mHandler.post(() -> showToast(err));
                    }
                }
            });
        }

        private void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            // Whole-number percentage, e.g. 512 of 2048 bytes gives 25.
            long progress = (currentSize * 100) / totalSize;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed picks fall through with no action.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    if (intent != null) {
                        // 解析选中图片的路径后压缩上传
                        Uri uri = intent.getData();
                        // Reads the file system path from the MediaStore DATA column. mImagePath
                        // is reset first so a failed lookup leaves "", which makes
                        // compressAndUpload return at once.
                        String[] pojo = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
                        mImagePath = "";
                        if (cursor != null) {
                            try {
                                int index = cursor.getColumnIndex(pojo[0]);
                                if (cursor.moveToFirst() && index >= 0) {
                                    mImagePath = cursor.getString(index);
                                }
                            } finally {
                                // The cursor is closed even if reading the column throws.
                                cursor.close();
                            }
                        }
                        compressAndUpload(this, mImagePath);
                    }
                    break;
                case REQUEST_ADD_APP:
                    // AddAppActivity returns the app's id and name as extras.
                    String appId = intent.getStringExtra("app_id");
                    String appName = intent.getStringExtra("app_name");
                    insertAppImage(appName, appId);
                    break;
            }
        }
    }

    /**
     * Focuses the editor, then draws the label bitmap. The bitmap is recycled only after toBase64
     * has read it, and the PNG is embedded inline as a data URI.
     */
    private void insertAppImage(String appName, String appId) {
        mContentEdit.focusEditor();
        Bitmap bitmap = createAppIcon(appName);
        String base64Str = BitmapUtils.toBase64(bitmap);
        String data = "data:image/png;base64,"+base64Str;
        bitmap.recycle();

        String appHtml = buildAppHtml(data, appName, appId);
        mContentEdit.insertHtml(appHtml);
    }

    /**
     * Uses the same width formula as createAppIcon, so the img shows at the bitmap's own size; a
     * 4-character name gives 18*4+18 = 90 px by 36 px. The id and name are HTML-escaped so quotes
     * or angle brackets cannot break the attribute.
     */
    public String buildAppHtml(String data, String appName, String appId) {
        //APP_ICON的显示大小
        String imgSize = "style=\"display:block;width:"+(18*appName.length()+18)+"px;height:36px;margin: 10px 0px\"  ";
        String appHtml = "<img " +
                "src=\""+data+"\" " +
                "data-type=\"bbcode-app\" " +
                imgSize +
                "data-app-id=\""+escapeAttr(appId)+"\" " + "data-app-name=\""+escapeAttr(appName)+"\"  />";
        return appHtml;
    }

    /**
     * Null passes through unchanged; other values get &, <, >, quotes and apostrophes escaped by
     * TextUtils.htmlEncode.
     */
    private static String escapeAttr(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**BASE64处理APP-ICON的照片*/
    public Bitmap createAppIcon(String appName) {
        Bitmap appIconBitmap;
        Rect rect1;
        // 18 px per character plus 18 px of margin, with a fixed 36 px height, matching
        // buildAppHtml. Since 18*(length+1) is always even, bitmapWidth/2 below divides exactly.
        int bitmapWidth = appName.length()*18 + 18;  //18高度
        //获得一个位图
        appIconBitmap = Bitmap.createBitmap(bitmapWidth, 36, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(appIconBitmap);   //将位图作为Canvas构造方法参数，实例化一个画布

        Paint pBackground = new Paint();         //创建画笔
        pBackground.setStyle(Paint.Style.FILL);  //设置画笔风格
        //画背景色，RectF:包含浮点坐标的矩形的位置和大小
        RectF r = new RectF();
        r.left = 0;
        r.right = bitmapWidth;
        r.top = 0;
        r.bottom = 36;
        //设置背景色
        pBackground.setColor(Color.parseColor("#ffdcdcdc"));
        //画圆角矩形，RoundRect:圆角矩形坐标为RectF
        canvas.drawRoundRect(r, 2, 2, pBackground);
        //画文字
        Paint p = new Paint();
        rect1 = new Rect();
        //设置字体加粗
        p.setTypeface(Typeface.DEFAULT_BOLD);
        p.setFakeBoldText(true);
        p.setAntiAlias(true);
        p.setColor(Color.BLACK); //设置字体颜色
        p.setTextSize(18);       //设置字体大小
        p.getTextBounds(appName, 0, appName.length(), rect1);
        float widthText = p.measureText(appName);
        float heightText = rect1.height();
        //使字体居中
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // Puts the middle of the ascent-to-descent span on y = 18, the vertical centre of the 36
        // px bitmap; the x offset in drawText centres the measured width horizontally.
        float baseline = 18+(fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        //设置字体位置
        canvas.drawText(appName, bitmapWidth/2-widthText/2, baseline, p);
        return appIconBitmap;
    }
    /**
     * Compress and upload the image file. This is a asynchronous function.
     * @param context Caller context
     * @param uploadPath compress and upload the image path
     */
    @SuppressLint("CheckResult")
    public void compressAndUpload(final Context context,
                                   final String uploadPath) {
        // A null or empty path, for example from a failed picker lookup, ends here.
        if (uploadPath == null || "".equals(uploadPath)) {
            return;
        }

        final String imageSize;
        File f = new File(uploadPath);
        // Whole kilobytes by integer division, so 1500 bytes counts as 1 and is compared against
        // the kilobyte limits.
        long size = f.length() / 1024;
        // GIFs are checked against the GIF limit and uploaded from the original file under a
        // random .gif name. All other files are checked against the image limit and compressed
        // first.
        if (uploadPath.endsWith(".gif") || uploadPath.endsWith(".GIF")) {
            if (size > mGifMaxSize) {
                ToastUtils.show(this, mHints);
                return;
            }

            String path = f.getPath();
            imageSize = getImageSize(path);
            String fileName = UUID.randomUUID().toString() + ".gif";
            mUploader.upload(fileName, path, imageSize);
        } else {
            if (size > mImgMaxSize) {
                ToastUtils.show(this, mHints);
                return;
            }

            // Compression runs on the io scheduler. The resulting file is uploaded back on the
            // main thread.
            Flowable.just(new File(uploadPath))
                    .onBackpressureBuffer()
                    .observeOn(Schedulers.io())
                    .map(file -> compressFile(context, file))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::uploadImage);
        }
    }

    /**
     * A missing file is returned unchanged, and upload's existence check then drops it. The
     * blocking Luban call is why this runs off the main thread.
     */
    private static File compressFile(Context context, File file) throws Exception {
        if (!file.exists()){
            return file;
        }

        File compressFile = null;
        // use Luban library to compress image
        compressFile = top.zibin.luban.Luban.with(context)
                .load(file)
                .get();

        return compressFile;
    }

    /**
     * Always named .jpg, and the size is measured on the compressed file, so wh describes what is
     * actually uploaded.
     */
    private void uploadImage(File file) throws Exception {
        String path = file.getPath();
        final String imageSize = getImageSize(path);
        String fileName = UUID.randomUUID().toString() + ".jpg";
        mUploader.upload(fileName, path, imageSize);
    }

    /**
     * Get a image's size.
     * @param mImagePath the image's path
     * @return the image's size. Format: w_width@h_height
     */
    public static String getImageSize(String mImagePath) {
        // Only the bounds are decoded, so no pixel memory is allocated. A 1080x1920 file gives
        // "w_1080@h_1920"; an undecodable file leaves both sizes at -1.
        int width = 0;
        int height = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // only decode border data
        BitmapFactory.decodeFile(mImagePath, options); // here to get an object that contains only border data
        width = options.outWidth;
        height = options.outHeight;
        return "w_" + width + "@h_" + height;
    }

    @OnClick(2131296328)
    public void onSetBold(){
        // Swaps the icon and the flag, then toggles bold in the editor either way.
        if(mBold==true){
            iv_bold.setImageResource(R.drawable.ic_reply_bold);
            mBold =false;
        }else {
            iv_bold.setImageResource(R.drawable.dz_rich_bold_selected);
            mBold = true;
        }
        mContentEdit.setBold();
    }

    @OnClick(2131296331)
    public void submit() {
        // A new reply sends an empty comment id, and an edit sends the comment's id. Both pass
        // mPendingHtml, which is null if the text never changed and nothing was saved.
        if (mComment == null) {
            mPresenter.submitPost(EMPTY_STRING, mPostId, mPendingHtml);
        } else {
            mPresenter.submitPost(mComment.id, mPostId, mPendingHtml);
        }
    }

    @OnClick(2131296330)
    public void postImg(){
        /*
        *跳转到本地相册，打开文件管理
        *打开activity后在onActivityResult中处理返回的结果。
        *并把req_code传入，以区分相册打开
        * permission check
        */
        if (PermissionUtils.getInstance().hasPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" })) {
            // Only reached when both storage permissions are held; otherwise a request with code
            // 0x70 is issued and no picker opens on this tap.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            //请求权限回调
            PermissionUtils.getInstance().requestPermissions(this, "示例应用申请存储权限", 0x70
                    , new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" });
        }

    }
    @OnClick(2131296322)
    public void addApps(){
        // The picked app comes back in the REQUEST_ADD_APP branch of onActivityResult.
        Intent intent = new Intent(this, AddAppActivity.class);
        startActivityForResult(intent, REQUEST_ADD_APP);
    }

    @Override
    public void onSubmitSuccess() {
        // The draft row is removed once the presenter reports success. Result code 1001 goes to
        // the caller.
        if (mDraftReply != null) {
            mReplyTableDao.delete(mDraftReply);
        }

        setResult(1001);
        finish();
        // Still works after finish because finish only schedules destruction and mDraftReply
        // remains in memory to supply the id.
        clearAuditTables();
    }

    /**
     * Removes this draft's image and app rows by its id; does nothing while a comment is being
     * edited.
     */
    public void clearAuditTables() {
        //清空当前草稿在审核的image表和app表中的数据
        if (mDraftReply == null) {
            return;
        }
        mImageDao.deleteInTx(mImageDao.queryBuilder().where(AuditImageDao.Properties.AuditReplyId.eq(mDraftReply.getId())).list());
        mAppDao.deleteInTx(mAppDao.queryBuilder().where(AuditAppDao.Properties.AuditReplyId.eq(mDraftReply.getId())).list());
    }

    @Override
    public void onGifInfo(CheckGifInfo info) {
        // The presenter's answer to loadImageLimits; from here on compressAndUpload checks against
        // real limits.
        mImgMaxSize = info.img_max;
        mGifMaxSize = info.gif_max;
        mHints = info.hints;
    }

    @Override
    public void showLoading(String errorMsg) {
        // The message is ignored; only the progress indicator is shown.
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onMsgInfo(MsgInfo msgInfo) {

    }

    @Override
    public void onLoadError(String errMsg) {

    }

    @Override
    public void onTopicList(TopicListInfo TopicListInfo) {

    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar home button share onExitRequested, so both can show the save-draft
        // dialog.
        onExitRequested();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the interval so onDraftTick no longer touches the editor or the database after
        // destruction.
        if (mDraftTimer != null) {
            mDraftTimer.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // return button
        if (item.getItemId() == android.R.id.home) {
            onExitRequested();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * HTML counts as empty when removing every &nbsp;, <br> and space leaves nothing, e.g.
     * "&nbsp;<br> ". In both empty cases the draft reply row is deleted as a side effect.
     */
    public boolean isContentEmpty() {
        String text = mContentEdit.getHtml();
        if (TextUtils.isEmpty(text)) {
            if (mDraftReply != null) {
                mReplyTableDao.delete(mDraftReply);
            }
            return true;
        } else if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(text.replaceAll("&nbsp;", "").replaceAll("<br>","").replaceAll(" ",""))) {
            if (mDraftReply != null) {
                mReplyTableDao.delete(mDraftReply);
            }

            return true;
        }
        return false;
    }

    /**
     * Blank content, or an edited comment, exits straight away. Only a non-empty new reply asks
     * whether to keep the draft, with the dialog built once and reused.
     */
    public void onExitRequested() {
        if (isContentEmpty()) {
            finish();
        } else {
            if (mIsNewPost) {
                if (mExitDialog == null) {
                    mExitDialog = DialogUtils.createConfirmDialog(this, "是否保存草稿?",
                            "不保存", "保存", (dialog, btnIndex) -> onExitChoice(dialog, btnIndex));
                }
                mExitDialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Index 3 saves at once, with no hint text and zero delay, then exits. Index 2 deletes the
     * reply row and its image and app rows, then exits. Any other index does nothing here.
     */
    private void onExitChoice(CommonDialog dialog, int btnIndex) {
        if (btnIndex == 3) {
            showDraftHint(false);
            finish();
        } else if (btnIndex == 2) {
            if (mDraftReply != null) {
                mReplyTableDao.delete(mDraftReply);
            }
            clearAuditTables();
            finish();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, which is the main thread for both
     * callers. With force, the saving hint is shown and the save waits 2 s so the hint stays
     * visible.
     */
    public void showDraftHint(boolean force) {
        int delay = 0;
        if (force) {
            mTvDraftsHint.setVisibility(View.VISIBLE);
            mTvDraftsHint.setText(R.string.dz_string_drafts_save_the);
            delay = 2000;
        }

        new Handler().postDelayed(() -> saveDraft(), delay);
    }
    /**保存草稿*/
    private void saveDraft() {

        // If no change event came since the last save, the current editor HTML is used instead.
        if (mPendingHtml == null) {
            mPendingHtml = mContentEdit.getHtml();
        }
        // Remembers the raw HTML before formatting, which is what onDraftTick later compares
        // against.
        mSavedHtml = mPendingHtml;

        // Formats the HTML, then parses image and app rows tied to the draft id and builds the
        // stored content from the title and the HTML with images and apps replaced. Empty HTML
        // keeps the previous mReplyContent.
        if (!TextUtils.isEmpty(mPendingHtml)) {
            mPendingHtml = HtmlUtils.formatHtml(mPendingHtml);
            String titleHtml = HtmlUtils.extractTitle(mPendingHtml);
            mAuditImages = HtmlUtils.parseAuditImages("1", mDraftReply.id, mPendingHtml);

            mAuditApps = HtmlUtils.parseAuditApps("1", mDraftReply.id, mPendingHtml);
            String modifiedHtml = HtmlUtils.removeTitle(mPendingHtml);
            String modifiedHtml2 = HtmlUtils.replaceImages(mPendingHtml);
            String content = HtmlUtils.replaceApps(modifiedHtml2);
            mReplyContent = HtmlUtils.buildContent(content, titleHtml, modifiedHtml);
        }
        BmLogUtils.e("LYL:"+mReplyContent);
        // update db
        saveAuditItems();
        // saveAuditItems has already replaced this draft's rows by this point; this read-back only
        // logs the first stored image.
        List<AuditImage> aii = mImageDao.queryBuilder().where(AuditImageDao.Properties.AuditReplyId.eq(mDraftReply.getId())).list();
        if (aii!=null && aii.size()>0){
            BmLogUtils.e("LYL-保存后:"+aii.get(0).toString());
        }
        AuditReplyTable reply = new AuditReplyTable();
        //无草稿才save reply草稿否则update
        if (mDraftReply == null) {
            reply.setB_post_id(mPostId);
            reply.setReply_content(mReplyContent);
            reply.resetAuditImages();
            reply.resetAuditApps();
            trimOldDrafts();
            //保存一条草稿
            mReplyTableDao.save(reply);

        } else {
            // Reusing the existing id makes insertOrReplace overwrite the draft row instead of
            // adding a second one for the same post.
            reply.setId(mDraftReply.getId());
            reply.setB_post_id(mPostId);
            reply.setReply_content(mReplyContent);
            reply.resetAuditImages();
            reply.resetAuditApps();
            mReplyTableDao.insertOrReplace(reply);
        }

        if(mTvDraftsHint != null) {
            // Replaces the saving hint with the saved text.
            mTvDraftsHint.setText(R.string.dz_string_drafts_save);
        }

        // Looked up only to log whether a row exists for this post.
        AuditReplyTable areply = mReplyTableDao.queryBuilder().where(AuditReplyTableDao.Properties.B_post_id.eq(mPostId)).unique();
        if (areply == null) {
            BmLogUtils.info("xx");

        } else {
            BmLogUtils.info("、oo");
        }
    }

    /**
     * Delete-then-insert per draft id, so after each save the tables hold exactly the freshly
     * parsed lists and nothing left from earlier saves.
     */
    public void saveAuditItems() {
        // 先判断数据库app中有没有数据没有的话就保存有就删除再插入该数据
        List<AuditApp> aai = mAppDao.queryBuilder().where(AuditAppDao.Properties.AuditReplyId.eq(mDraftReply.getId())).list();

        if (aai != null && aai.size() > 0) {
            //clear this draft's apps
            mAppDao.deleteInTx(aai);
        }

        for (AuditApp app : mAuditApps) {
            mAppDao.save(app);
        }
        // 判断数据库image表有没有数据，有的话把有的所有删除后再插入
        List<AuditImage> aii = mImageDao.queryBuilder().where(AuditImageDao.Properties.AuditReplyId.eq(mDraftReply.getId())).list();

        if (aii != null && aii.size() > 0) {
            mImageDao.deleteInTx(aii);
        }

        for (AuditImage image : mAuditImages) {
            BmLogUtils.e("LYL-保存前:"+image.toString());
            mImageDao.save(image);
        }
    }

    /**加载数据*/
    public void loadContent(String content, List<RichContent.Part> authorContentParts, List<ForumImage> mImages,
                            List<ForumVideo> mVideos, List<ForumApp> mApps) {
        // RichContent.parse fills the parts list from the content and attachment lists; the parts
        // are then inserted in order.
        RichContent.parse(content, authorContentParts, mImages, mVideos, mApps);

        if (authorContentParts == null || authorContentParts.size() <= 0) return;

        for (int i = 0; i < authorContentParts.size(); ++i) {
            RichContent.Part part = authorContentParts.get(i);
            if (part instanceof RichContent.TextPart) {
                String text = (String)part.data;
                mContentEdit.insertHtml(text);
            } else if (part instanceof RichContent.ImagePart) {
                ForumImage bImgTable = (ForumImage)part.data;
                String url = bImgTable.b_img_url;
                 // Images without a URL are skipped.
                 if (TextUtils.isEmpty(url)) continue;

                //图片的宽高信息
                String imgSize = "w_" + bImgTable.width + "@h_" + bImgTable.height;
                String imgHtml = "<img data-type=\"bbcode-img \" src=\"{data}\"  wh=\"{wh}\" data-origin-src=\"{origin-data}\" " +
                        "style=\"max-width:20%;display:block;margin: 10px 0px\" />";
                //替换data数据
                imgHtml = imgHtml.replace("{data}", escapeAttr(url)).replace("{wh}", escapeAttr(imgSize));
                mContentEdit.insertHtml(imgHtml);
            } else if (part instanceof RichContent.AppPart) {
                ForumApp app = (ForumApp)part.data;
                String appId = app.app_id;
                String appName = app.name;
                // Apps are rendered the same way as a freshly picked app.
                insertAppImage(appName, appId);
            }
        }
    }

    public void loadDraft() {
        // unique() expects at most one draft row per post id.
        mDraftReply = mReplyTableDao.queryBuilder().where(AuditReplyTableDao.Properties.B_post_id.eq(mPostId)).unique();

        if (mDraftReply != null) {
            // 加载content
            ArrayList<RichContent.Part> authorContentParts = new ArrayList<>();
            //本地数据库的image表数据
            List<AuditImage> mAuditImages = mImageDao.queryBuilder().where(AuditImageDao.Properties.AuditReplyId.eq(mDraftReply.getId())).list();
            List<ForumImage> mImages = null;
            List<ForumApp> mApps = null;
            // Converts stored rows to the forum bean types so loadContent can treat a draft like a
            // fetched comment; no video list is passed.
            if (mAuditImages != null) {
                mImages = new ArrayList<>();
                for (AuditImage image : mAuditImages) {
                    ForumImage forumImage = new ForumImage();
                    forumImage.b_img_url = image.getI_img_url();
                    forumImage.width = image.getI_width();
                    forumImage.height = image.getI_height();
                    mImages.add(forumImage);
                }
            }

            // 加载app
            List<AuditApp> aai = mAppDao.queryBuilder().where(AuditAppDao.Properties.AuditReplyId.eq(mDraftReply.getId())).list();
            if (aai != null) {
                mApps = new ArrayList<>();
                for (AuditApp app : aai) {
                    ForumApp forumApp = new ForumApp();
                    forumApp.app_id = app.getA_app_id();
                    forumApp.name = app.getA_name();
                    mApps.add(forumApp);
                }
            }

            // Content is loaded only if the draft has images, apps or text.
            if ((mImages != null && mImages.size() > 0) || (mApps != null && mApps.size() > 0)
                    || !TextUtils.isEmpty(mDraftReply.getReply_content())) {
                loadContent(mDraftReply.getReply_content(), authorContentParts, mImages, null, mApps);
            }
        } else {
            // The new empty row is saved at once so it has an id before any image or app is
            // recorded against it; trimming first keeps the total at five.
            trimOldDrafts();

            mDraftReply = new AuditReplyTable();

            mReplyTableDao.save(mDraftReply);
        }
    }

    public void trimOldDrafts() {
        // Acts only when exactly five reply rows exist. It deletes the first one returned together
        // with its app and image rows, so 5 becomes 4 and the caller's save brings it back to 5.
        List<AuditReplyTable> replies = mReplyTableDao.queryBuilder().build().list();
        if (replies.size() == 5) {
            mReplyTableDao.delete(replies.get(0));

            List<AuditApp> aai = mAppDao.queryBuilder().where(AuditAppDao.Properties.AuditReplyId.eq(replies.get(0).getId())).list();
            for (AuditApp app : aai) {
                mAppDao.delete(app);
            }

            List<AuditImage> aii = mImageDao.queryBuilder().where(AuditImageDao.Properties.AuditReplyId.eq(replies.get(0).getId())).list();
            for (AuditImage image : aii) {
                mImageDao.delete(image);
            }
        }
    }

}
