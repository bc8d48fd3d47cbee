/*
 * Groups the integer and string constants the download code shares: user-facing messages, event
 * type codes, download status codes, app state codes and storage paths. The nested classes are
 * plain holders with no behaviour; DownloadPaths.DOWNLOAD_PATH is the only computed value, built
 * once when its class is loaded.
 */
package com.torvenix.chongya.e;

import android.os.Environment;

public class DownloadConstants {

        /**
         * User-facing texts, in Chinese, for a missing install file, an app found uninstalled, and
         * an install in progress.
         */
        public static class Messages {

                public static final String FILE_NOT_FOUND = "安装文件不存在，尝试重新下载安装";

                public static final String PACKAGE_NOT_FOUND = "发现您已经卸载该应用，请重新安装";

                public static final String ISTALL_ING = "正在安装，请稍后";

        }

        /**
         * Codes run 0 to 4, then 6 and 7; there is no 5.
         */
        public static class EventType {

                public static final int PROGRESS_UPDATE = 0;
                public static final int PROGRESS_EXCEPTION = 1;
                public static final int APP_INSTALL = 2;
                public static final int APP_START = 3;
                public static final int POINT_SUCCESS = 4;
                public static final int POINT_CHECK = 6;
                public static final int TOAST = 7;

        }

        /**
         * Values stored in DownloadTaskEntity.taskStatus; DownloadTask2.cancel() sets CANCEL (4),
         * and the entity's default 0 is WAITING.
         */
        public static class DownloadStatus {

                public static final int STATEGAME = -1;
                public static final int WAITING = 0;
                public static final int STATED = 1;
                public static final int LOADING = 2;
                public static final int FAILURE = 3;
                public static final int CANCEL = 4;
                public static final int SUCCESS = 5;
                public static final int UPDATE = 7;
                public static final int DOWNLOAD = 8;
                public static final int CHECKING_MD5 = 9;

                /**
                 * Codes 301 to 311 name the cause of a failure, separate from the general FAILURE
                 * (3).
                 */
                public static final int FAILURE_ILLEGAL_ARGUMENT_EXCEPTION = 301;
                public static final int FAILURE_RESPONSE_NOT_SUCCESSFUL = 302;
                public static final int FAILURE_RESPONSE_BODY_IS_NULL = 303;
                public static final int FAILURE_FILE_NOT_FOUND_EXCEPTION = 304;
                public static final int FAILURE_CONTENT_TYPE_ERROR = 305;
                public static final int FAILURE_IO_EXCEPTION = 306;
                public static final int FAILURE_LOADING = 307;
                public static final int FAILURE_CODE_416 = 308;

                public static final int FAILURE_SOCKET_TIME_OUT_EXCEPTION = 309;

                public static final int FAILURE_SOCKET_EXCEPTION = 310;

                public static final int FAILURE_UNKNOW_HOST_EXCEPTION = 311;
        }


        /**
         * FLAG_ONE to FLAG_THREE reuse 1 to 3, the values of INSTALL, START and UPDATE, so a bare
         * value does not show which group it belongs to.
         */
        public static class AppState {
                public static final int ORIGINAL = 0; //默认状态
                public static final int INSTALL = 1; //安装
                public static final int START = 2; //开服
                public static final int UPDATE = 3; //更新
                public static final int PLAYING = 4; //畅玩
                public static final int APPOINTMENT = 5; //立即预约
                public static final int RESERVED = 6; //已预约
                public static final int FLAG_ONE = 1; //区域标记-1
                public static final int FLAG_TWO = 2; //区域标记-2
                public static final int FLAG_THREE = 3; //区域标记-3
        }

        //下载文件的路径
        public static class DownloadPaths {
                //下载
                public static final String DOWNLOAD_PATH = Environment
                        .getExternalStorageDirectory()
                        .getPath() + "/SampleDownload";
                /**
                 * The folder name that DOWNLOAD_PATH appends to the external storage root, kept
                 * here without that root.
                 */
                public static final String SAVED_PATH = "/SampleDownload";
                public static final String SUFFIX_TMP = ".tmp";
        }
}
