/*
 * Tests read access to Storage Access Framework locations, either by wrapping a tree URI in a
 * DocumentFile and asking canRead, or by searching the ContentResolver's persisted URI grants.
 * Overloads take a Uri, a DocumentFile or a String. The callback variants invoke exactly one of
 * the two lambdas, synchronously, on the caller's thread.
 */
package com.torvenix.chongya.sandbox.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.documentfile.provider.DocumentFile

object PermissionsUtils {

    /**
     * 判断路径是否有文件访问权限
     */
    fun checkDocumentUriPermission(
        context: Context,
        formUri: Uri,
        notAllowListener: () -> Unit,
        allowListener: () -> Unit
    ) {
        // A null DocumentFile from fromTreeUri counts as not allowed.
        val documentFile = DocumentFile.fromTreeUri(context, formUri)
        val isAllowDoc = isDocumentTreeUriAllowed(context, documentFile)
        Log.i("Doc.Check", "check Uri document allow111 ? : ${documentFile?.uri}, allowed: $isAllowDoc")
        if (!isAllowDoc) {
            notAllowListener.invoke()
        } else {
            allowListener.invoke()
        }
    }

    /**
     * 判断DocumentFile路径是否有文件访问权限
     */
    fun isDocumentTreeUriAllowed(context: Context, documentFile: DocumentFile?): Boolean {
        // Returns false for a null DocumentFile instead of throwing.
        return documentFile?.canRead() ?: false
    }

    /**
     * 判断路径是否在已持久化的Uri读权限中
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun isUriInPersistedPermissions(resolver: ContentResolver?, path: String): Boolean {
        // A null resolver, or a null or empty path, means no match.
        if (resolver == null || TextUtils.isEmpty(path)) {
            return false
        }
        val persistedUriPermissions = resolver.persistedUriPermissions
        if (persistedUriPermissions != null && persistedUriPermissions.isNotEmpty()) {
            for (p in persistedUriPermissions) {
                val uri = p.uri
                // Only read grants count, and the path must equal the granted URI's string
                // exactly, so a child path does not match.
                if (p.isReadPermission && path == uri.toString()) {
                    return true
                }
            }
        }
        return false
    }

    interface PermissionsApplyListener {
        fun onPermissionsApplyListener(code: Int, msg: String)
    }

    /**
     * 判断路径是否有文件访问权限
     *
     * @return true 能访问  false 不能访问
     */
    fun isDocumentTreeUriAllowed(context: Context, uriStr: String): Boolean {
        // Parses the string into a Uri, then applies the same canRead test as the DocumentFile
        // overload.
        val documentFile = DocumentFile.fromTreeUri(context, Uri.parse(uriStr))
        return documentFile?.canRead() ?: false
    }

    /**
     * 判断路径是否有文件访问权限
     */
    fun checkDocumentUriPermission(
        context: Context,
        documentFile: DocumentFile?,
        notAllowListener: () -> Unit,
        allowListener: () -> Unit
    ) {
        // Makes the same decision as the Uri overload, without logging.
        val isAllowDoc = isDocumentTreeUriAllowed(context, documentFile)
        if (!isAllowDoc) {
            notAllowListener.invoke()
        } else {
            allowListener.invoke()
        }
    }
}
