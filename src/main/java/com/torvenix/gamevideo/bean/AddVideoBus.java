package com.torvenix.gamevideo.bean;

/**
 * Posted when a local video has been picked and copied for release: its paths, length in
 * seconds, frame size and file size.
 */
public class AddVideoBus {

    public String videoPath;
    public String tailorPath;
    public String compressPath;
    public String imagePath;
    public long duration;
    public int width;
    public int height;
    public long size;
}
