package com.welretra.suit.designpattern.domain.executor;

import java.util.concurrent.Executor;

/**
 * 用于执行任务的Executor接口
 */
public interface AppExecutor extends Executor {
}
