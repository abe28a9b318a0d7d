// Stand-in for JPush's local notification (cn.jpush.android.data): what the app asks to show.
package cn.jpush.android.data;

public class JPushLocalNotification {
    private long builderId;
    private long notificationId;
    private String title;
    private String content;
    private String extras;
    private long broadcastTime;

    public void setBuilderId(long builderId) { this.builderId = builderId; }
    public void setNotificationId(long notificationId) { this.notificationId = notificationId; }
    public long getNotificationId() { return notificationId; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setContent(String content) { this.content = content; }
    public String getContent() { return content; }
    public void setExtras(String extras) { this.extras = extras; }
    public String getExtras() { return extras; }
    public void setBroadcastTime(long broadcastTime) { this.broadcastTime = broadcastTime; }
    public long getBroadcastTime() { return broadcastTime; }
}
