/*
 * Template for turning a text resource id into a string. getText asks the subclass for a content
 * and a base content, passes both to the shared resolver with the key "-999", and then formats the
 * resolved content for the id. Resolution and formatting are final, so subclasses change only how
 * the two contents are built. When the id is 2 and the resolved content's flag equals "1", the
 * formatted text is reported as event 9300004 before it is returned.
 */
package app.text.source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.EventDispatcher;
import app.event.JsonBuilder;

import attrIds56.DefaultTextResolver;
import attrIds56.TextContent;

/**
 * 基础文本源实现 - 提取公共的解析逻辑
 */
public abstract class BaseTextSource implements TextSource {
    /**
     * Created once in the constructor and used by both resolveContent and formatContent.
     */
    public final TextResolver resolver;
    
    public BaseTextSource() {
        this.resolver = new DefaultTextResolver();
    }

    @NonNull
    @Override
    public String getText(int textResId) {
        TextContent content = createContent(textResId);
        // createContent runs before createBaseContent, and both go into a single resolve call.
        TextContent resolved = resolveContent(content, createBaseContent());

        // A null resolution gives "" here instead of null, so getText keeps its non-null result.
        String result = formatContent(resolved, textResId);

        // 资源 id 为 2 且标记为 "1" 时上报诊断信息
        if (textResId == 2
                && resolved != null 
                && "1".equals(resolved.flag)) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("msg", result);
            EventDispatcher.reportErrorWithParams(9300004, null, 0, jsonBuilder);
        }

        return result;
    }
    
    /**
     * 创建文本内容 - 子类实现
     */
    public abstract TextContent createContent(int textResId);
    
    /**
     * 创建基础内容 - 子类实现
     */
    public abstract TextContent createBaseContent();
    
    /**
     * 解析内容 - 统一解析逻辑
     */
    @Nullable
    public final TextContent resolveContent(TextContent content, TextContent baseContent) {
        if (resolver == null) {
            return null;
        }
        // The key is always the string "-999", whatever id getText received.
        return resolver.resolve(content, baseContent, String.valueOf(-999));
    }
    
    /**
     * 格式化内容文本 - 统一格式化逻辑
     */
    @NonNull
    public final String formatContent(TextContent resolved, int textResId) {
        if (resolver == null || resolved == null) {
            return "";
        }
        return resolver.formatText(resolved, textResId);
    }
}
