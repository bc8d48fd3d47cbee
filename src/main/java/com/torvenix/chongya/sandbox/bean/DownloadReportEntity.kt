package com.torvenix.chongya.sandbox.bean

/** How often an archive was downloaded. */
class DownloadReportEntity {
    var id = 0
    var downloadNum = 0
}
