/*
 * Process-wide singleton that collects analytics events and feeds them to worker threads. init
 * must run once before anything is queued. It stores the app key, channel and version, builds the
 * device info, creates a bounded send queue and fail queue, starts one BrokerThread and one
 * FailQueueThread, and only then sets ready. The track methods check caller input and wrap it in
 * an event. prepareAndEnqueue then stamps that event with device info, session id and time and
 * offers it to the send queue, which the workers read through the getters.
 */
package com.privetix.tracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import com.privetix.stats.AppInfo;
import com.privetix.stats.DeviceEvent;
import com.privetix.stats.StatsEvent;
import com.privetix.stats.UserEvent;

public class ReportManager
{
	private static final Logger logger = Logger.getLogger(ReportManager.class.getName());
	private AppInfo deviceInfo;
	private String appKey;
	private String channel;
	private String appVersion;
	private String sessionId;
	private String newUserFlag;
	private BlockingQueue<StatsEvent> sendQueue;
	private BlockingQueue<StatsEvent> failQueue;
	private List<BrokerThread> workers;
	private FailQueueThread failQueueThread;
	private Context context;
	private static ReportManager instance;
	/**
	 * ready gates enqueue and initDone blocks a second init. Both become true together at the end
	 * of a successful init.
	 */
	private AtomicBoolean ready = new AtomicBoolean(false);
	private AtomicBoolean initDone = new AtomicBoolean(false);

	private ReportManager()
	{
		logger.info("acme mobile sdk instance!");
	}

	/**
	 * Synchronized on the class, so concurrent callers get one instance; createInstance repeats
	 * the null check under the same lock.
	 */
	public static synchronized ReportManager getInstance() {
		if (instance == null) {
			return createInstance();
		}
		return instance;
	}

	private static synchronized ReportManager createInstance() {
		if (instance == null) {
			logger.info("new sdk!");
			instance = new ReportManager();
		}
		return instance;
	}

	public void init(Context context, String appKey, String channel, String appVersion)
			throws Exception
	{
		// initDone is set only after a fully successful init, so a call that threw partway can be
		// retried. A second call after success throws.
		if (this.initDone.get()) {
			throw new Exception("sdk not support report init, contact the dev!");
		}
		if ((StringUtil.isEmpty(appKey)) || (StringUtil.isEmpty(channel)) || (StringUtil.isEmpty(appVersion))) {
			throw new Exception("appkey, channel, appver is null!");
		}
		this.appKey = appKey;
		this.channel = channel;
		this.appVersion = appVersion;

		if ((StringUtil.isEmpty(appKey)) || (StringUtil.isEmpty(channel)) || (StringUtil.isEmpty(appVersion))) {
			throw new Exception("appkey, channel, appver must not be null!");
		}

		logger.info(String.format("app launch with %s, %s", new Object[] { appKey, channel }));
		this.context = context;

		this.sessionId = StringUtil.generateSessionId();
		AppInfo device = ReportUtil.buildDeviceInfo(context, this.appKey, this.channel, this.appVersion);
		if (device == null) {
			Log.i("sdk","get the system info is null!");
			throw new Exception("get the system info is null!");
		}
		this.deviceInfo = device;

		// The capacities 2000 and 4000 are hard limits for offer. enqueueFail and enqueue check
		// their own lower limits first: more than 1000 and more than 2000 queued items
		// respectively.
		this.failQueue = new LinkedBlockingQueue(2000);
		this.sendQueue = new LinkedBlockingQueue(4000);

		// The queues must exist before the threads are built, because each thread copies the queue
		// references in its constructor.
		BrokerThread worker = new BrokerThread("boker-thread", this);
		if (!worker.isAlive()) {
			worker.startThread();
		}

		if (this.workers == null) {
			this.workers = new ArrayList();
		}
		this.workers.add(worker);

		this.failQueueThread = new FailQueueThread(this, "fail-queue-deal-thread");
		if (!this.failQueueThread.isAlive()) {
			this.failQueueThread.startThread();
		}
		// ready is set last, so enqueue returns early, before touching sendQueue, until the queues
		// and threads exist.
		this.ready.set(true);
		this.initDone.set(true);
		logger.info("init sdk finish");
	}

	public boolean isReady()
	{
		return this.ready.get();
	}

	/**
	 * Before init finishes it returns true without queueing anything, so the event is discarded
	 * while the caller sees success. After that it returns true only if the offer succeeds within
	 * three seconds. A null event, or a queue already holding more than 2000 items, gives false;
	 * for example, with 2001 events waiting, the next call logs a warning and returns false.
	 */
	public boolean enqueue(StatsEvent data)
	{
		if (!isReady()) {
			return true; 
		}
		if (this.sendQueue.size() > 2000) {
			logger.warning("sendQueue is full, wait the next try");
		} else if (data != null)
			try {
				return this.sendQueue.offer(data, 3L, TimeUnit.SECONDS);
			} catch (Exception e) {
				logger.severe(String.format("add data to send queue fail, because of %s", new Object[] { e.getMessage() }));
			}
		return false;
	}

