/*
 * Pairs one order evaluation with the user who wrote it, as two public fields that are null until
 * set.
 */
package com.privetix.skeleton.module.findservice.entity;

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.OrderEvaluateEntity;

/**
 * One order review in a review list: the review and its writer.
 */
public class EvaluateItem {
    public OrderEvaluateEntity evaluate;
    public BaseUserInfo user;
}
