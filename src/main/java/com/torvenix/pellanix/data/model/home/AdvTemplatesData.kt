package com.torvenix.pellanix.data.model.home

/** One template of a layout page of adverts, with its items. */
class AdvTemplatesData {
    var code: String? = null
    var data: List<BmHomePeacockData>? = null
}