	/**
	 * Same pattern for failed events: false when more than 1000 items are queued, when the event
	 * is null, or when the offer does not succeed within three seconds.
	 */
	protected boolean enqueueFail(StatsEvent data)
	{
		if (this.failQueue.size() > 1000) {
			logger.warning("failQueue is full, wait the next try");
		} else if (data != null)
			try {
				logger.info("adding to failed queue");
				return this.failQueue.offer(data, 3L, TimeUnit.SECONDS);
			} catch (Exception e) {
				logger.severe(String.format("add apr data to fail queue fail, because of %s", new Object[] { e.getMessage() }));
			}
		return false;
	}

	/**
	 * The id must be non-empty and at most 50 characters, with at most 10 properties. Each key
	 * must be non-empty and at most 50 characters, and each value non-null with a string form of
	 * at most 50 characters. One bad entry drops the whole event without logging; only problems
	 * with the id or the property count are logged.
	 */
	public void trackCustomEvent(String eventId, Map<String, Object> properties)
	{
		if ((StringUtil.isEmpty(eventId)) || (properties == null) || (eventId.length() > 50)) {
			logger.severe("event id is empty or option properties is null or event id is too long");
			return;
		}

		if (properties.size() > 10) {
			logger.severe("option properties size more then ten");
			return;
		}

		Map<String, Object> newOpts = new HashMap<String, Object>();

		for (Map.Entry<String, Object> entry : properties.entrySet()) {
			String key = entry.getKey();
			Object val = entry.getValue();
			if (StringUtil.isEmpty(key)) {
				return;
			}
			if (val == null) {
				return;
			}
			if (key.length() > 50) {
				return;
			}
			if (val.toString().length() > 50) {
				return;
			}

			newOpts.put(key, val);
		}

		// Spaces are removed after trimming, so "my event" is recorded as "myevent". The length
		// check ran before this, so the limit applies to the id as passed in.
		eventId = eventId.trim().replaceAll(" ", "");
		DeviceEvent fe = new DeviceEvent();
		fe.extras = new HashMap<String, Object>();
		fe.extras.putAll(newOpts);
		fe.eventTime = "cus";
		fe.eid = eventId;
		prepareAndEnqueue(fe);
	}

	/**
	 * Applies the same checks as trackCustomEvent, but only a property count above 10 is logged.
	 * The id goes into userId and the event is tagged "idf".
	 */
	public void trackIdfEvent(String eventId, Map<String, Object> properties)
	{
		if ((StringUtil.isEmpty(eventId)) || (properties == null)) {
			return;
		}
		if (eventId.length() > 50) {
			return;
		}
		if (properties.size() > 10) {
			logger.severe("option properties size more then ten");
			return;
		}

		Map<String, Object> newOpts = new HashMap<String, Object>();

		for (Map.Entry<String, Object> entry : properties.entrySet()) {
			String key = entry.getKey();
			Object val = entry.getValue();
			if (StringUtil.isEmpty(key)) {
				return;
			}
			if (val == null) {
				return;
			}
			if (key.length() > 50) {
				return;
			}
			if (val.toString().length() <= 50) {
				newOpts.put(key, val);
			}
			else {
				return;
			}
		}

		eventId = eventId.trim().replaceAll(" ", "");
		UserEvent ue = new UserEvent();
		ue.extras = new HashMap<String, Object>();
		ue.extras.putAll(newOpts);
		ue.eventTime = "idf";
		ue.userId = eventId;
		prepareAndEnqueue(ue);
	}

	/**
	 * Any exception while stamping or queueing is swallowed, and the result of enqueue is ignored.
	 */
	public void prepareAndEnqueue(StatsEvent data)
	{
		if (data == null) return;
		try {
			AppInfo hs = getDeviceInfo();
			data.appInfo = hs;
			data.sessionId = getSessionId();
			data.timestamp = System.currentTimeMillis();
			// The first event after construction finds the flag empty and gets "1"; every later
			// event finds it set and gets "0".
			this.newUserFlag = (StringUtil.isEmpty(this.newUserFlag) ? "1" : "0");
			data.foreground = this.newUserFlag;

			enqueue(data);
		} catch (Exception ignore) {
		}
	}

	public BlockingQueue<StatsEvent> getSendQueue() {
		return this.sendQueue;
	}

	public BlockingQueue<StatsEvent> getFailQueue() {
		return this.failQueue;
	}

	public AppInfo getDeviceInfo() {
		return this.deviceInfo;
	}

	public String getSessionId() {
		return this.sessionId;
	}
}
