/*
 * Keeps a two-way lookup between numeric message type ids and CocoMessage classes. register fills
 * both maps together, and clear empties both.
 */
package im.coco.sdk.message;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 消息类型Map
 */
public class MessageTypeMap {

    private final Map<Class<? extends CocoMessage>, Integer> typeToId = new HashMap<>();
    private final SparseArray<Class<? extends CocoMessage>> idToType = new SparseArray<>();

    public synchronized void clear() {
        idToType.clear();
        typeToId.clear();
    }

    public Class<? extends CocoMessage> getTypeById(int typeId) {
        synchronized (idToType) {
            return idToType.get(typeId);
        }
    }

    public int getIdByType(Class<? extends CocoMessage> type) {
        synchronized (typeToId) {
            Integer typeId = typeToId.get(type);
            // Returns -1 when the class was never registered.
            return typeId == null ? -1 : typeId;
        }
    }

    /**
     * A null class is ignored. Registering an id again replaces its class, and a class registered
     * under a second id then maps back to the newer id.
     */
    public synchronized void register(int type, Class<? extends CocoMessage> clazz) {
        if (clazz != null) {
            idToType.put(type, clazz);
            typeToId.put(clazz, type);
        }
    }
}
