package app.text.source;

import androidx.annotation.NonNull;

/**
 * 文本获取器，根据提供的文本资源 id 或者其他信息，获取字符串
 */
public interface TextSource {
    /**
     * 从文本配置信息中获取实际的字符串
     * @param textResId 常量数据
     * @return 返回该资源 id 的字符串
     */
    @NonNull
    String getText(int textResId);
}
