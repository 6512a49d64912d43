package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataResponse;

/** The server's check of an install channel: its status, the channel it knows, and whether the channel may be used. */
public class ComponentInfo extends DataResponse {
    private int status;
    private String channel;
    private boolean available;

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return status == 0;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
