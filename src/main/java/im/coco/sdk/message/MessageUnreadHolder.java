/*
 * Holds the unread state of one conversation: its type, conversation id, latest and acknowledged
 * message versions, and the latest message.
 */
package im.coco.sdk.message;

public class MessageUnreadHolder {

    public static class MessageUnread {
        /**
         * 类型
         */
        public CocoMessage.Typed type;

        /**
         * 对话Id
         */
        public String conversationId;
        /**
         * 用户当前最新消息版本
         */
        public int lastVersion;

        /**
         * 用户当前消息ack版本
         */
        public int ackVersion;

        /**
         * 未读消息数
         */
        public int unreadNum;

        /**
         * 最新的消息
         */
        public CocoMessage lastMessage;


        public MessageUnread(CocoMessage.Typed type, String conversationId, int lastVersion, int ackVersion, CocoMessage lastMessage) {
            this.type = type;
            this.conversationId = conversationId;
            this.lastVersion = lastVersion;
            this.ackVersion = ackVersion;
            // Computed once from the two versions, e.g. last 12 and ack 9 give 3. Later changes to
            // either field do not update it, and an ack above the last version gives a negative
            // count.
            this.unreadNum = lastVersion - ackVersion;
            this.lastMessage = lastMessage;
        }

        @Override
        public String toString() {
            return "MessageUnread{" +
                    "typed=" + type +
                    ", conversationId='" + conversationId + '\'' +
                    ", lastVersion=" + lastVersion +
                    ", ackVersion=" + ackVersion +
                    ", unreadNum=" + unreadNum +
                    ", lastMessage=" + lastMessage +
                    '}';
        }
    }
}
