package com.melvoto.mvp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses of the files uploaded so far, in the order of the chosen files.
 */
public class FileUploadBean {

    private final List<String> urls = new ArrayList<>();

    public List<String> getUrls() {
        return urls;
    }
}
