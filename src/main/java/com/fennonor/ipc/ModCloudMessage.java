package com.fennonor.ipc;

/** What a sandboxed game sends to upload or download its cloud archive. */
public class ModCloudMessage {
    public String userId;
    public String token;
    public String gamePackageName;
    /** The game's archive folder, or several joined by "&&&&". */
    public String strLocalArchivePath;
    /** The archive file to download. */
    public String strCloudArchiveUrl;
    /** The name and id of the cloud archive an upload replaces; empty for a new one. */
    public String coverName;
    public String coverId;
    public boolean isArchiveEncode;
    /** Downloaded from inside the game (it has to restart to read it). */
    public boolean isModDown;
}
