// Stand-in for com.igexin.sdk.message.GTNotificationMessage (Getui push SDK): a notification, known by its task id.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTNotificationMessage implements Serializable {
    private final String taskId;

    public GTNotificationMessage(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }
}
