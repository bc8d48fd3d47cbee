package com.torvenix.pellanix.data.model.home

/** A layout page of adverts (the start screens'): its templates, each with its items. */
class AdvContentData {
    var templates: List<AdvTemplatesData>? = null
}
