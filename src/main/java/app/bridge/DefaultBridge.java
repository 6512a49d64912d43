package app.bridge;

/**
 * 默认桥接类
 */
public class DefaultBridge implements Bridge {
    
}
