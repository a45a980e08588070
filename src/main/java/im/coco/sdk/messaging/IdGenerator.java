/*
 * Produces 64-bit ids under a per-instance lock, packing elapsed milliseconds, a 9-bit worker id
 * and a 4-bit sequence; once 16 ids have been issued in one millisecond it spins until the clock
 * moves on.
 */
package im.coco.sdk.messaging;

/**
 * Generates ids from the milliseconds since a fixed epoch, a random worker id and a 4-bit sequence.
 */
public class IdGenerator {

    private long sequence = 0L;
    private long lastTimestamp = -1L;
    private final int workerId;

    public IdGenerator () {
        // The range 0 to 511 fills exactly the 9 bits between the sequence and the timestamp.
        workerId = (int)(Math.random() * 512);
    }

    public synchronized long nextId() {
        long timestamp = currentMillis();
        if (timestamp < lastTimestamp) {
            throw new RuntimeException(
                    String.format("Clock moved backwards.  Refusing to generate id for %s milliseconds", lastTimestamp - timestamp));

        }

        if (lastTimestamp == timestamp) {
            // The mask wraps 15 back to 0, which signals that this millisecond's 16 ids are used
            // up.
            sequence = (sequence + 1) & 15;
            if (sequence == 0) {
                timestamp = waitNextMillis(lastTimestamp);
            }
        } else {
            sequence = 0;
        }

        lastTimestamp = timestamp;
        // Example: 1000 ms past the epoch, worker 3 and sequence 2 give 8192000 | 48 | 2 =
        // 8192050.
        return ((timestamp - 1512403200000L) << 13) | (workerId << 4) | sequence;
    }

    private long waitNextMillis(long lastTimestamp) {
        long timestamp = currentMillis();
        while (timestamp <= lastTimestamp) {
            timestamp = currentMillis();
        }
        return timestamp;
    }

    private long currentMillis() {
        return System.currentTimeMillis();
    }
}
