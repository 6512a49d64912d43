package app.bridge;

/**
 * 对象桥接类
 * 持有一个对象值
 */
public class ObjectBridge extends BaseBridge {
    
    public Object value;

    public void setValue(Object value) {
        this.value = value;
    }

    /** The ad whose page this bridge serves. */
    public app.content.AdInfo adInfo;

    public void setAdInfo(app.content.AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
