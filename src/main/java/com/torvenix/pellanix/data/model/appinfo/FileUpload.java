package com.torvenix.pellanix.data.model.appinfo;

import java.util.ArrayList;
import java.util.List;

/** The keys of a share's screenshots uploaded so far in one batch. */
public class FileUpload {
    private final List<String> keys = new ArrayList<>();

    public List<String> getKeys() {
        return keys;
    }
}
