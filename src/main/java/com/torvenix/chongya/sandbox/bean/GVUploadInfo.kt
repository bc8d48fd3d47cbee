package com.torvenix.chongya.sandbox.bean

/**
 * 上传授权参数: temporary object-store credentials and where archives and screenshots go.
 */
class GVUploadInfo {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var expiration: String? = null
    var imagesBucket: String? = null
    var imagesUploadPath: String? = null
    var gameArchiveBucket: String? = null
    var gameArchiveUploadPath: String? = null
}
