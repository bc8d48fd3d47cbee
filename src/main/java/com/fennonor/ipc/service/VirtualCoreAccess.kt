package com.fennonor.ipc.service

import com.solrotro.virtualbox_core.VirtualCore

/** VirtualCore.getInstance() as the IPC services call it from Kotlin (Java sees the same static). */
internal fun VirtualCore.Companion.getInstance(): VirtualCore = instance

/** VirtualCore's context, read as a property the way Java callers' getContext() reads in Kotlin. */
internal val VirtualCore.context: android.content.Context get() = getContext()
