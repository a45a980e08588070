/*
 * Retries events from the fail queue. Each polled event gets another batch of retryCount sends. On
 * failure it is stamped with the current time, and its sdkVersionCode field serves as a failure
 * count; the event is requeued only while that count stays below 2. After any failed retry the
 * thread sleeps for a time proportional to the count before polling again.
 */
package com.privetix.tracking;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import com.privetix.stats.StatsEvent;

public class FailQueueThread extends WorkerThread {
	private static Logger logger = Logger.getLogger(FailQueueThread.class.getName());
	private BlockingQueue<StatsEvent> failQueue;
	private ReportManager reporter;
	private int retryCount;
	private String threadName;

	public FailQueueThread(ReportManager reporter, String threadName)
	{
		this.reporter = reporter;
		this.failQueue = reporter.getFailQueue();
		this.retryCount = 3;
		this.threadName = threadName;
		setName(threadName);
	}

	@Override
	protected void startThread()
	{
		this.running = true;
		start();
	}

	@Override
	public void run()
	{
		logger.info(String.format("fail queue deal thread[%s] is started", new Object[] { this.threadName }));

		while (this.running) {
			StatsEvent data = pollFailQueue();
			// A null from the three-second poll just loops, so the running flag is rechecked
			// regularly.
			if (data == null) continue;
			logger.info("getting data from failed queue:" + data);
			boolean ret = retrySend(data);
			if (!ret) {
				// back off three minutes per recorded failure
				ReportUtil.sleep(data.sdkVersionCode * 60 * 3000L);
			}
		}
	}

	private StatsEvent pollFailQueue()
	{
		try {
			return this.failQueue.poll(3L, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			logger.warning(String.format("boker thread[%s] get the apr data timeout 3s", new Object[] { this.threadName }));
		}return null;
	}

	private boolean retrySend(StatsEvent data)
	{
		logger.info("Failed start sendAprData:" + data);

		boolean ret = ReportUtil.sendWithRetry(data, this.retryCount);
		if (ret) {
			logger.info("Failed success sendAprData:" + data);
			return true;
		}
		data.appVersionCode = System.currentTimeMillis();
		data.sdkVersionCode += 1;

		// Example: an event with count 0 that fails again becomes 1, is requeued, and the thread
		// sleeps 180000 ms. On its next failure the count becomes 2, the event is dropped, and the
		// thread sleeps 360000 ms.
		if (data.sdkVersionCode >= 2) {
			return false;
		}
		logger.info("Failed backinto failqueue:" + data);

		this.reporter.enqueueFail(data);

		return false;
	}
}
