/*
 * Builds CocoMessage subclasses from a Parcel for Android's Parcelable machinery. Each instance is
 * bound to one concrete class. createFromParcel looks up that class's constructor taking a Parcel
 * and calls it by reflection, and newArray makes an array whose runtime element type is that
 * class. Any reflective failure is printed and rethrown as an UnsupportedOperationException naming
 * the class, so a message type without a usable Parcel constructor fails on its first unparcel.
 */
package im.coco.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * @desc 消息Parcel类型构造器
 */
public class MessageCreator<T extends CocoMessage> implements Parcelable.Creator{

    private Class messageClass;

    public MessageCreator(Class<T> messageClass) {
        this.messageClass = messageClass;
    }

    /**
     * getConstructor finds only public constructors, so the subclass's Parcel constructor must be
     * public. An exception thrown inside that constructor arrives here wrapped in
     * InvocationTargetException.
     */
    public T createMessage(Parcel source) {
        try {
            Constructor constructor = messageClass.getConstructor(Parcel.class);
            return (T) constructor.newInstance(source);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("MessageCreator createFromParcel(),please check Parcel params constructor!" +
                    " NoSuchMethodException," + e.getMessage() + ",mClazz = " + messageClass);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("MessageCreator createFromParcel(), please check Parcel params constructor!" +
                    " IllegalAccessException," + e.getMessage() +
                    ",mClazz = " + messageClass);
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("MessageCreator createFromParcel(), please check Parcel params constructor!" +
                    " InstantiationException," + e.getMessage() + ",mClazz = " + messageClass);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("MessageCreator createFromParcel(), please check Parcel params constructor! " +
                    "InvocationTargetException," + e.getMessage() + ",mClazz = " + messageClass);
        }
    }

    @Override
    public T createFromParcel(Parcel source) {
        return createMessage(source);
    }

    /**
     * Array.newInstance makes an array of the bound class, so the unchecked cast to T[] holds at
     * run time. For example, an ImageMessage creator with size 3 gives an ImageMessage[3] holding
     * three nulls.
     */
    public T[] createArray(int size) {
        return (T[]) Array.newInstance(messageClass, size);
    }

    @Override
    public T[] newArray(int size) {
        return createArray(size);
    }
}
