package app.text.source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import attrIds56.TextContent;

import java.util.List;

/**
 * 文本解析器接口
 */
public interface TextResolver {
    /**
     * 解析文本内容 - 核心解析方法
     * 
     * @param content 待解析的内容
     * @param baseData 基础数据（可为空，用于填充）
     * @param key 文本资源的键
     * @return 解析后的内容
     */
    @Nullable
    TextContent resolve(TextContent content, TextContent baseData, String key);
    
    /**
     * 格式化内容为最终文本 - 核心格式化方法
     * 
     * @param content 待格式化的内容
     * @param textResId 文本资源ID
     * @return 格式化后的文本字符串
     */
    @NonNull
    String formatText(TextContent content, int textResId);
    
    /**
     * 收集文本
     * 
     * @param key 文本键
     * @param content 文本内容
     * @param collector 收集器容器
     */
    void collect(String key, TextContent content, List<String> collector);
}
