package com.torvenix.chongya.sandbox.bean

/** An entry of a mod app's "more" menu: its icon and name. */
class ModMorePopBean(var iconRes: Int, var name: String?)
