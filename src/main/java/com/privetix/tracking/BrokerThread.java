/*
 * Consumer thread that drains the manager's send queue. Each event taken is sent with up to
 * retryCount attempts, and an event that still fails is handed to the fail queue for
 * FailQueueThread. The loop runs while the inherited running flag is set, and startThread sets
 * that flag before start(). Both queues are copied from the ReportManager in the constructor, so
 * the manager must create them before building this thread.
 */
package com.privetix.tracking;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import com.privetix.stats.StatsEvent;

public class BrokerThread extends WorkerThread{
	
	private static Logger logger = Logger.getLogger(BrokerThread.class.getName());
	private BlockingQueue<StatsEvent> sendQueue;
	private BlockingQueue<StatsEvent> failQueue;
	private ReportManager reporter;
	private String threadName;
	private int retryCount;

	public BrokerThread(String threadName, ReportManager reporter) {
		this.reporter = reporter;
		this.sendQueue = reporter.getSendQueue();
		this.failQueue = reporter.getFailQueue();

		this.threadName = threadName;
		setName(threadName);
		this.retryCount = 3;
	}

	@Override
	public void run() {
		logger.info(String.format("boker thread[%s] is started", new Object[] { this.threadName }));

		// Polling with a timeout instead of a blocking take lets the loop recheck running at least
		// every three seconds.
		while (this.running) {
			try {
				StatsEvent data = pollSendQueue();

				if (data == null) continue;
				ReportUtil.normalizeQuery(data.toString());
				boolean assertResult = ReportUtil.sendWithRetry(data, this.retryCount);

				if (!assertResult) {
					logger.info("adding to failed queue in broker:");
					// enqueueFail returns false when the fail queue is over its size cap, the
					// event is null, or the offer times out. The event is then only logged and
					// dropped.
					if (!this.reporter.enqueueFail(data)) {
						logger.severe(String.format("apr data put to failQueue still fail, %s", data));
					} else
						logger.info("success added to failed queue in broker:now failedqueuesize is " + this.reporter.getFailQueue().size());
				}
			}
			catch (Exception e) {
				// Catching every exception keeps one bad event from ending the thread.
				logger.severe(String.format("boker thread[%s] get exception, because of %s", new Object[] { this.threadName, e.getMessage() }));
			}
		}

		logger.info(String.format("boker thread[%s] finished", new Object[] { this.threadName }));
	}

	private StatsEvent pollSendQueue()
	{
		try
		{
			// An interrupt ends this poll with null, and the loop simply polls again.
			return this.sendQueue.poll(3L, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			logger.warning(String.format("boker thread[%s] get the apr data timeout 3s", new Object[] { this.threadName }));
		}return null;
	}

	@Override
	protected void startThread()
	{
		this.running = true;
		start();
	}
}
