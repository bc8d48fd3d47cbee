/*
 * Has the same fields and types as BoardInfosBean's ListModeratorEntity, including the long user
 * id.
 */
package com.pellanix.forum.http.bean.forum;

import java.util.List;

/** A user found by a search. */
public class SearchUserData {
    public long bamen_user_id;
    public String user_nick;
    public String new_head_url;
    public String post_num;
    public HeadFrameInfo user_head_frame;
    public List<TitleImgInfo> list_title_img;
}
