/*
 * Checks, with no server, the rules behind the trick and service cards and the trick upload.
 * TrickConvertKt turns a TrickEntity and its tags into the TrickPublishEntity that is sent,
 * StatusCoverKt picks the status a card shows from an item and its review record, and
 * StatusActionTextKt maps a status code to a comma-joined pair of action labels.
 */
package com.privetix.findservice;

import static org.junit.Assert.assertEquals;

import com.privetix.findservice.display.StatusActionTextKt;
import com.privetix.findservice.display.StatusCoverKt;
import com.privetix.findservice.presenter.TrickConvertKt;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.ServiceStatus;
import com.privetix.skeleton.module.findservice.entity.TrickAuditItem;
import com.privetix.skeleton.module.findservice.entity.TrickEntity;
import com.privetix.skeleton.module.findservice.entity.TrickItem;
import com.privetix.skeleton.module.findservice.entity.TrickStatus;
import com.privetix.skeleton.module.media.entity.TrickPublishEntity;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The rules the trick and service cards and the trick upload rest on. */
@RunWith(RobolectricTestRunner.class)
public class TrickRulesTest {

    /** What is sent for a trick: a local cover is swapped for its uploaded URL, ids go as list strings. */
    @Test
    public void publishEntityOfATrick() {
        // Both a local cover path and an uploaded URL are given; the sent entity takes the
        // uploaded one.
        TrickEntity trick = new TrickEntity(5, "1001", "标题", 1, 0, 0, "/sdcard/c.jpg", "http://up/c.jpg",
                "简介", "<p>正文</p>", null, "12");
        TrickPublishEntity sent = TrickConvertKt.getTrickPublishEntity(trick,
                Arrays.asList(new TagEntity(3, "a", 1), new TagEntity(7, "b", 1)));
        assertEquals("http://up/c.jpg", sent.coverUrl);
        // The single service id "12" becomes the one-element list string "[12]", and tag ids 3 and
        // 7 are joined in list order as "[3, 7]".
        assertEquals("[12]", sent.serviceId);
        assertEquals("[3, 7]", sent.tag);
        // No video is given, and videoUrl comes out as an empty string rather than null.
        assertEquals("", sent.videoUrl);

        // an http cover is sent as it is; no service and no tags give "" and "[]"
        trick.coverUrl = "http://cdn/c.jpg";
        trick.serviceId = null;
        sent = TrickConvertKt.getTrickPublishEntity(trick, Collections.<TagEntity>emptyList());
        assertEquals("http://cdn/c.jpg", sent.coverUrl);
        assertEquals("", sent.serviceId);
        assertEquals("[]", sent.tag);
    }

    /** A trick or service under review shows its review's outcome; a plain reject is a reject on create. */
    @Test
    public void shownStatusAndActions() {
        TrickItem trick = new TrickItem();
        trick.move = new TrickEntity();
        trick.move.status = TrickStatus.DOWN_REVIEWING.code;
        // With no review item the trick's own status is shown unchanged.
        assertEquals(TrickStatus.DOWN_REVIEWING.code, StatusCoverKt.getCoverTrickStatus(trick));
        trick.trickAuditItem = new TrickAuditItem();
        trick.trickAuditItem.moveAudit = new TrickEntity();
        trick.trickAuditItem.moveAudit.status = 2;
        // A review record with status 2 overrides the trick's own status.
        assertEquals(TrickStatus.REJECT_BY_EDIT.code, StatusCoverKt.getCoverTrickStatus(trick));
        trick.move.status = TrickStatus.REJECT.code;
        // Once the trick itself is rejected, REJECT_BY_CREATE wins over the review outcome.
        assertEquals(TrickStatus.REJECT_BY_CREATE.code, StatusCoverKt.getCoverTrickStatus(trick));
        assertEquals("编辑,删除", StatusActionTextKt.getActionByTrickCode(TrickStatus.REJECT_BY_CREATE.code));

        ServiceItem service = new ServiceItem();
        service.service = new ServiceEntity();
        service.service.status = ServiceStatus.FROZEN_REVIEWING.code;
        service.serviceAudit = new ServiceEntity();
        service.serviceAudit.status = 1;
        // A frozen service under review shows NORMAL once its review record has status 1.
        assertEquals(ServiceStatus.NORMAL.code, StatusCoverKt.getCoverServiceStatus(service));
        assertEquals("编辑,下架", StatusActionTextKt.getActionByServiceCode(ServiceStatus.NORMAL.code));
        // An unknown code such as 99 gives two empty labels around the comma.
        assertEquals(",", StatusActionTextKt.getActionByServiceCode(99));
    }
}
