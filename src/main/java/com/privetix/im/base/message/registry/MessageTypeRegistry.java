/*
 * Maps integer custom message type codes to the CocoMessage subclasses that represent them, by
 * overriding getCustomMessageTypes from BaseMessageTypeRegistry. The table is built fresh on each
 * call and holds 34 codes, each bound to a different class. The codes fall into bands in the
 * 1000s, 2000s, 4000s, 5000s, 7000s, 8000s and 90000s, and the code treats them only as plain
 * integer keys.
 */
package com.privetix.im.base.message.registry;

import android.util.SparseArray;

import com.privetix.im.base.message.BrowseMessage;
import com.privetix.im.base.message.CallMessage;
import com.privetix.im.base.message.CallPhoneMessage;
import com.privetix.im.base.message.ChatOrderMessage;
import com.privetix.im.base.message.CommentMessage;
import com.privetix.im.base.message.CommentNumberMessage;
import com.privetix.im.base.message.CsBeginMessage;
import com.privetix.im.base.message.CsFinishMessage;
import com.privetix.im.base.message.CsTipMessage;
import com.privetix.im.base.message.CsWelcomeMessage;
import com.privetix.im.base.message.ExitGuildMessage;
import com.privetix.im.base.message.FansNumberMessage;
import com.privetix.im.base.message.GuildInviteMessage;
import com.privetix.im.base.message.GuildMessage;
import com.privetix.im.base.message.HintMessage;
import com.privetix.im.base.message.JoinGuildMessage;
import com.privetix.im.base.message.LikeMessage;
import com.privetix.im.base.message.LocalServiceMessage;
import com.privetix.im.base.message.NewOrderMessage;
import com.privetix.im.base.message.OrderMessage;
import com.privetix.im.base.message.OrdersNumberMessage;
import com.privetix.im.base.message.SensitiveWordsMessage;
import com.privetix.im.base.message.ServiceCancelMessage;
import com.privetix.im.base.message.ServiceCompleteMessage;
import com.privetix.im.base.message.ServiceFinishMessage;
import com.privetix.im.base.message.ServiceMessage;
import com.privetix.im.base.message.ServicePauseMessage;
import com.privetix.im.base.message.ServiceStartMessage;
import com.privetix.im.base.message.SystemMessage;
import com.privetix.im.base.message.TutorAuditPassMessage;
import com.privetix.im.base.message.TutorBriefMessage;
import com.privetix.im.base.message.UrlMessage;
import com.privetix.im.base.message.UserInfoAuthMessage;
import com.privetix.im.base.message.VisitorsNumberMessage;

import im.coco.sdk.message.BaseMessageTypeRegistry;
import im.coco.sdk.message.CocoMessage;

/**
 * <pre>
 *     desc   : 消息类型的注册
 * </pre>
 */

public class MessageTypeRegistry extends BaseMessageTypeRegistry {

    /**
     * Returns a new SparseArray on every call and keeps no copy. SparseArray.get returns null for
     * a code that is not listed here.
     */
    @Override
    protected SparseArray<Class<? extends CocoMessage>> getCustomMessageTypes() {
        // SparseArray keeps its keys sorted and finds them by binary search, so the order of the
        // put calls below has no effect on lookup.
        SparseArray<Class<? extends CocoMessage>> customMessageTypes = new SparseArray<>();

        // put replaces any existing value for the same key, so adding a code that is already
        // listed would overwrite the earlier mapping without an error.
        customMessageTypes.put(1001, HintMessage.class);//提示消息,工作者无需操作
        customMessageTypes.put(1100, SystemMessage.class);//系统消息，不提供点击跳转功能
        customMessageTypes.put(1200, OrderMessage.class);//工作者接单相关的消息，跳转至聊单
        customMessageTypes.put(5001, SensitiveWordsMessage.class);//敏感词，消息发送提示
        customMessageTypes.put(2100, ServiceMessage.class);//本地生成的服务即，点击进入付款页
        customMessageTypes.put(1007, CsBeginMessage.class);//典籍开始对话按钮
        customMessageTypes.put(1009, CsTipMessage.class);//技能包
        customMessageTypes.put(1008, CsFinishMessage.class);//结束服务
        // Five-digit codes such as 90002 share the same int-keyed array with the four-digit ones;
        // nothing here keeps the ranges apart.
        customMessageTypes.put(90002, UrlMessage.class); //网页链接
        customMessageTypes.put(4002, CallMessage.class);

        customMessageTypes.put(2500, ChatOrderMessage.class);
        customMessageTypes.put(90001, LocalServiceMessage.class);

        customMessageTypes.put(1300, GuildMessage.class);//典籍导予：家族
        customMessageTypes.put(1350, GuildInviteMessage.class);//家族邀请消息
        customMessageTypes.put(1013, BrowseMessage.class);
        customMessageTypes.put(1500, CsWelcomeMessage.class);

        customMessageTypes.put(90003, TutorBriefMessage.class);//导师简报（个人主页截图）

        customMessageTypes.put(7001, CommentMessage.class);//个人主页：评论
        customMessageTypes.put(7002, LikeMessage.class);//个人主页：点赞

        customMessageTypes.put(8000, NewOrderMessage.class);//通知工作者有新订单需要接单
        customMessageTypes.put(8001, ServiceStartMessage.class);//当服务已经启动计时
        customMessageTypes.put(8002, ServicePauseMessage.class);//当服务暂停计时
        customMessageTypes.put(8003, ServiceCompleteMessage.class);//当服务提交审核并且调用结束包厢
        customMessageTypes.put(8004, ServiceFinishMessage.class);
        customMessageTypes.put(8005, ServiceCancelMessage.class);

        customMessageTypes.put(7500, CallPhoneMessage.class);

        customMessageTypes.put(7003, TutorAuditPassMessage.class);//导师审核通过

        // Codes 7004 to 7007 are consecutive, and each maps to its own class.
        customMessageTypes.put(7004, FansNumberMessage.class);
        customMessageTypes.put(7005, VisitorsNumberMessage.class);
        customMessageTypes.put(7006, CommentNumberMessage.class);
        customMessageTypes.put(7007, OrdersNumberMessage.class);

        // 7010 is put before 7008 and 7009, but the sorted array still orders it after them.
        customMessageTypes.put(7010, UserInfoAuthMessage.class);//基本资料审核通过

        customMessageTypes.put(7008, JoinGuildMessage.class);//导师主动加入（申请）家族成功
        customMessageTypes.put(7009, ExitGuildMessage.class);//导师主动退出（申请）家族成功

        // The caller receives the only reference to this array.
        return customMessageTypes;
    }
}
