package app.cache;

/**
 * Client listener to handle socket connection callbacks
 */
public interface ConnectionListener {

    public void onConnected();

    public void onError(int iErrorNum, String sErrorDetail);

    public void onReceive(byte[] data);

    /**
     * SocketConnection calls this after each receive that finishes without an exception.
     */
    public void onIdle();
}
