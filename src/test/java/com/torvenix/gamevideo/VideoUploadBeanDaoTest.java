package com.torvenix.gamevideo;

import static org.junit.Assert.assertEquals;

import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.gamevideo.bean.VideoUploadBean;
import com.torvenix.gamevideo.db.DaoManager;
import com.torvenix.gamevideo.db.VideoUploadBeanDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The video db: a user's drafts, newest first, as the drafts list and the upload service read them. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadBeanDaoTest {

    @After
    public void signOut() {
        UserManager.getInstance().userId = -1;
    }

    private static VideoUploadBean video(String id, long userId, boolean draft, long time) {
        VideoUploadBean bean = new VideoUploadBean();
        bean.setIdentification(id);
        bean.setUserId(userId);
        bean.setSaveDrafts(draft);
        bean.setUploadTimeLong(time);
        bean.setCompressPath("/videos/" + id + ".mp4");
        bean.setDescription("说明 " + id);
        bean.setHeigh(720);
        return bean;
    }

    @Test
    public void draftsOfTheUserComeNewestFirst() {
        VideoUploadBeanDao dao = DaoManager.getInstance().getDaoSession().getVideoUploadBeanDao();
        dao.insert(video("a", 5, true, 100));
        dao.insert(video("b", 5, true, 300));
        dao.insert(video("c", 5, false, 200));
        dao.insert(video("d", 6, true, 400));

        List<VideoUploadBean> drafts = dao.queryBuilder().where(VideoUploadBeanDao.Properties.saveDrafts.eq(true),
                VideoUploadBeanDao.Properties.userId.eq(5L))
                .orderDesc(VideoUploadBeanDao.Properties.uploadTimeLong).list();
        assertEquals(2, drafts.size());
        assertEquals("b", drafts.get(0).getIdentification());
        assertEquals(720, drafts.get(1).getHeigh());

        VideoUploadBean found = dao.queryBuilder().where(VideoUploadBeanDao.Properties.compressPath.eq("/videos/c.mp4"),
                VideoUploadBeanDao.Properties.userId.eq(5L)).unique();
        found.setSaveDrafts(true);
        dao.update(found);
        assertEquals(3, dao.queryBuilder().where(VideoUploadBeanDao.Properties.saveDrafts.eq(true),
                VideoUploadBeanDao.Properties.userId.eq(5L)).count());
    }
}
