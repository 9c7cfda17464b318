package cn.belvotor.friend.recovery;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewV7Activity;
import cn.misatix.data.chatrecoverlib.mvp.checkrecover.CheckRecoverActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The friend-recovery landing pages from the home tiles and the self-check page open on the
 * backend stand-in's text configs, check config and goods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandingPagesTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    @Test
    public void landingPagesShowExplainListScenesAndGoods() throws Exception {
        Activity main = AppRun.home();
        BackUpNewV7Activity wx = (BackUpNewV7Activity) AppRun.open(main, R.id.rl_wx_friend);
        assertEquals(Arrays.asList("扫描手机里的微信备份", "找回已删除的好友", "导出好友列表和聊天记录"), wx.explainAdapter.getData());
        assertEquals(Arrays.asList("误删好友", "换机丢失", "清理软件误删", "被对方删除"), wx.sceneAdapter.getData());
        assertEquals("61", wx.goodsId);
        assertEquals(3, wx.checkConfig.getForm().size());
        AppRun.screenshot(wx, "landing-wx");
        wx.finish();
        BackUpNewV7Activity qq = (BackUpNewV7Activity) AppRun.open(main, R.id.ll_container_qq_friend);
        assertEquals(Arrays.asList("误删QQ好友", "换机丢失", "卸载重装"), qq.sceneAdapter.getData());
        qq.finish();
        BackUpNewV7Activity wxid = (BackUpNewV7Activity) AppRun.open(main, R.id.ll_container_wxid);
        assertEquals(Arrays.asList("只记得微信号", "好友已删除", "换号找人"), wxid.sceneAdapter.getData());
        assertEquals(3, wxid.explainAdapter.getData().size());
    }

    @Test
    public void selfCheckPageAsksTheConfiguredQuestions() throws Exception {
        AppRun.home();
        Activity check = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CheckRecoverActivity.class));
        assertEquals(3, ((CheckRecoverActivity) check).questionAdapter.getData().size());
        String texts = AppRun.texts(check);
        assertTrue(texts, texts.contains("删除的数据大概是什么时间？") && texts.contains("一周内"));
        AppRun.screenshot(check, "self-check");
    }
}
