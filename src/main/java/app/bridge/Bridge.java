package app.bridge;

/**
 * 通用桥接接口
 */
public interface Bridge {
    // 标记接口，用于类型安全的桥接注册和获取
}
