/*
 * Base bridge that carries a ContentHost, set through setHandler, for subclasses such as
 * ObjectBridge.
 */
package app.bridge;

import app.content.ContentHost;

/**
 * 基础桥接基类
 * 持有一个ContentHost
 */
public class BaseBridge implements Bridge {
    
    public ContentHost handler;

    public void setHandler(ContentHost handler) {
        this.handler = handler;
    }
}
